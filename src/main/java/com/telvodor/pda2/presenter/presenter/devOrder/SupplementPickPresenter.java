/*
 * Runs a picking screen where each goods line is counted up, by barcode scan or manual entry,
 * until check_num reaches num. Every change is saved through mRepository and followed by
 * checkFinish. When all lines are done, type "1" sends status "10" to BatchPickCallback, while
 * type "3" passes through an optional exam dialog and print prompt before sending status "30" to
 * PickSeparateCallback. initWithData must run first, and the package-private fields are shared
 * with the four callbacks.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.buried_point_lib.BuriedPointManger;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.ISupplementPickPresenter;
import com.telvodor.pda2.library.view.ISupplementPickView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.search.GoodsSearcher;
import com.telvodor.pda2.presenter.dc.DCDBHelper;

import app.util.DecimalMath;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java8.util.stream.StreamSupport;

public class SupplementPickPresenter extends BasePresenter2<ISupplementPickView> implements ISupplementPickPresenter {

    SortingOrderDetail mOrderDetail;
    /**
     * 0 means a fresh pick: initWithData then creates the task and stores its id here, and the
     * callbacks delete the task by this id on success.
     */
    int mTaskId;

    private String mType;
    private GoodsSearcher mGoodsSearchUtils;
    private List<Goods> mGoodsList;
    private List<SortingOrder> mOrderList;
    boolean mIsAutoNext;
    boolean mNeedExam;

    private int boxPickMode;
    /**
     * True when the lowest bit of boxPickMode is set, so the default -1 gives true, 2 gives false
     * and 3 gives true. In this mode each scan adds the scanned out_target_num instead of one.
     */
    private boolean openBoxPickMode;
    private int batchShow;
    private int expireDateShow;

    public SupplementPickPresenter(ISupplementPickView view) {
        super(view);
        mIsAutoNext = mRepository.getBoolean("p", false);
        mNeedExam = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "pda_auto_examine_by_pick");
        mGoodsSearchUtils = new GoodsSearcher(mView, this);
    }

    @Override
    public void afterSearchedOneGoods(final Goods scanGoods) {
        // Takes the first incomplete line with the same suite flag and id, so repeated goods are
        // filled in list order.
        Goods matchingGoods = StreamSupport.stream(mGoodsList).filter(goods -> isMatchingPendingGoods(scanGoods, goods))
                .findFirst().orElse(null);

        if (matchingGoods == null) {
            mView.toast(getString(R.string.skip_goods_f_current_goods_picking_completed));
            return;
        }

        String updatePackageNum = DecimalMath.subtract(matchingGoods.num, matchingGoods.check_num);
        // Example: num 10, check_num 4 and out_target_num 6 give a remainder of 6, which is not
        // below 6, so 6 is added and the line completes; an out_target_num of 7 is refused.
        if (openBoxPickMode) {
            if (DecimalMath.compare(updatePackageNum, scanGoods.out_target_num) < 0) {//差值<托盘数量提示数量过多
                mView.toast(getString(R.string.batch_pick_f_num_over_again_scan));
                return;
            }
            updatePackageNum = scanGoods.out_target_num;
        } else {
            // Outside box mode one unit is added, or the whole remainder when it is below one: num
            // 5 with check_num 4.5 adds 0.5.
            if (DecimalMath.compare(updatePackageNum, "1") >= 0)
                updatePackageNum = "1";
        }

        matchingGoods.check_num = DecimalMath.add(matchingGoods.check_num, updatePackageNum);
        mRepository.updateGoods(matchingGoods);

        mView.refreshList(mGoodsList.indexOf(matchingGoods));
        checkFinish();
    }

    final boolean isPickingNeedPrint() {
        return 4 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics") ||
                5 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_box_pick_print_logistics");
    }

    final boolean isSeparateNeedPrint() {
        return 1 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics") ||
                3 == (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics");
    }

    @Override
    public void checkFinish() {
        // Returns at the first unfinished line; an empty list falls straight through to the finish
        // step.
        for (Goods goods : mGoodsList) {
            if (!goods.checkFinished())
                return;
        }

        if ("1".equals(mType)) {
            batchPickFinish();
        } else if ("3".equals(mType)) {
            pickAndSeparateFinish();
        }
    }

    @Override
    public void examFinish() {
        // Reached after the exam dialog from pickAndSeparateFinish. The status update then either
        // waits for printing via printFinish or runs at once.
        if (isPickSepatateNeedPrint()) {
            mView.popConfirmDialog(1, getString(R.string.print_f_print_logistics_list_immediately), false);
        } else {
            updatePickSeparateStatus();
        }
    }

    @Override
    public void finishAll() {
        for (Goods goods : mGoodsList) {
            goods.check_num = goods.num;
            mRepository.updateGoods(goods);
        }

        checkFinish();
    }

    @Override
    public void initWithData(Bundle bundle) {
        boxPickMode = bundle.getInt("boxPickMode", -1);
        openBoxPickMode = ((boxPickMode & 1) == 1);
        FileLogger.logInfo("wj==> boxPickMode  " + boxPickMode);
        mView.setBoxPickMode(boxPickMode);
        mTaskId = bundle.getInt("task_id");
        batchShow = bundle.getInt("batchShow", 0);
        expireDateShow = bundle.getInt("expireDateShow", 0);
        // A zero task_id starts a new pick. The detail, its orders and its goods are saved, and a
        // task is created whose JSON data holds the type and order list for a later resume.
        if (mTaskId == 0) {
            mOrderDetail = bundle.getParcelable("detail");
            mType = bundle.getString("type");
            mOrderList = bundle.getParcelableArrayList("order_list");

            mRepository.saveSortingOrderDetail(mOrderDetail);
            mRepository.saveSortingOrders(mOrderDetail.stockout_order_list);
            mRepository.saveGoodsList(mOrderDetail.goods_collect, 0);

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", mType);
            map.put("order_list", toJson(mOrderList));

            mRepository.createTask(getString(R.string.batch_pick_f_skip_picking), mOrderDetail.car_no,
                    toJson(map), 100);

            // The id comes from the first task returned for the same 100 argument; if none comes
            // back, mTaskId stays 0.
            List<Task> tasks = mRepository.getTasks(100);
            if (tasks.size() > 0) {
                mTaskId = tasks.get(0).id;
            }
        } else {
            // Resuming: the type and order list are decoded from the task JSON written by the
            // branch above, while the detail still comes from the bundle.
            mOrderDetail = bundle.getParcelable("detail");
            HashMap<String, Object> map = toObject(bundle.getString("data"), HashMap.class);
            mType = (String) map.get("type");
            mOrderList = toList((String) map.get("order_list"), SortingOrder.class);
        }

        mGoodsList = mOrderDetail.goods_collect;
        mView.showListView((ArrayList<Goods>) mGoodsList);

        sortOutGoodsList();
    }

    /**
     * Rebuilds each line's suite_detail from the order lines that share its spec_id, position_no,
     * batch_id and expire_date. A null batch or date counts as empty, so null and "" match. Each
     * added order line gets cur_box_no set to its order's picklist_seq.
     */
    private void sortOutGoodsList() {
        for (Goods goods : mGoodsList) {
            goods.suite_detail = new ArrayList<>();

            for (SortingOrder sortingOrder : mOrderDetail.stockout_order_list) {
                for (Goods detailGoods : sortingOrder.goods_list) {
                    if (detailGoods.spec_id.equals(goods.spec_id) && detailGoods.position_no.equals(goods.position_no)) {
                        String detailBatchId = detailGoods.batch_id == null ? "" : detailGoods.batch_id;
                        String goodsBatchId = goods.batch_id == null ? "" : goods.batch_id;
                        if (detailBatchId.equals(goodsBatchId)) {
                            String detailExpireDate = detailGoods.expire_date == null ? "" : detailGoods.expire_date;
                            String goodsExpireDate = goods.expire_date == null ? "" : goods.expire_date;
                            if (detailExpireDate.equals(goodsExpireDate)) {
                                detailGoods.cur_box_no = sortingOrder.picklist_seq;
                                goods.suite_detail.add(detailGoods);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConfirmClick(int id) {
        FileLogger.logInfo("onConfirmClick:" + id);
        // Id 1 is the print-logistics prompt raised by the finish paths and BatchPickCallback; any
        // other id is ignored.
        switch (id) {
            case 1:
                BuriedPointManger.getInstance().putClickEvent("订单", "批量分拣-立即打印物流单", "确定");
                mView.popBatchPrintDialog(mOrderList);
                break;
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        mGoodsSearchUtils.search(mWarehouse.warehouse_no, "", barcode);
    }

    @Override
    public void printFinish() {
        // Type "1" sent its status before the prompt, so it only moves on; type "3" prints first
        // and sends status "30" now.
        if ("1".equals(mType)) {
            goNextPage();
        } else {
            updatePickSeparateStatus();
        }
    }

    @Override
    public void removeTask() {
        DCDBHelper.getInstants(mView.getSelf()).addOp("598");
        mRepository.clearCache();
        mRepository.deleteTaskById(mTaskId);
    }

    @Override
    public void setGoodsNum(int position, String numStr) {
        try {
            Double.valueOf(numStr);
        } catch (NumberFormatException ex) {
            mView.toast(getString(R.string.skip_goods_f_input_correct_goods_num));
            return;
        }

        Goods goodsFromList = mGoodsList.get(position);
        // The accepted range is 0 to num inclusive: with num 5, inputs 6 and -1 are refused and 5
        // is stored. The input replaces check_num rather than adding to it.
        if (DecimalMath.compare("0", numStr) == 1
                || DecimalMath.compare(goodsFromList.num, numStr) == -1) {
            mView.toast(getString(R.string.skip_goods_f_input_correct_goods_num));
            return;
        }

        goodsFromList.check_num = numStr;
        mRepository.updateGoods(goodsFromList);
        mView.refreshList(position);
        checkFinish();
    }

    private void batchPickFinish() {
        mView.noCancelLoadingView(true);

        // Status "10" always sends "0" as the exam flag and the fourth argument, unlike
        // updatePickSeparateStatus.
        mRepository.updatePickingStatusWithGoods(
                "10",
                mOrderDetail.car_no,//车框号
                "0",//需要复核
                "0",
                "",
                "-1",
                new BatchPickCallback(this));
    }

    private void pickAndSeparateFinish() {
        // When exam is required it comes first and continues through examFinish; otherwise the
        // print prompt or the status update runs directly.
        if (mNeedExam) {
            mView.popBatchExamDialog(mOrderDetail.car_no, mOrderList);
        } else {
            if (isPickSepatateNeedPrint()) {
                FileLogger.logInfo("显示打印物流单弹框");
                mView.popConfirmDialog(1, getString(R.string.print_f_print_logistics_list_immediately), false);
            } else {
                updatePickSeparateStatus();
            }
        }
    }

    final void goExamFragment() {
        // Package-private so that PickSeparateCallback and goNextPage can open the examine step;
        // the reply goes to ExamJumpCallback.
        mRepository.queryPickingByExamine(mOrderDetail.car_no, mWarehouse.warehouse_id,
                new ExamJumpCallback(this));
    }

    private void goSeparateFragment() {
        mRepository.queryPickingByDistribute(mOrderDetail.car_no, mWarehouse.warehouse_id, mOrderDetail.picklist_no, batchShow, expireDateShow,
                new SeparateJumpCallback(this));
    }

    private void updatePickSeparateStatus() {
        mView.noCancelLoadingView(true);

        mRepository.updatePickingStatusWithGoods(
                "30",
                mOrderDetail.car_no,//车框号
                mNeedExam ? "1" : "0",//需要复核
                isPickSepatateNeedPrint() ? "1" : "0",
                "",
                "-1",
                new PickSeparateCallback(this));
    }

    final void goNextPage() {
        // Only auto-next batch picks go on: pick_type 1 opens the examine step, and any other
        // value opens the distribute step. Every other case closes the view.
        if (mIsAutoNext && mType.equals("1")) {
            if (mOrderDetail.pick_type == 1)
                goExamFragment();
            else
                goSeparateFragment();
        } else {
            mView.endSelf();
        }
    }

    private boolean isPickSepatateNeedPrint() {
        // True when the pick print setting is 3 or 2. It drives the prompt in
        // pickAndSeparateFinish and examFinish, and the print flag sent with status "30".
        return (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") == 3 ||
                (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_pick_print_logistics") == 2;
    }

    /**
     * A scan matches a line when the suite flags agree and the ids agree, and the line's check_num
     * still differs from num. Single goods compare spec_id, while suites compare suite_id against
     * the trimmed spec_id.
     */
    private boolean isMatchingPendingGoods(Goods scanGoods, Goods pendingGoods) {
        // 组合商品标记需一致
        if ((pendingGoods.is_suite == scanGoods.is_suite)
                // 查看扫描的商品信息与list中需要扫描的商品信息相符，单规格商品查看spec_id，组合商品查看suite_id
                && ((scanGoods.is_suite == 0 && scanGoods.spec_id.equals(pendingGoods.spec_id))
                || (scanGoods.is_suite == 1 && scanGoods.suite_id.equals(formatSuiteGoodsSpecId(pendingGoods.spec_id))))
                // 当前扫描的商品计数没有完成
                && DecimalMath.compare(pendingGoods.check_num, pendingGoods.num) != 0)
            return true;
        else return false;
    }

    /**
     * Strips two characters from each end when the id has at least five: "AB1234CD" becomes
     * "1234", and a five-character id keeps only its middle character. Shorter ids come back
     * unchanged, and null or empty gives "".
     */
    private String formatSuiteGoodsSpecId(String goodsSpecId) {
        if (StringUtils.isEmpty(goodsSpecId)) {
            return "";
        } else if (goodsSpecId.length() >= 5) {
            return goodsSpecId.substring(2, goodsSpecId.length() - 2);
        } else {
            return goodsSpecId;
        }
    }
}
