/*
 * Records sowing quantities against replenishment task details passed in a Bundle, then submits
 * the task. initWithData parses the details, adds up their planned num into the total and reads
 * the scan-once preference. Each barcode goes through the goods searcher, whose
 * afterSearchedOneGoods callback adds to a matching unfinished detail's check_num; manual edits go
 * through changeGoodsNum. Every change calls refreshView, which re-sorts the shared list with
 * unfinished rows first, recomputes the finished count and the current and next position hints,
 * and pushes them to the view. Once every check_num equals num, confirm dialog 1 appears, and
 * confirming it submits and closes the screen.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BaseStringResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.bean.ReplenishmentTaskInfo;
import com.telvodor.pda2.library.presenter.IReplenishmentGoodsSowingPresenter;
import com.telvodor.pda2.library.view.IReplenishmentGoodsSowingView;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * 补货播种业务Presenter
 */

public class ReplenishmentGoodsSowingPresenter extends BasePresenter2<IReplenishmentGoodsSowingView> implements IReplenishmentGoodsSowingPresenter {

    /**
     * Sorted in place by refreshView, so row indexes sent from the view follow the current sorted
     * order.
     */
    private List<ReplenishmentMissionDetail> mDetails;
    private String mCurrentPositionNo;
    private String mNextPosition;
    /**
     * Both counters are decimal strings built with DecimalMath.add starting from "0".
     */
    private String mFinishNum = "0";
    private String mTotalNum = "0";
    private String toWarehouseId;
    private String fromWarehouseId;
    private String fromWarehouseNo;
    private String mTaskId;
    private GoodsSearcher mGoodsSearcher;
    /**
     * When true a matching scan fills the detail to its full num at once; persisted under
     * repository key "s1".
     */
    private Boolean mIsScanOnce = false;

    public ReplenishmentGoodsSowingPresenter(IReplenishmentGoodsSowingView view) {
        super(view);
        mGoodsSearcher = new GoodsSearcher(view, this);
    }

    @Override
    public void initWithData(Bundle args) {
        // These keys are the ones written by ReplenishmentMissionBrowsePresenter.goFragment;
        // "transfer_info" holds the detail list as JSON.
        String data = args.getString("transfer_info");
        mDetails = toList(data, ReplenishmentMissionDetail.class);
        toWarehouseId = args.getString("to_warehouse_id");
        fromWarehouseId = args.getString("from_warehouse_id");
        fromWarehouseNo = args.getString("from_warehouse_no");
        mTaskId = args.getString("task_id");
        String fromWarehouseName = args.getString("from_warehouse_name");
        String toWarehouseName = args.getString("to_warehouse_name");
        mView.initWithValue(mDetails, toWarehouseName, fromWarehouseName);
        // The total is summed only here, e.g. nums "3" and "2" give "5"; later edits change only
        // the finished count.
        StreamSupport.stream(mDetails).forEach(this::addToTotalNum);
        mView.setText(2, mTotalNum);
        refreshView();
        // setScanOnce stores "1" or "0"; the default "0" leaves scan-once off.
        mIsScanOnce = "1".equals(mRepository.getString("s1", "0"));
    }

    private void addToTotalNum(ReplenishmentMissionDetail d) {
        mTotalNum = DecimalMath.add(mTotalNum, d.num);
    }

