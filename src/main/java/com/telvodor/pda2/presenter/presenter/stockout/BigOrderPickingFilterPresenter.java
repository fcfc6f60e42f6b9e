/*
 * Lets the user resume a saved big-order picking session or start a new one from a car code.
 * onResume looks up stored tasks of type 104, the type BigOrderPickingPresenter.saveTheScene
 * writes, and shows the first one if there is any. deleteTask and restoreTask then act on that
 * task. searchPickingOrder queries the pick status for the current warehouse and opens the picking
 * screen with a bundle holding the keys that BigOrderPickingPresenter.initWithValue reads.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.PickStatusList;
import com.telvodor.pda2.library.bean.PickStatusResponse;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.IBigOrderPickingFilterPresenter;
import com.telvodor.pda2.library.view.IBigOrderPickingFilterView;

import app.util.text.StringUtils;

import java.util.List;

public class BigOrderPickingFilterPresenter extends BasePresenter2<IBigOrderPickingFilterView> implements IBigOrderPickingFilterPresenter {

    /**
     * Set only by onResume when a saved task exists. deleteTask and restoreTask dereference it, so
     * they depend on onResume having found one.
     */
    private Task mTask = null;

    public BigOrderPickingFilterPresenter(IBigOrderPickingFilterView mView) {
        super(mView);
    }

    @Override
    public void deleteTask() {
        mRepository.deleteTaskById(mTask.id);
        mView.toast(getString(R.string.p_delete_success));
        // Resets the view to the no-saved-task state without querying the repository again.
        mView.initConditionFilterView(false, null);
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.initMenuItems(mWarehouse.name);
    }

    @Override
    public void onResume() {
        // Only the first saved task is offered here; any others of the same type stay stored.
        List<Task> tasks = mRepository.getTasks(104);
        if (tasks.size() > 0) {
            mTask = tasks.get(0);
            String stock_no = mTask.toString() + "\n" + mTask.date + " " + mTask.time;
            mView.initConditionFilterView(true, stock_no);
        } else {
            mView.initConditionFilterView(false, null);
        }
    }

    @Override
    public void restoreTask() {
        // The record is removed before reopening, so the next onResume no longer lists it, and its
        // JSON then lives on only in the bundle.
        mRepository.deleteTaskById(mTask.id);
        Bundle bundle = new Bundle();
        bundle.putString("data", mTask.data);
        // A negative type makes BigOrderPickingPresenter.initWithValue restore from "data" instead
        // of reading a fresh pick list.
        bundle.putInt("type", -1);
        mView.goFragmentSafe(0, bundle);
    }

    @Override
    public void searchPickingOrder(String carCode, String orderNum) {
        // A car code is required, but the order number may be empty and is passed on as given.
        if (StringUtils.isEmpty(carCode)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.big_order_picking_f_input_car_code), true);
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryBigPickStatus(mWarehouse.warehouse_id,
                carCode, orderNum,
                new PresenterCallback<PickStatusResponse>(){

                    @Override
                    public void handleSuccess(PickStatusResponse response) {
                        mView.showLoadingView(false);
                        // Only the first returned entry is used, and it must hold at least one
                        // detail line; otherwise the user gets the empty-list error.
                        if (response.data.size() == 0 || response.data.get(0).stockout_pick_order_detail.size() == 0) {
                            mView.playSound(Constants.SOUND_ERROR);
                            mView.toast(getString(R.string.big_order_picking_f_empty_picking_list), true);
                            return;
                        }
                        PickStatusList list = response.data.get(0);
                        // No "type" key is set, so Bundle.getInt in the picking presenter yields 0
                        // and takes the fresh-list path. A null warehouse name is stored as an
                        // empty string.
                        Bundle b = new Bundle();
                        b.putString("car_code", carCode);
                        b.putString("order_id", orderNum);
                        b.putString("jit_warehouse_name", response.data.get(0).jit_warehouse_name != null ? response.data.get(0).jit_warehouse_name : "");
                        b.putParcelable("list", list);
                        mView.goFragmentSafe(0, b);
                    }
                }
        );
    }
}
