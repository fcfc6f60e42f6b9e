/*
 * Drives the screen on which a replenishment task is carried out. Task rows from the incoming
 * bundle are expanded into one working row per recommended source position, and the user fills
 * each row's quantity either by scanning a barcode or by editing a row. Each entry is checked
 * against the stock of its source position and batch, and then the per-spec remaining shortage,
 * the finished count, the guide positions and the list are redrawn; a finish dialog is offered
 * once every row reaches its shortage. Submitting sends the rows with a positive quantity as one
 * transfer order, then either closes the screen or loads the seeding detail for the new task,
 * merges its rows and opens the sowing fragment. initWithData must run first, since it fills
 * mDetailList, which the scan, edit and submit handlers rely on.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.RecommendPosition;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.bean.ReplenishmentTaskInfo;
import com.telvodor.pda2.library.bean.SeedingOrderDetailResponse;
import com.telvodor.pda2.library.bean.StockoutReplenishmentResponse;
import com.telvodor.pda2.library.presenter.IReplenishmentOperationsPerformPresenter;
import com.telvodor.pda2.library.view.IReplenishmentOperationsPerformView;
import com.telvodor.pda2.presenter.data.search.AltGoodsSearcher;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.prefs.ErpSettings;

import app.prefs.SettingsManager;
import com.telvodor.pda2.library.utils.MathUtils;
import com.telvodor.pda2.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

/**
 * Presenter for carrying out a replenishment task. It checks scanned or edited quantities against
 * source-position stock, guides the user between positions and submits the transfer order.
 * Quantities are decimal strings handled through MathUtils.
 */
public class ReplenishmentOperationsPerformPresenter extends BasePresenter2<IReplenishmentOperationsPerformView> implements IReplenishmentOperationsPerformPresenter {
    /**
     * Warehouse ids, names and the source warehouse number come from the bundle in initWithData;
     * the ids go into the transfer order, the names label the view and go on to the sowing
     * fragment, and fromWarehouseNo also scopes barcode searches.
     */
    String fromWarehouseId;
    String toWarehouseId;
    String fromWarehouseName;
    String toWarehouseName;
    String fromWarehouseNo;
    /**
     * Runs barcode searches; it is built with both the view and this presenter.
     */
    private AltGoodsSearcher mGoodsSearchUtils;
    /**
     * Guide positions set by setGuidePosition; both are empty strings when everything is finished,
     * and the next one is also empty when no next row applies.
     */
    private String mCurrentPositionNo;
    private String mNextPosition;
    private String mTaskId;
    /**
     * Running sums kept as decimal strings: mFinishNum is reset and recomputed on each
     * refreshView, while mTotalNum is summed once from the task rows in initWithData.
     */
    private String mFinishNum = "0";
    private String mTotalNum = "0";
    /**
     * Task rows as received, each carrying its recommended source positions in transfer_info.
     */
    private List<ReplenishmentMissionDetail> mGoodsPositionList = new ArrayList<>();
    /**
     * Working rows, one per task row and source position, built by getPositionDetail; the view is
     * given this list, and the row index passed to onClick points into it.
     */
    private List<ReplenishmentMissionDetail> mDetailList = new ArrayList<>();
    /**
     * Sent as "1" or "0" with the transfer order; forced to false unless auto move-up is available
     * for this warehouse pair.
     */
    private boolean checkAutoMoveUp;

    public ReplenishmentOperationsPerformPresenter(IReplenishmentOperationsPerformView view) {
        super(view);
        this.mGoodsSearchUtils = new AltGoodsSearcher(view, this);
    }

    /**
     * Fed from the task rows rather than the expanded rows, so a goods split across several source
     * positions adds its shortage only once.
     */
    private void accumulateTotalNum(ReplenishmentMissionDetail replenishmentMissionDetail) {
        this.mTotalNum = MathUtils.add(this.mTotalNum, replenishmentMissionDetail.shortage_num);
    }

