/*
 * Drives the inspection-return screen. init loads warehouses and suppliers for the view, and
 * getInspectionList fetches orders into the picker through InspectionListCallback. onClick copies
 * a picked order's numbers into the inputs, and startInspectionReturn runs the two-step check
 * through InspectionCheckCallback and GoodsListCallback. The two public lists are shared with
 * those callbacks and kept index-aligned.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IInspectionReturnPresenter;
import com.telvodor.pda2.library.view.IInspectionReturnView;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class InspectionReturnPresenter extends BasePresenter2<IInspectionReturnView> implements IInspectionReturnPresenter {
    /**
     * Holds the inspection numbers shown in the picker. It is created in init, so init must run
     * before any callback clears it.
     */
    public List<String> mInspectionList;
    public ArrayList<InspectionInfo> inspectionInfos;

    public InspectionReturnPresenter(IInspectionReturnView view) {
        super(view);
    }

    @Override
    public void getInspectionList(String provider_no, String warehouse_no) {
        mView.showLoadingView(true);
        mRepository.queryQualityInspectionOrder(provider_no, warehouse_no, "", new InspectionListCallback(this));
    }

    @Override
    public void init() {
        mInspectionList = new ArrayList<>();
        inspectionInfos = new ArrayList<>();
        List<Warehouse> warehouseList = mRepository.getWarehouses();
        // Add a "nothing" entry when no warehouses are available
        if (ListUtils.isEmpty(warehouseList)) {
            // A null result from the repository is replaced with a new list so the placeholder can
            // still be added.
            if (warehouseList == null) warehouseList = new ArrayList<>();
            Warehouse warehouse = new Warehouse();
            warehouse.name = getString(R.string.p_nothing);
            warehouse.warehouse_no = "";
            warehouseList.add(warehouse);
        }
        List<Provider> provider_List = mRepository.getProviders();
        // Suppliers follow the same placeholder rule: an empty or null list becomes one entry with
        // an empty provider number.
        if (ListUtils.isEmpty(provider_List)) {
            if (provider_List == null) provider_List = new ArrayList<>();
            Provider provider = new Provider();
            provider.provider_no = "";
            provider.provider_name = getString(R.string.p_nothing);
            provider_List.add(provider);
        }
        mView.initialValue(warehouseList, provider_List);
    }

    @Override
    public void onClick(int childId, String extra) {
        switch (childId) {
            case 2:
                // extra carries the picked row as a decimal string. For "1", both lists give their
                // second entry: the inspection number goes to input 1 and the arrival number to
                // input 2.
                String inspectionNo = mInspectionList.get(Integer.parseInt(extra));
                mView.setText(1, inspectionNo);
                mView.setText(2, inspectionInfos.get(Integer.parseInt(extra)).arrival_no);
                break;
            default:
                super.onClick(childId, extra);
                break;
        }
    }

    @Override
    public void startInspectionReturn(Object... params) {
        // params must hold eight strings in this order: warehouse number, supplier number,
        // supplier name, inspection number, arrival number, return number, warehouse id, supplier
        // id. A value that is not a String fails the cast.
        InspectionInfo info = new InspectionInfo();
        info.warehouse_no = (String) params[0];
        info.provider_no = (String) params[1];
        info.provider_name = (String) params[2];
        info.inspection_no = (String) params[3];
        info.arrival_no = (String) params[4];
        info.return_no = (String) params[5];
        info.warehouse_id = (String) params[6];
        info.provider_id = (String) params[7];

        mView.showLoadingView(true);
        mRepository.queryQualityInspectionOrder(info.warehouse_id, info.provider_id,
                "", new InspectionCheckCallback(this, info));
    }
}
