/*
 * Prepares the return stock-out start screen. init fills selectors for saved tasks, providers,
 * logistics options and flags; event 18 restores a saved task's selections, and submit opens
 * fragment 1 with a PurchaseResponse. Selector indexes come from linear searches over the lists
 * built in init, so init must run before onClick. Flags come from the JSON cached by
 * FlagLoadCallback, or from a query when no saved task exists.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Flag;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.bean.Task;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnGoodsStockoutPresenter extends BasePresenter {

    public ReturnGoodsStockoutPresenter(MVPView mvpView) {
        super(mvpView);
    }

    /**
     * Built in init; FlagLoadCallback writes to the repository and view, not to this field.
     */
    private List<Flag> flags = null;
    List<Provider> providers = null;
    List<Logistics> logisticses = null;

    /**
     * Index of the first flag with this name, or 0 when none matches.
     */
    private int getFlagPosition(String name) {
        int i = 0, j = flags.size();
        while (i < j) {
            if (flags.get(i).flag_name.equals(name)) {
                break;
            }
            i++;
        }
        return i != j ? i : 0;
    }

    /**
     * Search starts at index 1, so index 0 serves only as the fallback: with codes [x, A, B], "B"
     * gives 2, while "C" or null gives 0.
     */
    private int getLogisticsPosition(String code) {
        if (code == null) {
            return 0;
        }
        int i = 1, j = logisticses.size();
        while (i < j) {
            if (logisticses.get(i).logistics_no.equals(code)) {
                break;
            }
            i++;
        }
        return i != j ? i : 0;
    }

    /**
     * Same scheme as getLogisticsPosition; index 0 is the manual-selection entry inserted by init.
     */
    private int getProviderPosition(String no) {
        if (no == null) {
            return 0;
        }
        int i = 1, j = providers.size();
        while (i < j) {
            if (providers.get(i).provider_no.equals(no)) {
                break;
            }
            i++;
        }
        return i != j ? i : 0;
    }

    private void loadFlags() {
        mView.showWaitingDialog();
        mRepository.queryFlags("5", null, new FlagLoadCallback(this));
    }

    @Override
    public void init() {
        logisticses = mRepository.getLogisticsOptions();
        providers = mRepository.getProviders();

        //构造供应商数据
        if (providers == null) {
            providers = new ArrayList<>();
        }
        // Inserted at index 0 so getProviderPosition can fall back to it.
        Provider provider = new Provider();
        provider.provider_name = getString(R.string.return_purchase_stockout_f_manual_supplier_selection);
        providers.add(0, provider);

        List<Task> tasks = mRepository.getTasks(102);
        PurchaseResponse task = null;
        int flagPosition = 0, providerPosition = 0, logisticsPosition = 0;
        // The first task of type 102 prefills the screen: its name selects the flag, and its
        // provider and logistics code select the other lists.
        if (tasks.size() > 0) {
            Task tempTask = tasks.get(0);
            task = toObject(tempTask.data, PurchaseResponse.class);
            String name = mRepository.getString("af", null);
            // Without cached flags only an unmarked entry is offered and flagPosition stays 0.
            if (StringUtils.isEmpty(name)) {
                flags = new ArrayList<>();
                Flag flag = new Flag();
                flag.flag_name = getString(R.string.p_unmarked);
                flags.add(flag);
            } else {
                flags = toList(name, Flag.class);
                flagPosition = getFlagPosition(tempTask.name);
            }
            providerPosition = getProviderPosition(task.provider_no);
            logisticsPosition = getLogisticsPosition(task.logistics_code);
        } else {
            // With no saved task, flags are requested while the view gets a placeholder list; the
            // reply reaches the view through FlagLoadCallback.
            loadFlags();
        }
        // Appended last as the new-task choice; onClick sends a task with id 0 to the reset
        // branch.
        Task item = new Task();
        item.name = getString(R.string.p_new_task);
        tasks.add(item);
        // Ensures the view never receives a null or empty flag list.
        if (flags == null) {
            flags = new ArrayList<>();
        }
        if (flags.size() == 0) {
            Flag flag = new Flag();
            flag.flag_name = getString(R.string.p_unmarked);
            flags.add(flag);
        }
        mView.initialValue(tasks, providers, providerPosition, logisticses, logisticsPosition, task, flags, flagPosition);
    }

    @Override
    public void onClick(int focusId, Object data) {
        switch (focusId) {
            case 4:
                mView.endSelf();
                break;
            case 18:
                Task task = (Task) data;
                // A saved task passes the item and the indexes [flag, provider, logistics] to view
                // 2; any other task makes view 3 reset.
                if (task.id != 0) {
                    PurchaseResponse item = toObject(task.data, PurchaseResponse.class);
                    int[] selector = {getFlagPosition(task.name), getProviderPosition(item.provider_no), getLogisticsPosition(item.logistics_code)};
                    Object[] objects = {item, selector};
                    mView.refreshView(2, objects);
                } else {
                    //是新建任务，因此恢复默认状态
                    mView.refreshView(3, null);
                }
                break;
            default:
                super.onClick(focusId, data);
                break;
        }
    }

    @Override
    public void submit(Object... data) {
        Bundle bundle = new Bundle();

        // One argument means a saved task, whose order number and id are copied onto the parsed
        // item. Otherwise data[0] is a new item marked step 1.
        if (data.length == 1) {
            Task task = (Task) data[0];
            PurchaseResponse pojo = toObject(task.data, PurchaseResponse.class);
            //这里指示了当前的订单号和单据状态
            pojo.stockout_no = task.order_no;
            pojo.id = task.id;
            bundle.putParcelable("info", pojo);
            mView.goFragmentSafe(1, bundle);
        } else {
            PurchaseResponse pojo = (PurchaseResponse) data[0];
            pojo.step = 1;
            int position = (int) data[1];
            position = (int) data[2];

            bundle.putParcelable("info", pojo);
            mView.goFragmentSafe(1, bundle);
        }
    }
}
