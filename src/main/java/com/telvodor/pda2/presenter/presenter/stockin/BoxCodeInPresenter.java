/*
 * Drives the box-code stock-in entry form. On init, the repository's warehouses and logistics
 * options are loaded into the view. On resume, the saved box-code tasks are shown with a "new
 * task" entry first. Clicking a saved task reopens it in fragment 34. Submitting checks the
 * logistics input and forwards the form values to fragment 8.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.presenter.BaseGoodsAddPresenter2;

import java.util.List;

public class BoxCodeInPresenter extends BaseGoodsAddPresenter2 {
    public BoxCodeInPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        List<Warehouse> warehouses = mRepository.getWarehouses();
        List<Logistics> logistics = mRepository.getLogisticsOptions();
        mView.initialValue(logistics, warehouses);
    }

    @Override
    public void onClick(int fragmentId, Object data) {
        switch (fragmentId) {
            case 34:
                // For fragment 34 the clicked data must be a Task; its id, saved data and order
                // number are passed on.
                Task task = (Task) data;
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putInt("id", task.id);
                b.putString("data", task.data);
                b.putString("stock_no", task.order_no);
                mView.goFragmentSafe(fragmentId, b);
                break;
            default:
                super.onClick(fragmentId, data);
                break;
        }
    }

    @Override
    public void submit(Object... value) {
        // value is positional: warehouse number, logistics id, logistics number, postage, other
        // fee, remark, warehouse id.
        String warehouseNo = (String) value[0];
        String logisticsId = (String) value[1];
        String logisticsNo = (String) value[2];
        // A null logistics id means no carrier was chosen, and both logistics fields are sent as
        // empty strings; once a carrier is chosen, its tracking number is required.
        if (logisticsId != null) {
            if (TextUtils.isEmpty(logisticsNo)) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.box_code_stockin_f_please_input_logistics_no), true);
                return;
            }
        } else {
            logisticsId = "";
            logisticsNo = "";
        }

        String postage = (String) value[3];
        String otherFee = (String) value[4];
        String remark = (String) value[5];
        String warehouseId = (String) value[6];
        Bundle b = new Bundle();
        b.putInt("type", 0);
        b.putString("logisticsNo", logisticsId);
        b.putString("logistics", logisticsNo);
        b.putString("postFee", postage);
        b.putString("otherFee", otherFee);
        b.putString("remarks", remark);
        b.putString("warehouseNo", warehouseNo);
        b.putString("warehouseId", warehouseId);
        mView.goFragmentSafe(8, b);
    }

    @Override
    public void onResume() {
        List<Task> tasks = mRepository.getTasks(Constants.TASK_BOX_CODE_IN);
        Task task = new Task();
        task.name = getString(R.string.p_new_task);
        // The placeholder task is inserted into the list returned by the repository, so that list
        // must allow adding, and saved tasks shift one place down.
        tasks.add(0, task);
        mView.refreshView(29, tasks);
    }
}
