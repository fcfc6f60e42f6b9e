/*
 * Presents one transfer order and moves between its views. mTransferInfo is the current order, set
 * from the arguments in initWithData or from a scanned barcode by ScanBarcodeCallback, and
 * getTransferBillDetail needs it before fetching the order's goods. Each query shows the loading
 * view, and its callback hides it first. The callback then shows the order header, opens fragment
 * 1 with the warehouse's orders, or opens fragment 2 with the goods list built by getGoodsList.
 * mView.getType() is passed with every query and decides which position the goods carry.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.bean.TransferDetailInfo;
import com.telvodor.pda2.library.bean.TransferDetailInfoResponse;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.bean.TransferInfoResponse;
import com.telvodor.pda2.library.bean.TransferOrderDetailResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBaseTransferInAndOutDetailPresenter;
import com.telvodor.pda2.library.view.IBaseTransferInAndOutDteailView;

import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseTransferInAndOutDetailPresenter extends BasePresenter2<IBaseTransferInAndOutDteailView> implements IBaseTransferInAndOutDetailPresenter {
    /**
     * Current order; null until initWithData or a successful scan, and while it is null
     * getTransferBillDetail only shows a toast.
     */
    TransferInfo mTransferInfo;

    public BaseTransferInAndOutDetailPresenter(IBaseTransferInAndOutDteailView mView) {
        super(mView);
    }

    /**
     * 根据 ID 查找快递名称
     *
     * @param id 快递ID
     * @return 快递名称
     */
    final String getLogisticsName(String id) {
        // The id is parsed again for every option, so an id that is not a decimal integer makes
        // parseInt throw; no match, or no options, gives an empty name.
        for (Logistics logistic : mRepository.getLogisticsOptions()) {
            if (logistic.logistics_id == Integer.parseInt(id)) {
                return logistic.logistics_name;
            }
        }
        return "";
    }

    final Warehouse getWarehouse(String id) {
        for (Warehouse hs : mRepository.getWarehouses()) {
            if (hs.warehouse_id.equals(id)) {
                return hs;
            }
        }
        // A fresh Warehouse instead of null lets callers read name without a null check; they
        // replace any name StringUtils.isEmpty reports as empty with "".
        return new Warehouse();
    }

    @Override
    public void initWithData(Bundle data) {
        // Sets the current order, which getTransferBillDetail later needs; the header shows the
        // transfer_no argument rather than a field of the order.
        mTransferInfo = data.getParcelable("transfer_info");
        String transfer_no = data.getString("transfer_no");
        mView.showTransferMessage(
                transfer_no,
                mTransferInfo.type,
                mTransferInfo.mode,
                mTransferInfo.from_warehouse_no,
                mTransferInfo.to_warehouse_no,
                mTransferInfo.employee_no,
                mTransferInfo.created,
                mTransferInfo.modified,
                mTransferInfo.remark,
                mTransferInfo.contact,
                mTransferInfo.telno,
                mTransferInfo.address,
                getLogisticsName(mTransferInfo.logistics_id)
        );
    }


    @Override
    public void searchBill() {
        mView.showLoadingView(true);
        // Lists the orders of the selected warehouse for this view's type; the answer goes to
        // TransferSearchCallback.
        mRepository.queryTransferOrders(mWarehouse.warehouse_id, String.valueOf(mView.getType()), new TransferSearchCallback());
    }


    @Override
    public void onScanBarcode(String barcode) {
        mView.showLoadingView(true);
        // The scanned barcode is kept in the callback because it is shown as the order number in
        // the header.
        mRepository.queryTransferOrderDetail(barcode, mView.getType(), new ScanBarcodeCallback(barcode));
    }

    @Override
    public ArrayList<Goods> getGoodsList(ArrayList<TransferDetailInfo> tranferDetailInfo) {
        ArrayList<Goods> goodsList = new ArrayList<>();
        for (TransferDetailInfo transferDetailInfo : tranferDetailInfo) {
            for (Goods goodsInfo : transferDetailInfo.goods_info) {
                // Lines with nothing transferred out are left out of the list.
                if (goodsInfo.transfer_out_num == 0) {
                    continue;
                }

                // type 1 takes the target position as the goods position
                if (mView.getType() == 1) {
                    goodsInfo.position_id = goodsInfo.to_position_id;
                    goodsInfo.position_no = goodsInfo.to_position_no;
                }
                // The Goods objects from the response are changed in place: stock shows the
                // unreserved quantity and num the quantity sent out, so transfer_out_num 3 gives
                // num "3".
                goodsInfo.stock_num = goodsInfo.no_reserve_num;
                goodsInfo.num = String.valueOf(goodsInfo.transfer_out_num);

                goodsList.add(goodsInfo);
            }
        }
        return goodsList;
    }

    @Override
    public void getTransferBillDetail() {
        // Without an order from initWithData or a scan there is no transfer_id to query, so only a
        // toast is shown.
        if (mTransferInfo == null) {
            mView.toast(getString(R.string.transfer_billing_f_query_transfer_order));
            return;
        }

        mView.showLoadingView(true);
        String trasferId = mTransferInfo.transfer_id;
        mRepository.queryTransferOrderGoods(trasferId, mView.getType(), new TransferDetailCallback());
    }

    class TransferDetailCallback extends PresenterCallback<TransferDetailInfoResponse> {

        @Override
        public void handleSuccess(TransferDetailInfoResponse response) {
            // Hidden first in every success handler, before any early return.
            mView.showLoadingView(false);

            Bundle data = new Bundle();
            // Fragment 2 receives the converted goods plus the order's mode, logistics_id,
            // transfer_id and modified, all read from mTransferInfo when the response arrives.
            data.putParcelableArrayList("goods_list", getGoodsList(response.data));
            data.putString("mode", String.valueOf(mTransferInfo.mode));
            data.putString("logistics_id", mTransferInfo.logistics_id);
            data.putString("transfer_id", mTransferInfo.transfer_id);
            data.putString("modified", mTransferInfo.modified);
            mView.goFragmentSafe(2, data);
        }
    }

    class ScanBarcodeCallback extends PresenterCallback<TransferOrderDetailResponse> {
        final String barcode;

        public ScanBarcodeCallback(String barcode) {

            this.barcode = barcode;
        }

        @Override
        public void handleSuccess(TransferOrderDetailResponse response) {
            mView.showLoadingView(false);

            // Replaces the current order, so a later getTransferBillDetail fetches the goods of
            // the scanned order.
            mTransferInfo = response.data;

            // The order carries warehouse ids; their names are looked up locally and written into
            // the from and to warehouse_no fields shown in the header.
            String fromno = getWarehouse(mTransferInfo.from_warehouse_id).name;
            String tono = getWarehouse(mTransferInfo.to_warehouse_id).name;
            mTransferInfo.from_warehouse_no = StringUtils.isEmpty(fromno) ? "" : fromno;
            mTransferInfo.to_warehouse_no = StringUtils.isEmpty(tono) ? "" : tono;

            mView.showTransferMessage(
                    barcode,
                    mTransferInfo.type,
                    mTransferInfo.mode,
                    mTransferInfo.from_warehouse_no,
                    mTransferInfo.to_warehouse_no,
                    mTransferInfo.employee_no,
                    mTransferInfo.created,
                    mTransferInfo.modified,
                    mTransferInfo.remark,
                    mTransferInfo.contact,
                    mTransferInfo.telno,
                    mTransferInfo.address,
                    getLogisticsName(mTransferInfo.logistics_id)
            );
        }
    }

    class TransferSearchCallback extends PresenterCallback<TransferInfoResponse> {

        @Override
        public void handleSuccess(TransferInfoResponse response) {
            mView.showLoadingView(false);

            List<TransferInfo> list = response.data;
            // An empty list ends with a toast and no navigation.
            if (ListUtils.isEmpty(list)) {
                mView.toast(getString(R.string.transfer_billing_f_no_transfer_order_in_this_warehouse));
                return;
            }

            // Names are filled into the same objects that go into the bundle below, so fragment 1
            // receives orders that already carry warehouse names.
            for (TransferInfo info : list) {
                String fromno = getWarehouse(info.from_warehouse_id).name;
                String tono = getWarehouse(info.to_warehouse_id).name;
                info.from_warehouse_no = StringUtils.isEmpty(fromno) ? "" : fromno;
                info.to_warehouse_no = StringUtils.isEmpty(tono) ? "" : tono;
            }

            Bundle data = new Bundle();

            data.putParcelableArrayList("transfer_no_info", response.data);
            // Fragment 1 also gets the view's type alongside the order list.
            data.putInt("type", mView.getType());
            mView.goFragmentSafe(1, data);
        }
    }
}