    /**
     * Adds a row's entered quantity onto mFinishNum as it stands, without resetting it first.
     */
    private void accumulateFinishNum(ReplenishmentMissionDetail replenishmentMissionDetail) {
        this.mFinishNum = MathUtils.add(this.mFinishNum, replenishmentMissionDetail.check_num);
    }

    /**
     * Same sum as accumulateFinishNum; refreshView calls it right after resetting mFinishNum to
     * "0", so the result is the quantity entered over all rows.
     */
    private void recountFinishNum(ReplenishmentMissionDetail replenishmentMissionDetail) {
        this.mFinishNum = MathUtils.add(this.mFinishNum, replenishmentMissionDetail.check_num);
    }

    /**
     * Expands each task row into one working row per recommended source position, copying the
     * goods and target fields and taking the source position, its stock and its expiry date from
     * the recommendation. Example: a task row with two recommendations yields two rows that both
     * carry the full shortage_num, with show_shortage_num starting equal to it.
     */
    private void getPositionDetail(List<ReplenishmentMissionDetail> list) {
        for (ReplenishmentMissionDetail replenishmentMissionDetail : list) {
            for (RecommendPosition recommendPosition : replenishmentMissionDetail.transfer_info) {
                ReplenishmentMissionDetail replenishmentMissionDetail2 = new ReplenishmentMissionDetail();
                replenishmentMissionDetail2.goods_name = replenishmentMissionDetail.goods_name;
                replenishmentMissionDetail2.short_name = replenishmentMissionDetail.short_name;
                replenishmentMissionDetail2.goods_no = replenishmentMissionDetail.goods_no;
                replenishmentMissionDetail2.spec_no = replenishmentMissionDetail.spec_no;
                replenishmentMissionDetail2.spec_name = replenishmentMissionDetail.spec_name;
                replenishmentMissionDetail2.barcode = replenishmentMissionDetail.barcode;
                replenishmentMissionDetail2.spec_id = replenishmentMissionDetail.spec_id;
                replenishmentMissionDetail2.spec_code = replenishmentMissionDetail.spec_code;
                replenishmentMissionDetail2.img_url = replenishmentMissionDetail.img_url;
                replenishmentMissionDetail2.shortage_num = replenishmentMissionDetail.shortage_num;
                replenishmentMissionDetail2.show_shortage_num = replenishmentMissionDetail.shortage_num;
                replenishmentMissionDetail2.to_position_no = replenishmentMissionDetail.to_position_no;
                replenishmentMissionDetail2.to_position_id = replenishmentMissionDetail.to_position_id;
                replenishmentMissionDetail2.out_position_no = recommendPosition.from_position_no;
                replenishmentMissionDetail2.out_position_id = recommendPosition.from_position_id;
                replenishmentMissionDetail2.stock_num = recommendPosition.position_stock_num;
                replenishmentMissionDetail2.expire_date = recommendPosition.expire_date;
                this.mDetailList.add(replenishmentMissionDetail2);
            }
        }
    }