    @Override
    public void onClick(int type, String data) {
        super.onClick(type, data);
        // Type 6 carries a row index as text; a non-integer shows a toast instead of opening the
        // edit dialog.
        if (type == 6) {
            try {
                Integer.valueOf(data);
            } catch (NumberFormatException ex) {
                mView.toast(getString(R.string.replenishment_task_f_error_num));
                return;
            }
            ReplenishmentMissionDetail detail = mDetails.get(Integer.parseInt(data));
            mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), detail);
        }
    }


    @Override
    public void changeGoodsNum(ReplenishmentMissionDetail data, String num) {
        // Float.valueOf only checks that the text parses; the comparison itself is done on strings
        // by DecimalMath.
        try {
            Float.valueOf(num);
        } catch (NumberFormatException ex) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        // The input replaces check_num instead of adding to it and is accepted up to num: with num
        // 5, input 3 gives check_num 3 and input 6 only shows the too-much toast.
        if (DecimalMath.compare(data.num, num) >= 0) {
            data.check_num = num;
            refreshView();
            if (isFinish()) {
                mView.popConfirmDialog(1, getString(toWarehouseId.equals(fromWarehouseId) ? R.string.replenishment_task_f_sow_move_finished :
                        R.string.replenishment_task_f_sow_finished));
            }
        }

        if (DecimalMath.compare(data.num, num) < 0) {
            mView.toast(data.spec_no + getString(R.string.goods_f_num_too_much));
        }
    }

    /**
     * Relies on refreshView sorting first: when not finished, index 0 is an unfinished row, and
     * index 1 becomes the next hint only if it is unfinished too. Both hints stay empty once
     * finished.
     */
    protected void setGuidePosition() {
        mCurrentPositionNo = "";
        mNextPosition = "";
        if (!isFinish()) {
            mCurrentPositionNo = mDetails.get(0).to_position_no;
            if (mDetails.size() > 1 && DecimalMath.compare(mDetails.get(1).check_num, mDetails.get(1).num) != 0) {
                mNextPosition = mDetails.get(1).to_position_no;
            } else {
                mNextPosition = "";
            }
        }
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Set when an unfinished detail with the scanned spec_id is found; only the first such
        // detail in sorted order receives the scan.
        boolean ints = false;
        for (ReplenishmentMissionDetail detail : mDetails) {
            if (detail.spec_id.equals(goods
                    .spec_id) && DecimalMath.compare(detail.check_num, detail.num) != 0) {
                ints = true;
                if (mIsScanOnce) {
                    detail.check_num = detail.num;
                    refreshView();
                } else {
                    // Adds target_num unless that would pass num, e.g. num 5, check_num 4,
                    // target_num 2 gives 6 and is rejected with no change and no finish check.
                    if (DecimalMath
                            .compare(DecimalMath.add(detail.check_num, goods
                                    .target_num), detail.num) > 0) {
                        mView.toast(goods.spec_no + getString(R
                                .string.goods_f_num_too_much));
                        return;
                    }
                    detail.check_num = DecimalMath.add(detail.check_num, goods
                            .target_num);
                    refreshView();
                }
                break;
            }
        }

        // The goods exist but no unfinished detail needs them.
        if (!ints) {
            mView.toast(goods.spec_no + getString(R.string.replenishment_task_f_not_need_this_goods));
            return;
        }
        if (isFinish()) {
            //判断是移库 完成，还是补货完成
            mView.popConfirmDialog(1, getString(toWarehouseId.equals(fromWarehouseId) ? R
                    .string.replenishment_task_f_sow_move_finished : R.string
                    .replenishment_task_f_sow_finished));
        }
    }


    @Override
    public void onConfirmClick(int id) {
        // Id 1 is the completion dialog raised from changeGoodsNum and afterSearchedOneGoods.
        if (id == 1) {
            submit();
        } else {
            super.onConfirmClick(id);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving the screen submits nothing; returning true consumes the back press.
        mView.endSelf();
        return true;
    }

    private void submit() {
        // Sends each detail's planned num; the dialog that leads here appears only after every
        // check_num matches num.
        List<ReplenishmentTaskInfo> data = new ArrayList<>();
        for (ReplenishmentMissionDetail detail : mDetails) {
            ReplenishmentTaskInfo info = new ReplenishmentTaskInfo();
            info.spec_id = detail.spec_id;
            info.to_position_no = detail.to_position_no;
            info.from_position_no = detail.from_position_no;
            info.num = detail.num;
            data.add(info);
        }
        // refreshOuterNO runs before getOuterNO so the request carries the value it produces.
        refreshOuterNO();
        mView.showLoadingView(true);
        mRepository.insertStockinReplenishment(fromWarehouseId, toWarehouseId, getOuterNO(), data, mTaskId, new
                PresenterCallback<BaseStringResponse>() {
                    @Override
                    public void handleSuccess(BaseStringResponse response) {
                        // Records operation "246" in the local DC database, then hides loading,
                        // toasts and closes the screen.
                        DCDBHelper.getInstants(mView.getSelf()).addOp("246");
                        mView.showLoadingView(false);
                        mView.toast(getString(R.string.replenishment_task_f_sow_finish));
                        mView.endSelf();
                    }
                });
    }


    @Override
    public void onScanBarcode(String barcode) {
        // Blank scans are ignored; lookups use the source warehouse number and report back through
        // afterSearchedOneGoods.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        mGoodsSearcher.search(fromWarehouseNo, "", barcode);
    }

    public void refreshView() {
        // Sorting must come before setGuidePosition because the hints read indexes 0 and 1.
        sortByProcessAndPosition(mDetails);
        setGuidePosition();
        // Reset so the finished count is rebuilt from all check_num values on every refresh.
        mFinishNum = "0";
        StreamSupport.stream(mDetails).forEach(this::addToFinishNum);
        mView.setText(1, mFinishNum);
        mView.showView(3, isFinish());
        mView.setText(4, mCurrentPositionNo);
        mView.setText(5, mNextPosition);
        mView.refreshListView();
    }

    private void addToFinishNum(ReplenishmentMissionDetail detail) {
        mFinishNum = DecimalMath.add(mFinishNum, detail.check_num);
    }

    /**
     * An empty list counts as finished.
     */
    private boolean isFinish() {
        for (ReplenishmentMissionDetail detail : mDetails) {
            if (DecimalMath.compare(detail.check_num, detail.num) != 0) {
                return false;
            }
        }
        return true;
    }

    private void sortByProcessAndPosition(List<ReplenishmentMissionDetail> detaillist) {
        Collections.sort(detaillist, (w1, w2) -> {
            int process1 = DecimalMath.compare(w1.num, w1.check_num) == 0 ? 0 : 1;
            int process2 = DecimalMath.compare(w2.num, w2.check_num) == 0 ? 0 : 1;
            // Unfinished rows score 1 and finished 0, so process2 - process1 puts unfinished
            // first: finished A against unfinished B gives 1 and A sorts after B. Ties order by
            // to_position_no ignoring case.
            int compare = process2 - process1;
            if (compare != 0) {
                return compare;
            }
            return w1.to_position_no.compareToIgnoreCase(w2.to_position_no);
        });
    }

    @Override
    public void setScanOnce(Boolean isChecked){
        // Persisted so initWithData restores the choice next time.
        mIsScanOnce = isChecked;
        mRepository.putString("s1",isChecked?"1":"0");
    }
}
