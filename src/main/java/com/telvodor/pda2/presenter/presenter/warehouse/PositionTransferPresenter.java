/*
 * Collects goods picked from source positions for a warehouse transfer and submits them as a bill.
 * mGoodsList holds the picked goods, and sortPositionList groups them by position into
 * mPositionList, the rows the view shows. That grouping is rebuilt on resume and after a deletion.
 * Scanning a barcode or picking a summary row searches the position, and afterSearchPosition then
 * opens fragment 0 with that position, the full goods list and that position's goods. Submit and
 * delete-save both build their request through getSubmitInfo and differ only in the callback that
 * handles the result.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionStepTransfer;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.presenter.presenter.BaseTransferPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class PositionTransferPresenter extends BaseTransferPresenter<IBaseTransferView> {
    /**
     * Index into mGoodsList chosen by click id 7. It is held until the confirm dialog returns with
     * the same request code.
     */
    private int mDeletePosition;
    private ArrayList<Goods> mGoodsList = new ArrayList<>();
    private ArrayList<PositionStepTransfer> mPositionList = new ArrayList<>();
    /**
     * Running total for click id 11, which resets it to "0" before summing check_num over all
     * goods with DecimalMath.
     */
    String mGoodsCount = "0";

    public PositionTransferPresenter(IBaseTransferView baseTransferView) {
        super(baseTransferView);
    }

    private void accumulateGoodsCount(Goods goods) {
        mGoodsCount = DecimalMath.add(mGoodsCount, goods.check_num);
    }

    /**
     * Returns true as soon as one goods entry has a check_num that Goods.compare finds different
     * from "0". An empty list gives false, which blocks submission.
     */
    private boolean checkCanSubmit() {
        for (Goods goods : mGoodsList) {
            if (Goods.compare(goods.check_num, "0") != 0) {
                return true;
            }
        }
        return false;
    }

    private ArrayList<Goods> getSamePositionGoods(String positionNo) {
        ArrayList<Goods> positionGoodsList = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            if (goods.position_no.equals(positionNo)) {
                // Each match is passed through toJson and toObject instead of being added as the
                // same reference.
                positionGoodsList.add(toObject(toJson(goods), Goods.class));
            }
        }
        return positionGoodsList;
    }

    private List<Map<String, Object>> getSubmitInfo() {
        List<Map<String, Object>> orderList = new ArrayList<>();
        // Each goods entry becomes its own order with a single goods_info item, so two goods from
        // the same position produce two orders. goods_sn_list is added only when serial numbers
        // are present.
        for (Goods goods : mGoodsList) {
            Map<String, Object> order = new HashMap<>();
            orderList.add(order);
            order.put("from_position_id", goods.position_id);
            order.put("to_position_id", goods.to_position_id);
            List<Map<String, Object>> goodsList = new ArrayList<>();
            order.put("goods_info", goodsList);

            Map<String, Object> goodsBodyInfo = new HashMap<>();
            goodsBodyInfo.put("spec_id", goods.spec_id);
            goodsBodyInfo.put("is_sn_enable", goods.is_sn_enable);
            if (goods.snInfoList != null && goods.snInfoList.size() > 0) {
                goodsBodyInfo.put("goods_sn_list", goods.snInfoList);
            }
            goodsBodyInfo.put("transfer_out_num", goods.check_num);
            goodsBodyInfo.put("expire_date", goods.expire_date);
            goodsBodyInfo.put("batch_id", goods.batch_id);
            goodsBodyInfo.put("remark", goods.remark);
            goodsList.add(goodsBodyInfo);
        }
        return orderList;
    }

    /**
     * Clears and refills the list object that was handed to showData in initWithData, rather than
     * replacing it. Example: A at P1 with 2, B at P1 with 3 and C at P2 with 1 give P1 with
     * type_num 2 and goods_num 5, and P2 with 1 and 1.
     */
    private void sortPositionList() {
        mPositionList.clear();
        for (Goods goods : mGoodsList) {
            boolean existSamePositionNo = false;
            for (PositionStepTransfer stepTransfer : mPositionList) {
                if (goods.position_no.equals(stepTransfer.position_no)) {
                    existSamePositionNo = true;
                    stepTransfer.type_num = DecimalMath.add(stepTransfer.type_num, "1");
                    stepTransfer.goods_num = DecimalMath.add(stepTransfer.goods_num, goods.check_num);
                }
            }
            if (!existSamePositionNo) {
                PositionStepTransfer positionStepTransfer = new PositionStepTransfer();
                positionStepTransfer.position_no = goods.position_no;
                positionStepTransfer.position_id = goods.position_id;
                positionStepTransfer.type_num = "1";
                positionStepTransfer.goods_num = goods.check_num;
                mPositionList.add(positionStepTransfer);
            }
        }
    }

    @Override
    protected void afterSearchPosition(String positionNo) {
        // Only the first position whose number matches is used. If none matches, nothing is
        // opened.
        for (Position position : mTempPositionList) {
            if (position.position_no.equals(positionNo)) {
                Bundle arguments = new Bundle();
                arguments.putParcelable("from_position", position);
                arguments.putParcelableArrayList("goods_list", mGoodsList);
                arguments.putParcelableArrayList("show_list", getSamePositionGoods(positionNo));
                arguments.putInt("mode", 0);
                arguments.putString("transfer_mode", mMode);
                arguments.putString("from_warehouse_id", mFromWarehouse.warehouse_id);
                arguments.putString("from_warehouse_no", mFromWarehouse.warehouse_no);
                arguments.putString("to_warehouse_id", this.mToWarehouse.warehouse_id);
                mView.goFragmentSafe(0, arguments);
                break;
            }
        }
    }

    @Override
    public void initWithData(Bundle data) {
        mFromWarehouse = data.getParcelable("from_warehouse");
        mToWarehouse = data.getParcelable("to_warehouse");
        mMode = data.getString("mode");
        this.mContact = data.getString("contact");
        this.mTelNo = data.getString("telno");
        this.mAddress = data.getString("address");
        this.mLogisticsId = data.getString("logistics_id");
        this.mRemark = data.getString("remark");
        mView.initWithValue(mMode);
        mView.showData("", mPositionList);
    }

    @Override
    public void onClick(int id, String input) {
        switch (id) {
            case 5:
                // A non-numeric index is logged and falls back to 0, so the first summary row is
                // searched.
                int position = 0;
                try {
                    position = Integer.parseInt(input);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                onScanBarcode(mPositionList.get(position).position_no);
                break;
            case 4:
                // Submission is refused while every picked quantity is zero.
                if (!checkCanSubmit()) {
                    mView.toast(getString(R.string.transfer_billing_f_num_is_zero_submit_forbid));
                    return;
                } else {
                    saveBill(true, getSubmitInfo(), new PositionTransferTransferSubmitCallback(this));
                }
                break;
            case 7:
                mDeletePosition = Integer.parseInt(input);
                mView.popConfirmDialog(id, getString(R.string.transfer_billing_f_confirm_to_delete_goods));
                break;
            case 11:
                // Refreshes the summary: the count of goods kinds is the list size and the total
                // is the check_num sum. For example, quantities 2 and 3 show 2 and 5.
                mGoodsCount = "0";
                StreamSupport.stream(mGoodsList).forEach(goods -> accumulateGoodsCount(goods));
                mView.refreshSummaryView(mGoodsList.size() + "", mGoodsCount);
                break;
            case 10:
                saveBill(true, getSubmitInfo(), new DeleteGoodsCallback(this));
                break;
            default:
                super.onClick(id, input);
        }
    }

    @Override
    public void onConfirmClick(int requestCode) {
        switch (requestCode) {
            case 7:
                // Removes the entry remembered by click id 7, then regroups positions so the
                // totals no longer include that entry's quantity.
                mGoodsList.remove(mDeletePosition);
                sortPositionList();
                mView.refreshListView();
                break;
            default:
                super.onConfirmClick(requestCode);
        }
    }

    @Override
    public void onResume() {
        // Regrouped on every resume so the position rows match mGoodsList before the view redraws.
        sortPositionList();
        mView.refreshListView();
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Blank scans are ignored, and any other barcode is searched as a position number.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        searchPosition(barcode);
    }
}
