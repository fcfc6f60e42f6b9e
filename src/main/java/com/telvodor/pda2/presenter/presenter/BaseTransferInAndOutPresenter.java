/*
 * Looks up transfer orders for the warehouse-transfer screens and opens the order list or order
 * detail page. A barcode scan queries one order, and ScanBarcodeCallback stores it in
 * mTransferInfo. For view type 1 the callback may first ask the user to switch to the order's
 * destination warehouse through isChangeWarehouseNotice. After changeWarehouse switches the
 * current warehouse, it reuses mTransferInfo to open the detail page. searchBill lists orders for
 * mWarehouse, which changeWarehouse also updates, and SearchBillCallback opens the list page.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutView;

import java.util.List;

import app.log.FileLogger;
import app.util.text.StringUtils;

public class BaseTransferInAndOutPresenter extends BasePresenter2<IBaseTransferInAndOutView>
        implements IBaseTransferInAndOutPresenter {


    /**
     * Last order returned by a barcode scan, set by ScanBarcodeCallback. While it is null,
     * isChangeWarehouseNotice returns false and changeWarehouse only switches the warehouse.
     */
    TransferInfo mTransferInfo;


    public BaseTransferInAndOutPresenter(IBaseTransferInAndOutView view) {
        super(view);
    }

    /**
     * Searches the repository's warehouse list by id. A miss returns a new Warehouse rather than
     * null, so callers can read .name directly, although that name may be unset.
     */
    final Warehouse getWarehouse(String warehouse_id) {
        List<Warehouse> warehouseList = mRepository.getWarehouses();
        for (Warehouse warehouse : warehouseList) {
            if (warehouse.warehouse_id.equals(warehouse_id)) {
                return warehouse;
            }
        }

        return new Warehouse();
    }

    /**
     * Copies the resolved warehouse names into the order's from_warehouse_no and to_warehouse_no
     * fields, with a null or empty name stored as "". It then opens fragment 2 with the order
     * under "transfer_info" and the number under "transfer_no".
     */
    final void goTransferDetailPage(TransferInfo transferInfo, String from_warehouse_name, String to_warehouse_name, String transfer_no) {
        if (StringUtils.isEmpty(from_warehouse_name)) {
            transferInfo.from_warehouse_no = "";
        } else {
            transferInfo.from_warehouse_no = from_warehouse_name;
        }

        if (StringUtils.isEmpty(to_warehouse_name)) {
            transferInfo.to_warehouse_no = "";
        } else {
            transferInfo.to_warehouse_no = to_warehouse_name;
        }

        Bundle data = new Bundle();
        data.putParcelable("transfer_info", transferInfo);
        data.putString("transfer_no", transfer_no);
        mView.goFragmentSafe(2, data);
    }

    /**
     * Returns true after showing a dialog when the current warehouse's id differs from the order's
     * to_warehouse_id, and the caller must then stop. If the destination has a name the user is
     * offered a switch; otherwise dialog action 256 reports the missing permission. Returns false
     * when no order is loaded, there is no current warehouse, or the ids match.
     */
    final boolean isChangeWarehouseNotice(String wareouse_name) {
        Warehouse mWarehouse = mRepository.getCurrentWarehouse();
        //如果目标仓库和所属仓库不一致，并且拥有权限，弹出提醒切换仓库的对话框
        if (mTransferInfo != null) {
            if (mWarehouse != null && !mWarehouse.warehouse_id.equals(mTransferInfo.to_warehouse_id)) {
                Warehouse warehouse = getWarehouse(mTransferInfo.to_warehouse_id);
                if (warehouse != null && warehouse.name != null) {
                    mView.popConfirmChangeWarehouse(mWarehouse.name, warehouse);
                } else {
                    mView.popConfirmDialog(256, getString(R.string.transfer_stockin_f_no_warehouse_permission), true);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Stores the chosen warehouse in the repository and in mWarehouse. If a scanned order is
     * pending, it resolves the order's warehouse names again and opens the detail page, passing
     * the order's own transfer_no rather than the scanned barcode.
     */
    @Override
    public void changeWarehouse(Warehouse mWarehouseInfo) {
        FileLogger.logInfo("切换了仓库为" + mWarehouseInfo.name);
        mRepository.setCurrentWarehouse(mWarehouseInfo);
        mWarehouse = mWarehouseInfo;

        if (mTransferInfo != null) {
            String mFromWarehouseInfo = getWarehouse(mTransferInfo.from_warehouse_id).name;
            String mToWarehouseInfo = getWarehouse(mTransferInfo.to_warehouse_id).name;

            goTransferDetailPage(mTransferInfo, mFromWarehouseInfo, mToWarehouseInfo, mTransferInfo.transfer_no);
        }
    }

    @Override
    public void onConfirmClick(int action) {
        super.onConfirmClick(action);
    }


    /**
     * An empty barcode only shows a toast. Otherwise the loading view appears and the order is
     * queried with the view's type, and the callback keeps the barcode for the detail page.
     */
    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            mView.toast(getString(R.string.transfer_billing_f_transfer_order_not_empty));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryTransferOrderDetail(barcode, mView.getType(), new ScanBarcodeCallback(this, barcode));
    }


    /**
     * Queries orders for the current mWarehouse and passes the view type as a string; for example,
     * type 1 becomes "1".
     */
    @Override
    public void searchBill() {
        mView.showLoadingView(true);
        mRepository.queryTransferOrders(mWarehouse.warehouse_id, String.valueOf(mView.getType()), new SearchBillCallback(this));
    }

}
