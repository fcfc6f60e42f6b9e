/*
 * Serves as the stall-picking entry screen. Scanning a stall number queries its goods and opens
 * the execute screen with the bundle keys that StallPickingExecutePresenter reads. Choosing from
 * the list instead queries open stall orders and opens the order list. onResume loads any saved
 * type-306 task, and while one is loaded scans are ignored until the task is resumed through
 * startTask or removed through deleteTask.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StallGoodsQueryResponse;
import com.telvodor.pda2.library.bean.StallOrder;
import com.telvodor.pda2.library.bean.StallOrderQueryResponse;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.presenter.IStallPickingPresenter;
import com.telvodor.pda2.library.view.IStallPickingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StallPickingPresenter extends BasePresenter2<IStallPickingView> implements IStallPickingPresenter {
    /**
     * Either null or the first saved type-306 task. It is reloaded on each resume so that it
     * reflects saves and deletes made on the execute screen.
     */
    private Task mTask;

    public StallPickingPresenter(IStallPickingView mView) {
        super(mView);
    }

    @Override
    public void getOrderDetail(String stallNo) {
        mView.showLoadingView(true);
        mRepository.queryStallGoodsByStallNo(stallNo, mWarehouse.warehouse_id, new StallGoodsCallback(stallNo));
    }

    @Override
    public void getSelectStallOrderList() {
        mView.showLoadingView(true);
        mRepository.queryStallOrders(mWarehouse.warehouse_id, new StallOrderListCallback());
    }

    @Override
    public void onScanBarcode(String scanString) {
        super.onScanBarcode(scanString);
        // A loaded saved task blocks new lookups, so that scanning cannot start a second pick
        // alongside unfinished work.
        if (mTask != null) {
            return;
        }//如果有缓存任务,则不继续进行扫描框获取数据
        getOrderDetail(scanString);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that a task deleted elsewhere does not linger from an earlier resume.
        mTask = null;
        List<Task> tasks = mRepository.getTasks(306);
        if (tasks.size() != 0) {
            mTask = tasks.get(0);
            mView.setText(3, getString(R.string.stall_picking_stall_bill_no) + mTask.order_no + "\n" + mTask.date + " " + mTask.time);
        } else {
            mView.setText(3, "");
        }
    }

    class StallGoodsCallback extends PresenterCallback<StallGoodsQueryResponse> {

        /**
         * Kept because the goods response does not carry the stall number, and the execute screen
         * needs it for saving and submitting.
         */
        final String stallNo;

        StallGoodsCallback(String stallNo) {
            this.stallNo = stallNo;
        }

        @Override
        public void handleSuccess(StallGoodsQueryResponse response) {
            mView.showLoadingView(false);
            ArrayList<Goods> goods = response.data;
            // A null or empty goods list is treated as an invalid stall number, and the screen
            // stays where it is.
            if (goods != null && goods.size() != 0) {
                Bundle data = new Bundle();
                data.putParcelableArrayList("goods_list", response.data);
                data.putString("stall_no", stallNo);
                mView.goFragmentSafe(2, data);
            } else {
                mView.toast(getString(R.string.stall_picking_stall_bill_error));
            }
        }
    }


    @Override
    public void startTask() {
        // Needs mTask to be loaded, which onResume does. The goods_list value is turned back into
        // a string and parsed as Goods, which restores the counts and order saved by the execute
        // screen.
        Map<String, Object> taskInfo = toObject(mTask.data, Map.class);
        Bundle data = new Bundle();
        ArrayList<Goods> goodsList = (ArrayList<Goods>) toList(taskInfo.get("goods_list").toString(), Goods.class);
        data.putParcelableArrayList("goods_list", goodsList);
        data.putString("stall_no", taskInfo.get("stall_no").toString());
        mView.goFragmentSafe(2, data);

    }

    @Override
    public void deleteTask() {
        // Removes only the loaded task by its id and clears mTask, which allows scanning again.
        mRepository.deleteTaskById(mTask.id);
        mTask = null;
        mView.setText(3, "");
        mView.toast(getString(R.string.p_delete_success));
    }

    class StallOrderListCallback extends PresenterCallback<StallOrderQueryResponse> {

        @Override
        public void handleSuccess(StallOrderQueryResponse response) {
            mView.showLoadingView(false);
            ArrayList<StallOrder> list = response.data;
            if (list != null && list.size() != 0) {
                Bundle data = new Bundle();
                data.putParcelableArrayList("list", response.data);
                mView.goFragmentSafe(1, data);
            } else {
                mView.toast(getString(R.string.stall_picking_no_stall_bill));
            }
        }
    }


}
