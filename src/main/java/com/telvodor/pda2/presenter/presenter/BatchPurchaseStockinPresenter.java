/*
 * Drives the batch purchase stock-in start screen. init builds the task, warehouse, logistics and
 * provider lists for the view, onClick reacts to task selection and purchase picks, and submit
 * either opens a follow-up screen directly or first queries purchases. Tasks with id -1 and -2 are
 * synthetic entries added by init; other tasks carry JSON data holding a StockinInfo. submit sets
 * selectTask and selectWarehouse, which the three callbacks read later, so submit must run before
 * them. init sets precision, which PurchaseDetailCallback uses when scaling prices.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.BatchPurchaseStockinTaskData;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.bean.StockinInfo;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

public class BatchPurchaseStockinPresenter extends BasePresenter {
    /**
     * Read from the "gbl_amount_precision" setting in init; PurchaseDetailCallback passes it to
     * DecimalMath.multiplyScaled.
     */
    int precision;
    /**
     * The task chosen at submit. It is package-private because PurchaseOrderCallback and
     * PurchaseDetailCallback read it and rewrite it.
     */
    Task selectTask;
    /**
     * Set only in submit's StockinInfo branch (modes 0 and 2); onClick case 36 reads its
     * warehouse_id.
     */
    private Warehouse selectWarehouse;
    /**
     * The last task passed to setSelectTaskData; onClick case 1 checks whether it is the scan task
     * with id -2.
     */
    private Task currentTask;

    public BatchPurchaseStockinPresenter(MVPView iObjectView) {
        super(iObjectView);
    }

    /**
     * Linear search of the repository's logistics options by logistics_no. An empty number or no
     * match both return 0, so the first option is selected; for example, options numbered
     * ["A","B"] searched with "B" return 1.
     */
    private int getLogisticsPosition(final String logisticsNo) {
        int i = 0;
        if (!TextUtils.isEmpty(logisticsNo)) {
            while (i < mRepository.getLogisticsOptions().size()) {
                if (logisticsNo.equals(mRepository.getLogisticsOptions().get(i).logistics_no)) {
                    return i;
                }
                i++;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns the index of the first provider whose provider_no equals the given number. An empty
     * number, a null list or no match returns 0.
     */
    private int getProviderPosition(final String providerNo) {
        int position = 0;
        if (!TextUtils.isEmpty(providerNo)) {
            final List<Provider> providers = mRepository.getProviders();
            Provider provider = null;
            if (providers != null) {
                provider = StreamSupport.stream(providers).filter(p -> p.provider_no.equals(providerNo)).findFirst().orElse(null);
            }
            if (provider != null) {
                position = providers.indexOf(provider);
            }
        }
        return position;
    }

    /**
     * Delegates entirely to the repository, which decides what an unknown number maps to.
     */
    private int getWarehousePosition(String warehouseNo) {
        return mRepository.getWarehouseIndex(warehouseNo);
    }

    /**
     * Queries purchases tied to a logistics number. PurchaseQueryCallback keeps the warehouse id
     * so it can start a follow-up detail query.
     */
    private void purchaseLogisticsQuery(final String warehouseId, final String logisticsNo) {
        mView.showWaitingDialog();
        mRepository.queryPurchasesByLogistics(warehouseId, logisticsNo, new PurchaseQueryCallback(this, warehouseId));
    }

    /**
     * Package-private so PurchaseQueryCallback can call it when exactly one purchase matches.
     * PurchaseDetailCallback keeps the purchase so it can copy its provider into the stock-in
     * info.
     */
    final void queryPurchaseDetail(final String warehouseId, final Purchase purchase) {
        List<String> purchaseIds = new ArrayList<>();
        purchaseIds.add(purchase.purchase_id);
        mView.showWaitingDialog();
        mRepository.queryPurchaseDetails(warehouseId, purchaseIds, new PurchaseDetailCallback(this, purchase));
    }

    /**
     * For a saved task, parses its JSON data and maps the stored logistics code, warehouse number
     * and provider number to list positions. For the synthetic tasks -1 and -2 there is no
     * StockinInfo: only the current warehouse's position is looked up, and the logistics and
     * provider positions stay 0.
     */
    private void setSelectTaskData(final Task task) {
        this.currentTask = task;
        final int id = task.id;
        int logisticsPosition = 0;
        int warehousePosition = 0;
        int providerPosition = 0;
        StockinInfo mStockinInfo;
        if (id != -1 && id != -2) {
            final BatchPurchaseStockinTaskData batchPurchaseStockinData =
                    this.toObject(task.data, BatchPurchaseStockinTaskData.class);
            mStockinInfo = batchPurchaseStockinData.mStockinInfo;
            logisticsPosition = this.getLogisticsPosition(mStockinInfo.logistics_code);
            warehousePosition = this.getWarehousePosition(mStockinInfo.warehouse_no);
            providerPosition = this.getProviderPosition(mStockinInfo.provider_no);
        } else {
            mStockinInfo = null;
            warehousePosition = this.getWarehousePosition(this.mRepository.getCurrentWarehouse().warehouse_no);
        }
        // The view receives code 6 with this fixed order: task, stock-in info (null for the
        // synthetic tasks), then the warehouse, logistics and provider positions.
        final Object[] array = {task, mStockinInfo, warehousePosition, logisticsPosition, providerPosition};
        this.mView.refreshView(6, array);
    }

    @Override
    public void init() {
        this.precision = (Integer) ErpSettings.getSettingValue(this.mView.getSelf(), "gbl_amount_precision");
        // Saved tasks of type 106, with the two synthetic entries inserted at positions 0 and 1.
        // The list is rebuilt on every init, including each onResume.
        List<Task> tasks = this.mRepository.getTasks(106);
        final Task newTask = new Task();
        newTask.id = -1;
        newTask.name = this.getString(R.string.batch_purchase_stock_in_f_new_purchase);
        tasks.add(0, newTask);
        final Task scanTask = new Task();
        scanTask.id = -2;
        scanTask.name = this.getString(R.string.batch_purchase_stock_in_f_scan_logistics);
        tasks.add(1, scanTask);

        List<Warehouse> warehouses = this.mRepository.getWarehouses();
        // An empty warehouse list gets a single placeholder with an empty warehouse_no, and
        // providers get the same treatment below. Logistics only have a null list turned into an
        // empty one.
        if (ListUtils.isEmpty(warehouses)) {
            if (warehouses == null) {
                warehouses = new ArrayList<>();
            }
            final Warehouse emptyWarehouse = new Warehouse();
            emptyWarehouse.name = this.getString(R.string.p_not_have);
            emptyWarehouse.warehouse_no = "";
            warehouses.add(emptyWarehouse);
        }

        List<Logistics> logisticsList = this.mRepository.getLogisticsOptions();
        if (logisticsList == null) {
            logisticsList = new ArrayList<>();
        }

        List<Provider> providers = this.mRepository.getProviders();
        if (providers == null || providers.size() == 0) {
            providers = new ArrayList<>();
            final Provider emptyProvider = new Provider();
            emptyProvider.provider_no = "";
            emptyProvider.provider_name = this.getString(R.string.p_not_have);
            providers.add(emptyProvider);
        }
        mView.initialValue(tasks, warehouses, logisticsList, providers);
    }

    @Override
    public void onClick(int id, final Object data) {
        switch (id) {
            case 1: {
                final Task currentTask = this.currentTask;
                // Only when the current task is the scan task is the event forwarded to the view
                // as code 79, with the data as text; otherwise it is ignored.
                if (currentTask != null && currentTask.id == -2) {
                    id = 79;
                    mView.refreshView(id, data.toString());
                    break;
                }
                break;
            }
            case 6: {
                this.setSelectTaskData((Task)data);
                break;
            }
            // A purchase picked from the list shown after a logistics query. It needs
            // selectWarehouse to have been set by an earlier submit in mode 0 or 2.
            case 36: {
                final Purchase purchase = (Purchase)data;
                this.queryPurchaseDetail(this.selectWarehouse.warehouse_id, purchase);
                break;
            }
            default: {
                super.onClick(id, data);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        this.init();
    }

    @Override
    public void submit(final Object... array) {
        // Array layout as read below: 0 mode, 1 Task, 2 Warehouse, 3 Logistics (modes 0 and 2) or
        // an int target (mode 1), 4 logistics number text, 5 post fee, 6 remark, 7 Provider, 9
        // target.
        final int mode = (Integer)array[0];
        int target = 0;
        this.selectTask = (Task)array[1];
        // Mode 1 takes the target from index 3 and skips the build. Modes other than 0, 1 and 2
        // leave the target at 0. Modes 0 and 2 build a fresh StockinInfo and store it as JSON in
        // the task, and mode 2 leaves out the logistics number, post fee and provider.
        buildStockinInfo: {
            if (mode != 0) {
                if (mode == 1) {
                    target = (int)array[3];
                    break buildStockinInfo;
                }
                if (mode != 2) {
                    break buildStockinInfo;
                }
            }
            final StockinInfo stockinInfo = new StockinInfo();
            this.selectWarehouse = (Warehouse)array[2];
            stockinInfo.warehouse_no = ((Warehouse)array[2]).warehouse_no;
            stockinInfo.warehouse_id = ((Warehouse)array[2]).warehouse_id;
            stockinInfo.logistics_code = ((Logistics)array[3]).logistics_no;
            stockinInfo.logistics_id = ((Logistics)array[3]).logistics_id + "";
            stockinInfo.remark = (String)array[6];
            if (mode != 2) {
                stockinInfo.logistics_no = (String)array[4];
                stockinInfo.post_fee = (String)array[5];
                stockinInfo.provider_no = ((Provider)array[7]).provider_no;
                stockinInfo.provider_id = ((Provider)array[7]).provider_id;
            }
            final BatchPurchaseStockinTaskData batchPurchaseStockinTaskData = new BatchPurchaseStockinTaskData();
            batchPurchaseStockinTaskData.mStockinInfo = stockinInfo;
            this.selectTask.data = this.toJSON(batchPurchaseStockinTaskData);
            target = (int)array[9];
        }
        // Target 6 first queries purchase info for the provider and warehouse.
        // PurchaseOrderCallback then opens target 6 with the results, or shows a toast when there
        // are none.
        if (target == 6) {
            this.mView.showWaitingDialog();
            this.mRepository.queryPurchaseInfo(((Provider)array[7]).provider_id,
                    ((Warehouse)array[2]).warehouse_id, "", "", "",
                    new PurchaseOrderCallback(this, array, target));
            return;
        }
        // Target 79 queries purchases by the entered logistics number instead of navigating.
        if (target == 79) {
            this.purchaseLogisticsQuery(((Warehouse)array[2]).warehouse_id, (String)array[4]);
            return;
        }
        // Any other target opens that screen directly with the task, whose data was just rewritten
        // if the mode was 0 or 2.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("task", this.selectTask);
        mView.goFragmentSafe(target, bundle);
    }
}
