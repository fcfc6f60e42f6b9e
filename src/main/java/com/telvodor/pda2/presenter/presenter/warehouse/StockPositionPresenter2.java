/*
 * Drives a stock-position screen for one DetailStock, offering a quick count (inventory) and a
 * transfer to another position. initWithData must run first. It takes the record and the display
 * mode from the bundle, resets the count to "0", prints the details, and reads the user's rights
 * to decide which actions the view offers. Scanned barcodes either fill in the transfer
 * destination or go through the base goods search to afterSearchedOneGoods, which adds one to the
 * count for each matching scan. onTransferSubmit validates a transfer and may pause on a confirm
 * dialog; onTransferSubmitStep2 then sends it, and TransferCallback handles the reply.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdInfo;
import com.telvodor.pda2.library.bean.TransferDetailInfo;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.presenter.IStockPositionPresenter;
import com.telvodor.pda2.library.view.IStockPositionView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StockPositionPresenter2 extends BaseGoodsPresenter<IStockPositionView> implements IStockPositionPresenter {
    /**
     * 0 shows expiry and batch details; any other value shows the move stock count instead. A
     * value of 1 also changes the count method and the transfer mode.
     */
    private int mShowMode;
    DetailStock mStock;
    /**
     * Destination and quantity kept from the last transfer attempt, so confirming dialog 5 can
     * resume with the same values.
     */
    private String mDstPosition = null;
    private String mTransferNum = null;
    /**
     * Starts at 1 and is set by onOperateModuleChanged. It decides which field shows the count,
     * and at 2 it lets a scan fill an empty destination.
     */
    private int mOperateType = 1;
    private boolean isDefault = false;
    private boolean showInventory = false;
    private boolean showTransfer = false;
    private JSONObject right;


    public StockPositionPresenter2(IStockPositionView view) {
        super(view);
    }


    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suite goods can't be counted here. For a matching spec the count grows by one as a
        // decimal string, e.g. "3" becomes "4", and goes to field 1 in module 1 and to field 2
        // otherwise.
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit), true);
        } else {
            if (goods.spec_no.equals(mStock.spec_no)) {
                mStock.pd_num = DecimalMath.add(mStock.pd_num, "1");
                if (mOperateType == 1) {
                    mView.setText(1, mStock.pd_num);
                } else {
                    mView.setText(2, mStock.pd_num);
                }
            } else {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.stock_query_f_spec_no_not_equal), true);
            }
        }
    }


    @Override
    public void initWithData(Bundle bundle) {

        mStock = bundle.getParcelable("mSkuIndex");
        mShowMode = bundle.getInt("inventory");
        // The count always starts from zero, whatever value came in the bundle.
        mStock.pd_num = "0";
        StringBuilder sb = new StringBuilder();

        if (mShowMode == 0) {
            sb.append(getString(R.string.goods_f_tag_spec_no_colon));
            sb.append(mStock.spec_no);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_goods_name_colon));
            sb.append(mStock.goods_name);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_spec_name_colon));
            sb.append(mStock.spec_name);
            sb.append("\n");
            sb.append(getString(R.string.position_f_tag_position_message_colon));
            sb.append(mStock.position_no);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_expire_date_colon));
            sb.append(mStock.expire_date);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_batch_no_colon));
            sb.append(mStock.batch_no);
            sb.append("\n");
            sb.append(getString(R.string.stock_query_f_now_stock_num));
            sb.append(mStock.stock_num);
            sb.append("\n");
            sb.append(getString(R.string.transfer_f_tag_available_transfer_num_colon));
            // The available count comes from stock_num and reserve_num, the same pair
            // onTransferSubmit checks against.
            sb.append(Goods.subtract(mStock.stock_num, mStock.reserve_num));
        } else {
            sb.append(getString(R.string.goods_f_tag_spec_no_colon));
            sb.append(mStock.spec_no);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_goods_name_colon));
            sb.append(mStock.goods_name);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_spec_name_colon));
            sb.append(mStock.spec_name);
            sb.append("\n");
            sb.append(getString(R.string.position_f_tag_position_message_colon));
            sb.append(mStock.position_no);
            sb.append("\n");
            sb.append(getString(R.string.goods_f_tag_move_stock_num_colon));
            sb.append(mStock.move_stock_num);
            sb.append("\n");
            sb.append(getString(R.string.stock_query_f_now_stock_num));
            sb.append(mStock.stock_num);
            sb.append("\n");
            sb.append(getString(R.string.transfer_f_tag_available_transfer_num_colon));
            sb.append(Goods.subtract(mStock.stock_num, mStock.reserve_num));
        }
        mView.setText(4, sb.toString());

        // Each action is offered only when its right key is present in the rights object.
        right = super.getRights();
        showInventory = right.has("pda_stock_fast_pd");
        showTransfer = right.has("pda_stock_position_fast_query");
        mView.showPdOrTransfer(showInventory, showTransfer, mShowMode);
    }

    @Override
    public void onCheckedChanged(boolean checked) {
        this.isDefault = checked;
    }

    @Override
    public void onConfirmClick(int what) {
        // Dialog 5 is the over-available warning from onTransferSubmit; confirming it sends the
        // transfer with the values stored at that point. Other ids go to the base class.
        switch (what) {
            case 5:
                onTransferSubmitStep2(mDstPosition, mTransferNum);
                break;
            default:
                super.onConfirmClick(what);
                break;
        }
    }

    /*盘点,更新库存*/
    @Override
    public void onInventorySubmit(String stockNum) {
        if (StringUtils.isEmpty(stockNum)) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.stock_query_f_input_inventory_num_please), true);
        } else {
            mView.showLoadingView(true);
            int pd_method;
            // pd_method is 0 when the record has no position, 1 in show mode 1, and 2 otherwise.
            // The entered count is sent as a one-item batch and is also passed to the callback.
            if (TextUtils.isEmpty(mStock.position_no)) {
                pd_method = 0;
            } else if (mShowMode == 1) {
                pd_method = 1;
            } else {
                pd_method = 2;
            }
            PdInfo info = new PdInfo(mStock.warehouse_id, mStock.spec_id, stockNum, mStock);
            List<PdInfo> listPd = new ArrayList<>();
            listPd.add(info);
            mRepository.fastBatchPd(pd_method, mStock.warehouse_id, listPd, new StockPosition2InventorySubmitCallback(this, stockNum));
        }
    }

    @Override
    public void onOperateModuleChanged(int type, String oriNum) {
        // An empty field counts as "0". Storing it in pd_num means later scans add to the typed
        // value rather than to the old count.
        oriNum = StringUtils.isEmpty(oriNum) ? "0" : oriNum;
        mStock.pd_num = oriNum;
        mOperateType = type;
    }

    @Override
    public void onPosChanged(String content) {
        mDstPosition = content;
    }

    @Override
    public void onScanBarcode(String barcode) {
        Log.d("barcode", barcode);
        // In module 2, the first scan while no destination is set becomes the destination and is
        // shown in field 3; later scans search for goods.
        if (mOperateType == 2 && StringUtils.isEmpty(mDstPosition)) {
            mDstPosition = barcode;
            mView.setText(3, barcode);
        } else {
            /*当货位不编辑的时候才可以获取焦点并搜索商品*/
            if (!mView.isPositionFocused()) {
                super.onScanBarcode(barcode);
            }
        }
    }


    /*权限点:pda_stock_position_fast_query*/
    @Override
    public void onTransferSubmit(String dstPosition, String transferNum) {
        // Stored before validation so that a later dialog confirm can reuse them.
        mDstPosition = dstPosition;
        mTransferNum = transferNum;
        if (TextUtils.isEmpty(mStock.position_no)) {
            mView.toast(getString(R.string.stock_query_f_no_stock_num));
            return;
        }
        if (StringUtils.isEmpty(dstPosition)) {
            mView.toast(getString(R.string.position_f_input_correct_message));
            return;
        }
        if (StringUtils.isEmpty(transferNum)) {
            mView.toast(getString(R.string.stock_query_f_input_transfer_num_please));
            return;
        }

        try {
            // Checks run in order: zero is rejected, more than stock_num is rejected, and more
            // than stock minus reserved asks for confirmation. E.g. with stock 10 and 4 reserved,
            // 11 is refused, 7 raises dialog 5, and 6 goes straight through. Text that DecimalMath
            // can't parse ends in the catch.
            if (DecimalMath.compare("0", transferNum) == 0) {
                mView.toast(getString(R.string.stock_query_f_stock_num_error));
                return;
            } else if (DecimalMath.compare(transferNum, mStock.stock_num) == 1) {
                mView.toast(getString(R.string.stock_query_f_stock_num_cant_more_than_stock_num));
                return;
            } else if (DecimalMath.compare(transferNum, DecimalMath.subtract(mStock.stock_num, mStock.reserve_num)) == 1) {
                mView.popConfirmDialog(5, getString(R.string.stock_query_f_stock_num_more_than_stock_num_continue));
                return;
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.stock_query_f_pleases_input_right_transfer_num));
            return;
        }

        onTransferSubmitStep2(dstPosition, transferNum);
    }

    public void onTransferSubmitStep2(String dstPosition, String transferNum) {
        mView.showLoadingView(true);
        TransferInfo transferInfo = new TransferInfo(mStock.warehouse_no);
        // Takes the current outer number; TransferCallback refreshes it after a success so the
        // next transfer gets another.
        transferInfo.outer_no = getOuterNO();
        if (mShowMode == 1)
            transferInfo.mode = 1;
        List<TransferDetailInfo> listTransDetail = new ArrayList<>();
        TransferDetailInfo transDetailInfo = new TransferDetailInfo(dstPosition, transferNum, mStock);
        // is_set_default carries the checkbox state from onCheckedChanged as 1 or 0.
        transDetailInfo.is_set_default = isDefault ? 1 : 0;
        listTransDetail.add(transDetailInfo);

        mRepository.submitStockTransfer(transferInfo, listTransDetail, new TransferCallback(this));
    }

    @Override
    public void searchPosition() {
        mView.goPositionActivity(mStock.spec_no, mStock.spec_id, mStock.warehouse_id);
    }
}
