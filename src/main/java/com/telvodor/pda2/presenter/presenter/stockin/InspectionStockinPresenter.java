/*
 * Presenter for inspection-based stock-in. init fills the view's warehouse, logistics and provider
 * choices from the repository. getInspectionList queries inspection orders for a picker, and
 * onClick case 2 copies the picked order's fields to the view. startInspectionStockin rechecks an
 * entered inspection number before the goods screen opens. The two package-visible lists are
 * shared with InspectionListCallback and InspectionVerifyCallback, which overwrite them on each
 * reply.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IInspectionStockinPresenter;
import com.telvodor.pda2.library.view.IInspectionStockinView;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class InspectionStockinPresenter extends BasePresenter2<IInspectionStockinView> implements IInspectionStockinPresenter {

    /**
     * Entry i is inspectionInfos.get(i).inspection_no as filled by InspectionListCallback, so
     * position i means the same order in both lists.
     */
    List<String> mInspectionList;
    ArrayList<InspectionInfo> inspectionInfos;

    public InspectionStockinPresenter(IInspectionStockinView view) {
        super(view);
    }

    @Override
    public void init() {
        // init must run before onClick, since case 2 reads both lists.
        mInspectionList = new ArrayList<>();
        inspectionInfos = new ArrayList<>();
        List<Warehouse> warehouses = mRepository.getWarehouses();
        // An empty or null warehouse list gets one placeholder with an empty warehouse_no, so the
        // view has at least one choice; providers get the same treatment, while logistics only
        // gets a null guard.
        if (ListUtils.isEmpty(warehouses)) {
            if (warehouses == null) {
               warehouses = new ArrayList<>();
            }
            Warehouse warehouse = new Warehouse();
            warehouse.name = getString(R.string.p_nothing);
            warehouse.warehouse_no = "";
            warehouses.add(warehouse);
        }
        List<Logistics> logistics = mRepository.getLogisticsOptions();
        if (logistics == null) {
            logistics = new ArrayList<>();
        }
        List<Provider> providers = mRepository.getProviders();
        if (ListUtils.isEmpty(providers)) {
            if (providers == null) {
                providers = new ArrayList<>();
            }
            Provider provider = new Provider();
            provider.provider_no = "";
            provider.provider_name = getString(R.string.p_nothing);
            providers.add(provider);
        }
        // mWarehouse comes from the base presenter; its position in the stored warehouse list is
        // passed to initialValue with the lists.
        int lastWareHouseNo = mRepository.getWarehouseIndex(mWarehouse.warehouse_no);
        mView.initialValue(warehouses, logistics,providers, true,lastWareHouseNo);
    }

    @Override
    public void getInspectionList(String warehouse_id, String providerId, String inspectionNo) {
        mView.showLoadingView(true);
        mRepository.queryQualityInspectionOrder(warehouse_id,providerId,inspectionNo, new InspectionListCallback(this));
    }
    @Override
    public void onClick(int code, String argument) {
        switch (code) {
            case 2: {
                // argument is the picked row as a decimal string, and the same index reads both
                // lists, e.g. "0" gives the first inspection number and its InspectionInfo; a
                // non-numeric string throws NumberFormatException.
                String inspection = mInspectionList.get(Integer.parseInt(argument));
                InspectionInfo inspectionInfo = inspectionInfos.get(Integer.parseInt(argument));
                mView.showInspectionBillMessage(inspectionInfo.warehouse_id,
                        inspectionInfo.provider_id,
                        inspectionInfo.logistics_id,
                        inspectionInfo.logistics_no,
                        inspectionInfo.post_fee);
                mView.enableView(true);
                mView.setText(code, inspection);
            }
            break;
            default: {
                // Other codes fall back to the base presenter's handling.
                super.onClick(code, argument);
            }
            break;
        }
    }

    @Override
    public void startInspectionStockin(Object... objects) {
        // objects must hold eleven values in this fixed order: strings at 0–7 and 9–10, a Boolean
        // at 8; a wrong type throws ClassCastException and a null at 8 throws on unboxing.
        InspectionInfo inspectionInfo = new InspectionInfo();
        inspectionInfo.warehouse_no = (String) objects[0];
        inspectionInfo.logistics_code = (String) objects[1];
        inspectionInfo.provider_no = (String) objects[2];
        inspectionInfo.provider_name = (String) objects[3];
        inspectionInfo.inspection_no = (String) objects[4];
        inspectionInfo.logistics_no = (String) objects[5];
        inspectionInfo.post_fee = (String) objects[6];
        inspectionInfo.remark = (String) objects[7];
        boolean isScan = (boolean) objects[8];
        inspectionInfo.warehouse_id = (String) objects[9];
        inspectionInfo.provider_id = (String) objects[10];

        mView.showLoadingView(true);
        // The order query is reused as a check: InspectionVerifyCallback confirms the inspection
        // number appears in the reply for this warehouse and provider.
        mRepository.queryQualityInspectionOrder(inspectionInfo.warehouse_id, inspectionInfo.provider_id, inspectionInfo.inspection_no, new InspectionVerifyCallback(this, inspectionInfo, isScan));
    }
}