    /**
     * Loads the seeding detail for the task created by the submission, merges its rows and opens
     * fragment 0 with the merged rows, the warehouse data and the task id; if the query fails, a
     * toast is shown and this screen closes.
     */
    final void goSowingFragment(StockoutReplenishmentResponse.StockoutReplenishmentBean stockoutReplenishmentBean) {
        this.mRepository.querySeedingDetail(stockoutReplenishmentBean.task_id, "1", new PresenterCallback<SeedingOrderDetailResponse>() {
            @Override
            public void handleSuccess(SeedingOrderDetailResponse seedingOrderDetailResponse) {
                // merge rows that share the same spec and target position
                for (int i = 0; i < seedingOrderDetailResponse.data.size(); i++) {
                    ReplenishmentMissionDetail replenishmentMissionDetail = seedingOrderDetailResponse.data.get(i);
                    String specId = replenishmentMissionDetail.spec_id;
                    String toPositionId = replenishmentMissionDetail.to_position_id;
                    // j is stepped back after a removal because the following element shifts into
                    // the removed slot. For example, three rows of the same spec and target with
                    // num 1, 2 and 3 become one row with num 6.
                    for (int j = i + 1; j < seedingOrderDetailResponse.data.size(); j++) {
                        ReplenishmentMissionDetail replenishmentMissionDetail2 = seedingOrderDetailResponse.data.get(j);
                        String otherSpecId = replenishmentMissionDetail2.spec_id;
                        String otherToPositionId = replenishmentMissionDetail2.to_position_id;
                        // A match needs both the same spec and the same target position; the
                        // earlier row is kept as it is, and only num from the later row is carried
                        // over.
                        if (otherSpecId.equals(specId) && otherToPositionId.equals(toPositionId)) {
                            replenishmentMissionDetail.num = MathUtils.add(replenishmentMissionDetail.num, replenishmentMissionDetail2.num);
                            seedingOrderDetailResponse.data.remove(j);
                            j--;
                        }
                    }
                }
                Bundle bundle = new Bundle();
                // The merged list is serialized to JSON under transfer_info for the next fragment.
                bundle.putString("transfer_info", BasePresenter2.toJson(seedingOrderDetailResponse.data));
                bundle.putString("to_warehouse_id", ReplenishmentOperationsPerformPresenter.this.toWarehouseId);
                bundle.putString("to_warehouse_name", ReplenishmentOperationsPerformPresenter.this.toWarehouseName);
                bundle.putString("from_warehouse_id", ReplenishmentOperationsPerformPresenter.this.fromWarehouseId);
                bundle.putString("from_warehouse_name", ReplenishmentOperationsPerformPresenter.this.fromWarehouseName);
                bundle.putString("from_warehouse_no", ReplenishmentOperationsPerformPresenter.this.fromWarehouseNo);
                bundle.putString("task_id", stockoutReplenishmentBean.task_id);
                ReplenishmentOperationsPerformPresenter.this.mView.goFragmentSafe(0, bundle);
            }

            @Override
            public void onError(int code, String message) {
                ReplenishmentOperationsPerformPresenter.this.mView.toast(ReplenishmentOperationsPerformPresenter.this.getString(R.string.replenishment_task_f_manual_jump_please));
                ReplenishmentOperationsPerformPresenter.this.mView.endSelf();
            }
        });
    }

    /**
     * Adds every row's check_num onto mFinishNum as it stands and reports whether the result
     * differs from zero; refreshView calls it right after recounting, so it tells whether any
     * quantity has been entered, with quantities zero or more.
     */
    private boolean isCanFinish() {
        StreamSupport.stream(this.mDetailList).forEach(detail -> accumulateFinishNum(detail));
        return MathUtils.compare(this.mFinishNum, "0") != 0;
    }

