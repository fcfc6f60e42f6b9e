/*
 * Prepares the purchase inspection form and starts an inspection. init fills the view's choices
 * from repository lists and replaces missing ones with defaults. startInspection builds an
 * InspectionInfo from the form values, shows loading and queries the goods to inspect.
 * GoodsLoadCallback then stores those goods in mPurchaseGoods and opens the next screen.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IPurchaseInspectionPresenter;
import com.telvodor.pda2.library.view.IPurchaseInspectionView;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInspectionPresenter extends BasePresenter2<IPurchaseInspectionView> implements IPurchaseInspectionPresenter {
    ArrayList<Goods> mPurchaseGoods;


    public PurchaseInspectionPresenter(IPurchaseInspectionView view) {
        super(view);
    }

    @Override
    public void init() {
        // Reset to an empty list on each init, and later replaced by the query result in the
        // callback.
        mPurchaseGoods = new ArrayList<>();
        List<Warehouse> warehouses = mRepository.getWarehouses();
        // Only a null warehouse list gets the placeholder entry with an empty warehouse number, so
        // an empty list passes through unchanged. Providers, by contrast, get a placeholder when
        // their list is null or empty.
        if (warehouses == null) {
            warehouses = new ArrayList<>();
            Warehouse comingWarehouse = new Warehouse();
            comingWarehouse.name = "无";
            comingWarehouse.warehouse_no = "";
            warehouses.add(comingWarehouse);
        }

        List<Logistics> logistics = mRepository.getLogisticsOptions();
        if (logistics == null) {
            logistics = new ArrayList<>();
        }

        List<Provider> providers = mRepository.getProviders();
        if (providers == null || providers.size() == 0) {
            providers = new ArrayList<>();
            Provider comingProvider = new Provider();
            comingProvider.provider_no = "";
            comingProvider.provider_name = "无";
            providers.add(comingProvider);
        }

        mView.initialValue(warehouses, logistics, providers);
    }

    @Override
    public void startInspection(Object... values) {
        InspectionInfo inspectionInfo = new InspectionInfo();

        // values is positional: 0 is a Warehouse, and 1 to 7 are strings for logistics code,
        // provider number, arrival number, logistics number, post fee, remark and provider id.
        // Other types throw ClassCastException.
        Warehouse warehouse = (Warehouse) values[0];
        inspectionInfo.warehouse_no = warehouse.warehouse_no;
        inspectionInfo.warehouse_id = warehouse.warehouse_id;
        inspectionInfo.logistics_code = (String) values[1];
        inspectionInfo.provider_no = (String) values[2];
        inspectionInfo.arrival_no = (String) values[3];
        inspectionInfo.logistics_no = (String) values[4];
        inspectionInfo.post_fee = (String) values[5];
        inspectionInfo.remark = (String) values[6];
        inspectionInfo.provider_id = (String) values[7];
        mView.showLoadingView(true);
        mRepository.queryQualityInspectionGoods(inspectionInfo.provider_id, inspectionInfo.warehouse_id, new GoodsLoadCallback(this, inspectionInfo));

    }
}
