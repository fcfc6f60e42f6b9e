/*
 * Extends the sorting filter presenter to remember the last search key and pick type, and widens
 * the prepose-print check to cover one more setting value. The confirm handler lets the print
 * action drop shortage orders, and the pick action queries skip goods. restoreTask goes straight
 * to batch picking for a skip-picking task. The search overrides record the key into mCarNo before
 * delegating, and SortingDataCallback later reads it.
 */
package com.telvodor.pda2.presenter.presenter.devOrder;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.view.IBatchPickingConditionSelectView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.presenter.order.SortingFilterPresenter;

import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class SortingFilterDevPresenter extends SortingFilterPresenter {
    /**
     * Holds the car number or order number from the most recent search, package-visible so
     * SortingDataCallback can read it.
     */
    String mCarNo;
    private int mPickType;

    public SortingFilterDevPresenter(IBatchPickingConditionSelectView view) {
        super(view);
    }

    @Override
    protected boolean isSeparateUsePreposePrint() {
        // A pda_distribute_print_logistics value of 3 also enables prepose print, on top of
        // whatever the parent allows.
        return super.isSeparateUsePreposePrint() || (int) ErpSettings.getSettingValue(mView.getSelf(), "pda_distribute_print_logistics") == 3;
    }

    @Override
    protected boolean popPreposePrintDialog(int type) {
        // The type is saved before delegating so a later confirm can tell which pick type raised
        // the dialog.
        mPickType = type;
        return super.popPreposePrintDialog(type);
    }

    @Override
    public void onConfirmClick(int id) {
        switch (id) {
            case R.id.goods_picking_return_picking_f_continue_print:
                // Only pick type 2 combined with setting value 3 filters the list. Every other
                // case prints the full stockout order list.
                if(mPickType == 2 && (int) ErpSettings.getSettingValue(mView.getSelf(),"pda_distribute_print_logistics") == 3){
                    List<SortingOrder> stockout_order_list = new ArrayList<>();
                    for(SortingOrder order : mOrderDetail.stockout_order_list) {
                        // Orders whose shortage flag is set are left out of the print list.
                        if (order.shortage == false)
                            stockout_order_list.add(order);
                    }
                    mView.popBatchPrintDialog(stockout_order_list);
                }else {
                    mView.popBatchPrintDialog(mOrderDetail.stockout_order_list);
                }
                break;
            case R.id.goods_picking_return_picking_f_pick:
                mView.showLoadingView(true);
                // Bit 1 of the setting turns on batch display and bit 2 turns on expiry display.
                // Example: 3 gives 1 and 1, 2 gives 0 and 1, and the default 0 gives 0 and 0.
                final int show = SettingsManager.getInstance().getInt("goods_batch_validity_key", 0);
                int batchShow = (show & 1) != 0 ? 1 : 0;
                int expireDateShow = (show & 2) != 0 ? 1 : 0;
                // Loading stays visible until SortingDataCallback hides it. That callback only
                // handles success, so failures use the base handling.
                mRepository.queryPickingSkipGoods(mWarehouse.warehouse_id, mCarNo, batchShow, expireDateShow, new SortingDataCallback(this));
                break;
            default:
                super.onConfirmClick(id);
        }
    }

    @Override
    public void restoreTask() {
        // The task is recognised by comparing its name with the localised skip-picking string. On
        // a match, batch picking reopens with the stored detail, the task id and the task data,
        // and every other task goes to the parent.
        if (mTask.name.equals(getString(R.string.batch_pick_f_skip_picking))) {
            final SortingOrderDetail bean = mRepository.getSortingOrderDetail(false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("detail", bean);
            bundle.putInt("task_id", mTask.id);
            bundle.putString("data", mTask.data);
            // The display flags come from the stored detail rather than the current setting.
            bundle.putInt("batchShow", bean.batch_show);
            bundle.putInt("expireDateShow", bean.expire_date_show);
            mView.goFragmentSafe(R.id.action_order_pick_f_to_batch_picking_f, bundle);
        } else {
            super.restoreTask();
        }
    }

    @Override
    protected void searchExam(int pageNow, String carNo) {
        // Every search override records its key before delegating, so mCarNo always reflects the
        // latest search.
        mCarNo = carNo;
        super.searchExam(pageNow, carNo);
    }

    @Override
    protected void searchSeparate(int pageNow, String orderNo, String warehouse) {
        // For separate search the recorded key is the order number, not a car number.
        mCarNo = orderNo;
        super.searchSeparate(pageNow, orderNo, warehouse);
    }

    @Override
    protected void searchPicking(int pageNow, String carNo,
                                 String batchOrderNo, String path,
                                 int arriveOrderView, String operator, String warehouse) {
        // The car number is recorded before the parent search runs, ready for a later pick
        // confirm.
        mCarNo = carNo;
        super.searchPicking(pageNow, carNo, batchOrderNo, path, arriveOrderView, operator, warehouse);
    }

}