    /**
     * True only when every working row's check_num equals its shortage_num, compared as numbers,
     * and an empty list counts as finished. Because each expanded row carries the full shortage of
     * its task row, each source-position row must reach that amount on its own.
     */
    private boolean isFinish() {
        for (ReplenishmentMissionDetail replenishmentMissionDetail : this.mDetailList) {
            if (MathUtils.compare(replenishmentMissionDetail.check_num, replenishmentMissionDetail.shortage_num) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recomputes the remaining shortage shown for every row of the given spec: the entered
     * quantities of all rows of that spec are summed and subtracted from each row's shortage_num,
     * and a negative result is shown as 0. Example: shortage 10 on two rows with check 4 and 3
     * shows 3 on both; with 8 and 5 it shows 0.
     */
    private void refreshGoodsShortageNum(ReplenishmentMissionDetail replenishmentMissionDetail) {
        String totalCheckNum = "0";
        for (ReplenishmentMissionDetail replenishmentMissionDetail2 : this.mDetailList) {
            if (replenishmentMissionDetail.spec_id.equals(replenishmentMissionDetail2.spec_id)) {
                totalCheckNum = MathUtils.add(totalCheckNum, replenishmentMissionDetail2.check_num);
            }
        }
        for (ReplenishmentMissionDetail replenishmentMissionDetail3 : this.mDetailList) {
            if (replenishmentMissionDetail.spec_id.equals(replenishmentMissionDetail3.spec_id)) {
                replenishmentMissionDetail3.show_shortage_num = MathUtils.subtract(replenishmentMissionDetail3.shortage_num, totalCheckNum);
                if (Float.parseFloat(replenishmentMissionDetail3.show_shortage_num) < 0.0f) {
                    replenishmentMissionDetail3.show_shortage_num = "0";
                }
            }
        }
    }

    /**
     * Call after any change to check_num: it moves the guide positions, recounts the finished
     * total from zero and shows it in view field 1, toggles view item 3 by isCanFinish, shows the
     * current and next positions in fields 4 and 5 and redraws the list.
     */
    private void refreshView() {
        setGuidePosition();
        this.mFinishNum = "0";
        StreamSupport.stream(this.mDetailList).forEach(detail -> recountFinishNum(detail));
        this.mView.setText(1, this.mFinishNum);
        this.mView.showView(3, isCanFinish());
        this.mView.setText(4, this.mCurrentPositionNo);
        this.mView.setText(5, this.mNextPosition);
        this.mView.refreshListView();
    }

    /**
     * Applies one scanned goods to the first row of that spec whose entered quantity has not yet
     * reached its shortage. The stock check counts what is already entered on every row with the
     * same spec, source position and expiry date, this row included. Example: stock 5, with 3
     * already entered there, and a scan of 3 makes 6, so the scan is refused; a scan of 2 is
     * accepted.
     */
    @Override
    public void afterSearchedOneGoods(Goods goods) {
        boolean found = false;
        for (ReplenishmentMissionDetail replenishmentMissionDetail : this.mDetailList) {
            if (!replenishmentMissionDetail.spec_id.equals(goods.spec_id) || MathUtils.compare(replenishmentMissionDetail.check_num, replenishmentMissionDetail.shortage_num) == 0) {
                continue;
            }
            // quantity already taken from the same position and batch
            String takenNum = "0";
            for (int i = 0; i < this.mDetailList.size(); i++) {
                if (this.mDetailList.get(i).spec_id.equals(replenishmentMissionDetail.spec_id) && this.mDetailList.get(i).out_position_id.equals(replenishmentMissionDetail.out_position_id) && this.mDetailList.get(i).expire_date.equals(replenishmentMissionDetail.expire_date)) {
                    takenNum = Goods.add(takenNum, this.mDetailList.get(i).check_num);
                }
            }
            // A refusal returns at once, so later rows of the same spec are not tried and no
            // finish check runs.
            if (MathUtils.compare(replenishmentMissionDetail.stock_num, MathUtils.add(takenNum, goods.out_target_num)) < 0) {
                this.mView.toast(goods.spec_no + getString(R.string.goods_f_num_too_much));
                return;
            }
            replenishmentMissionDetail.check_num = MathUtils.add(replenishmentMissionDetail.check_num, goods.out_target_num);
            refreshGoodsShortageNum(replenishmentMissionDetail);
            refreshView();
            found = true;
            break;
        }
        if (!found) {
            this.mView.toast(goods.spec_no + getString(R.string.replenishment_task_f_not_need_this_goods));
            return;
        }
        // Reached only after a quantity was added, so the finish dialog appears right after the
        // scan that completes the last unfinished row.
        if (isFinish()) {
            this.mView.popFinishDialog();
        }
    }

    @Override
    public void changeAutoMoveUp(boolean checkAutoMoveUp) {
        this.checkAutoMoveUp = checkAutoMoveUp;
    }

    /**
     * Replaces a row's entered quantity with checkNum. The stock check swaps the row's old value
     * for the new one in the total for its spec, source position and expiry date. Example: stock
     * 10, with 4 on this row and 3 on another row of the same batch, gives 7; a new value of 6
     * makes 7 + 6 - 4 = 9 and is accepted, while 8 makes 11 and is refused.
     */
    @Override
    public void changeGoodsNum(ReplenishmentMissionDetail replenishmentMissionDetail, String checkNum) {
        // Only finite values of zero or more pass; anything else is refused before stock is checked.
        try {
            Float value = Float.valueOf(checkNum);
            if (value.isNaN() || value.isInfinite() || value < 0.0f) {
                this.mView.toast(getString(R.string.replenishment_task_f_error_num));
                return;
            }
        } catch (NumberFormatException e) {
            this.mView.toast(getString(R.string.replenishment_task_f_error_num));
            return;
        }
        String takenNum = "0";
        for (int i = 0; i < this.mDetailList.size(); i++) {
            if (this.mDetailList.get(i).spec_id.equals(replenishmentMissionDetail.spec_id) && this.mDetailList.get(i).out_position_id.equals(replenishmentMissionDetail.out_position_id) && this.mDetailList.get(i).expire_date.equals(replenishmentMissionDetail.expire_date)) {
                takenNum = Goods.add(takenNum, this.mDetailList.get(i).check_num);
            }
        }
        if (MathUtils.compare(replenishmentMissionDetail.stock_num, MathUtils.subtract(MathUtils.add(takenNum, checkNum), replenishmentMissionDetail.check_num)) < 0) {
            this.mView.toast(replenishmentMissionDetail.spec_no + getString(R.string.goods_f_num_too_much));
            return;
        }
        // Stored as the typed string, so later sums and comparisons run on the value exactly as it
        // was entered.
        replenishmentMissionDetail.check_num = checkNum;
        refreshGoodsShortageNum(replenishmentMissionDetail);
        refreshView();
        if (isFinish()) {
            this.mView.popFinishDialog();
        }
    }

    /**
     * Builds one transfer line per row with a positive quantity, carrying its source and target
     * positions, quantity, spec and expiry date, and submits them with the task id and the auto
     * move-up flag. On success the loading view is hidden, the operation is recorded through
     * DCDBHelper, the outer number is refreshed, the server message is shown, and the screen
     * either closes or goes on to sowing with the response data.
     */
    @Override
    public void createTransferOrder(boolean goSowing) {
        List<ReplenishmentTaskInfo> arrayList = new ArrayList<>();
        for (ReplenishmentMissionDetail replenishmentMissionDetail : this.mDetailList) {
            // Rows with an empty or zero quantity are left out; if none qualify, the list sent is
            // empty.
            if (!TextUtils.isEmpty(replenishmentMissionDetail.check_num) && Goods.compare(replenishmentMissionDetail.check_num, "0") > 0) {
                ReplenishmentTaskInfo replenishmentTaskInfo = new ReplenishmentTaskInfo();
                replenishmentTaskInfo.to_position_no = replenishmentMissionDetail.to_position_no;
                replenishmentTaskInfo.from_position_no = replenishmentMissionDetail.out_position_no;
                replenishmentTaskInfo.num = replenishmentMissionDetail.check_num;
                replenishmentTaskInfo.spec_id = replenishmentMissionDetail.spec_id;
                replenishmentTaskInfo.expire_date = replenishmentMissionDetail.expire_date;
                arrayList.add(replenishmentTaskInfo);
            }
        }
        // The outer number is kept until a submission succeeds, so a retry carries the same one.
        this.mView.showLoadingView(true);
        this.mRepository.insertStockoutReplenishment(this.fromWarehouseId, this.toWarehouseId, getOuterNO(), arrayList, this.mTaskId, this.checkAutoMoveUp ? "1" : "0", new PresenterCallback<StockoutReplenishmentResponse>() {
            @Override
            public void handleSuccess(StockoutReplenishmentResponse stockoutReplenishmentResponse) {
                ReplenishmentOperationsPerformPresenter.this.mView.showLoadingView(false);
                DCDBHelper.getInstants(ReplenishmentOperationsPerformPresenter.this.mView.getSelf()).addOp("245");
                ReplenishmentOperationsPerformPresenter.this.refreshOuterNO();
                ReplenishmentOperationsPerformPresenter.this.mView.toast(stockoutReplenishmentResponse.message);
                if (goSowing) {
                    ReplenishmentOperationsPerformPresenter.this.goSowingFragment(stockoutReplenishmentResponse.data);
                } else {
                    ReplenishmentOperationsPerformPresenter.this.mView.endSelf();
                }
            }
        });
    }

    /**
     * Reads the task rows and warehouse data from the bundle, decides whether auto move-up is
     * offered, expands the rows, then fills the total and the first view state.
     */
    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        this.mGoodsPositionList = toList(bundle.getString("task_info"), ReplenishmentMissionDetail.class);
        this.toWarehouseId = bundle.getString("to_warehouse_id");
        this.fromWarehouseId = bundle.getString("from_warehouse_id");
        this.fromWarehouseName = bundle.getString("from_warehouse_name");
        this.toWarehouseName = bundle.getString("to_warehouse_name");
        this.fromWarehouseNo = bundle.getString("from_warehouse_no");
        this.mTaskId = bundle.getString("task_id");
        String sysVersion = (String) ErpSettings.getSettingValue(this.mView.getSelf(), "sys_version_total");
        boolean autoMoveUpAvailable = false;
        // Auto move-up is offered only when the source and target warehouse ids are equal and the
        // system version setting equals the value checked here; the window type follows the same
        // decision, and the saved choice is loaded only then, otherwise the flag is forced off.
        if (this.fromWarehouseId.equals(this.toWarehouseId) && "d".equals(sysVersion)) {
            autoMoveUpAvailable = true;
        }
        if (autoMoveUpAvailable) {
            this.mView.setWindowType(true);
            this.checkAutoMoveUp = SettingsManager.getInstance().getBoolean("autoMoveUp", false);
        } else {
            this.mView.setWindowType(false);
            this.checkAutoMoveUp = false;
        }
        getPositionDetail(this.mGoodsPositionList);
        // Logs the expanded rows as JSON before they reach the view.
        Logger.log("补货货位分配" + toJson(this.mDetailList));
        this.mView.initWithValue(this.mDetailList, this.toWarehouseName, this.fromWarehouseName);
        StreamSupport.stream(this.mGoodsPositionList).forEach(detail -> accumulateTotalNum(detail));
        this.mView.setText(2, this.mTotalNum);
        refreshView();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the screen without submitting anything entered.
        this.mView.endSelf();
        return true;
    }

    @Override
    public void onClick(int i, String value) {
        super.onClick(i, value);
        if (i == 300) {
            try {
                Integer.valueOf(value);
            } catch (NumberFormatException e) {
                this.mView.toast(getString(R.string.replenishment_task_f_error_num));
                return;
            }
            this.mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), this.mDetailList.get(Integer.parseInt(value)));
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Empty scans are ignored; searches run in the source warehouse, with the second search
        // argument left empty.
        if (!TextUtils.isEmpty(barcode)) {
            this.mGoodsSearchUtils.search(this.fromWarehouseNo, "", barcode);
        }
    }

    /**
     * While any row is unfinished, the current position is always row 0's source position, even if
     * row 0 itself is done; the next position is row 1's source position unless there is no row 1
     * or it is done. Both stay empty when all rows are finished, which also covers an empty list,
     * so get(0) never runs on one.
     */
    protected void setGuidePosition() {
        this.mCurrentPositionNo = "";
        this.mNextPosition = "";
        if (!isFinish()) {
            this.mCurrentPositionNo = this.mDetailList.get(0).out_position_no;
            if (this.mDetailList.size() <= 1 || MathUtils.compare(this.mDetailList.get(1).check_num, this.mDetailList.get(1).shortage_num) == 0) {
                this.mNextPosition = "";
                return;
            }
            this.mNextPosition = this.mDetailList.get(1).out_position_no;
        }
    }
}
