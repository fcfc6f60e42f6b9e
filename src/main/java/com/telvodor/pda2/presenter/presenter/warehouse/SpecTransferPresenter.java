/*
 * Drives a stock transfer-out screen. Scanned barcodes are looked up in the source warehouse and
 * matched against mGoodsList. A match is either added as a new line, after a stock check and a
 * destination position lookup, or has its count raised. When the auto-check setting is on,
 * serial-tracked goods go through a server serial check instead. Line counts are capped at each
 * line's available stock. The package's callback classes write back into mGoodsList, snGoods and
 * stockoutTransferAutoCheck. onClick actions build a payload with getInfo and save it, and confirm
 * dialogs finish deletes and serial prompts.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.DetailStock;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IBaseTransferView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.presenter.BaseTransferPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class SpecTransferPresenter extends BaseTransferPresenter<IBaseTransferView> {
    ArrayList<Goods> mGoodsList = new ArrayList<>();
    /**
     * Running total of check_num across all lines, rebuilt from "0" by action 11.
     */
    private String mGoodsCount = "0";
    /**
     * Index into mGoodsList set by action 12 and read back in upDatePosition, so the chosen
     * position is written to the line the user picked.
     */
    private int mCurrentPosition = 0;
    /**
     * Set by action 7 and used when confirm dialog 7 is accepted, so it must still point at the
     * intended line at that time.
     */
    private int mDeletePosition;
    /**
     * Lines sent in the payload with quantity "0" when their spec_id is no longer in mGoodsList.
     */
    private ArrayList<Goods> mSavedGoodsList = new ArrayList<>();

    /**
     * Read from settings in initWithData. When true, goods whose SnOrDoubleEnabled is true are
     * counted by serial scans rather than by plain scans.
     */
    boolean stockoutTransferAutoCheck;
    /**
     * Line waiting for a serial, kept so that confirm dialog 13 can open the serial page for it.
     */
    Goods snGoods;

    public SpecTransferPresenter(IBaseTransferView baseView) {
        super(baseView);
    }

    private void addNewGoods(Goods goods) {
        if (goods.position_stocks == null || goods.position_stocks.size() == 0) {
            mView.toast(getString(R.string.transfer_billing_f_goods_stock_num_is_zero));
            return;
        } else {
            // 累计各库位的可用库存（库存减预占）
            goods.stock_num = "0";
            for (DetailStock detailStock :
                    goods.position_stocks) {
                // Example: positions with stock 10 reserved 3 and stock 5 reserved 5 give 7 + 0 =
                // 7.
                goods.stock_num = Goods.add(goods.stock_num, Goods.subtract(detailStock.stock_num, detailStock.reserve_num));
            }
            // Only a total of exactly zero stops here.
            if (Goods.compare("0", goods.stock_num) == 0) {
                mView.toast(getString(R.string.transfer_billing_f_goods_stock_num_short));
                return;
            }
        }
        mView.showLoadingView(true);
        // The line is not in the list yet. StockinPositionCallback fills in its destination
        // position, sets its first count and appends it.
        mRepository.queryStockinPosition(mToWarehouse.warehouse_id,
                goods.spec_id, "1", new StockinPositionCallback(this, goods));
    }

    private void accumulateCheckNum(Goods subGoods) {
        mGoodsCount = DecimalMath.add(mGoodsCount, subGoods.check_num);
    }

    /**
     * Returns true as soon as any line has a non-zero check_num; an empty list gives false.
     */
    private boolean checkCanSubmit() {
        for (Goods goods :
                mGoodsList) {
            if (Goods.compare(goods.check_num, "0") != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the save payload. Each line gets one map holding the source warehouse id prefixed
     * with "-" (id 8 gives "-8"), the line's destination position id and a one-element goods_info
     * list.
     */
    private List<Map<String, Object>> getInfo() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods goods :
                mGoodsList) {
            Map<String, Object> map = new HashMap<>();
            list.add(map);
            map.put("from_position_id", "-" + mFromWarehouse.warehouse_id);
            map.put("to_position_id", goods.to_position_id);
            List<Map<String, Object>> listGoodsInfo = new ArrayList<>();
            map.put("goods_info", listGoodsInfo);
            //GoodsInfo
            Map<String, Object> goodsInfo = new HashMap<>();

            goodsInfo.put("spec_id", goods.spec_id);
            goodsInfo.put("is_sn_enable", goods.is_sn_enable);
            // goods_sn_list is left out entirely for lines with no serials.
            if (goods.snInfoList != null && goods.snInfoList.size() > 0) {
                goodsInfo.put("goods_sn_list", goods.snInfoList);
            }
            goodsInfo.put("transfer_out_num", goods.check_num);
            goodsInfo.put("expire_date", goods.expire_date);
            goodsInfo.put("batch_id", goods.batch_id);
            goodsInfo.put("remark", goods.remark);
            listGoodsInfo.add(goodsInfo);
        }
        // Saved lines are matched to current lines by spec_id. Only the ones no longer present are
        // sent, with quantity "0" and without is_sn_enable.
        for (Goods goods :
                mSavedGoodsList) {
            Goods findOne = StreamSupport.stream(mGoodsList).filter(item -> goods.spec_id.equals(item.spec_id)).findAny().orElse(null);
            if (findOne != null) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            list.add(map);
            map.put("from_position_id", "-" + mFromWarehouse.warehouse_id);
            map.put("to_position_id", goods.to_position_id);
            List<Map<String, Object>> listGoodsInfo = new ArrayList<>();
            map.put("goods_info", listGoodsInfo);
            //GoodsInfo
            Map<String, Object> goodsInfo = new HashMap<>();

            goodsInfo.put("spec_id", goods.spec_id);
            if (goods.snInfoList != null && goods.snInfoList.size() > 0) {
                goodsInfo.put("goods_sn_list", goods.snInfoList);
            }
            goodsInfo.put("transfer_out_num", "0");
            goodsInfo.put("expire_date", goods.expire_date);
            goodsInfo.put("batch_id", goods.batch_id);
            goodsInfo.put("remark", goods.remark);
            listGoodsInfo.add(goodsInfo);
        }
        return list;
    }

    private void jumpToSnCheckPage(Goods goods) {
        Bundle bundle = new Bundle();
        //需要把要操作的商品Goods 传入snCheck页面
        bundle.putParcelable("goods", goods);
        bundle.putString("selWareHouseNo", mFromWarehouse.warehouse_no);
        bundle.putInt("StockInType", 77);
        mView.goFragmentSafe(52, bundle);
    }

    private void searchGoods(String barcode) {
        // StockSearchCallback hides this loading view when the lookup reply arrives.
        mView.showLoadingView(true);
        mRepository.queryStockDetailWithoutCostPrice(mFromWarehouse.warehouse_no,
                "", barcode, "", 0, "1", "1",
                new StockSearchCallback(this));
    }

    final void stockoutTransferSnCheck(Goods scannedGoods, Goods listGoods) {
        List<String> sn_list = listGoods.sn_list;

        // A serial already in this line's sn_list is rejected locally with a toast and an error
        // sound, with no server call.
        if (sn_list != null
                && sn_list.contains(scannedGoods.sn)) {
            mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
            mView.playSound(Constants.SOUND_ERROR);
            return;
        }
        mView.showLoadingView(true);
        mRepository.checkTransferStockoutSn(scannedGoods.sn, scannedGoods.spec_id, mFromWarehouse.warehouse_id, new SnCheckCallback(this, listGoods, scannedGoods));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Lines are matched by spec_no here, while getInfo matches saved lines by spec_id.
        Goods findOne = StreamSupport.stream(mGoodsList).filter(item -> item.spec_no.equals(goods.spec_no)).findAny().orElse(null);
        if (findOne == null) {
            addNewGoods(goods);
            return;
        }
        // For serial-tracked lines under auto-check, the scan does not count by itself. A carried
        // serial is checked with the server; otherwise confirm dialog 13 offers the serial page
        // for the existing line.
        if (stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
            snGoods = findOne;
            if (StringUtils.isNotEmpty(goods.sn)) {
                stockoutTransferSnCheck(goods, findOne);
            } else {
                mView.popConfirmDialog(13, getString(R.string.stock_inventory_f_sure_add_sn));
            }
            return;
        }
        // Example: with stock_num 5, check_num 5 becomes 6. compare(5, 6) is -1, so the count is
        // set back to 5 and a shortage toast is shown.
        findOne.addCheckNum("1");
        if (Goods.compare(findOne.stock_num, findOne.check_num) == -1) {
            findOne.check_num = findOne.stock_num;
            mView.toast(getString(R.string.transfer_billing_f_goods_stock_num_short));
        }
        mView.refreshListView();
    }

    @Override
    public void changeGoodsNum(Goods goods, String nNum) {
        try {
            // Float.valueOf only validates the input. Text that does not parse is rejected with
            // the too-large message and the count is left unchanged.
            Float.valueOf(nNum);
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_f_input_num_too_large));
            return;
        }
        // A value above stock_num is first stored, then lowered to stock_num.
        goods.check_num = nNum;
        if (Goods.compare(goods.stock_num, nNum) == -1) {
            goods.check_num = goods.stock_num;
            mView.toast(getString(R.string.transfer_billing_f_goods_stock_num_short));
        }
        mView.refreshListView();
    }

    @Override
    public void initWithData(Bundle bundle) {
        // 读取：调出仓库，调入仓库，模式，收货人，联系电话，收货地址，物流公司，备注
        mFromWarehouse = bundle.getParcelable("from_warehouse");
        mToWarehouse = bundle.getParcelable("to_warehouse");
        mMode = bundle.getString("mode");
        mContact = bundle.getString("contact");
        mTelNo = bundle.getString("telno");
        mAddress = bundle.getString("address");
        mLogisticsId = bundle.getString("logistics_id");
        mRemark = bundle.getString("remark");

        // Read once here, this setting decides how later scans, item clicks and new lines are
        // counted.
        stockoutTransferAutoCheck = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockout_transfer_auto_check");

        mView.initWithValue(mGoodsList);
    }

    @Override
    public void onClick(int id, String param) {

        switch (id) {
            case 10: {
                // Saves the current payload; DeleteBillCallback then reports success and closes
                // the screen.
                List<Map<String, Object>> info = getInfo();
                saveBill(true, info, new DeleteBillCallback(this));
            }
            break;

            case 4: {
                // With mTransferId "0" and no non-zero line, submitting is refused. With any other
                // id and no non-zero line, a delete confirmation is offered instead of saving.
                if (mTransferId.equals("0") && !checkCanSubmit()) {
                    mView.toast(getString(R.string.transfer_billing_f_num_is_zero_submit_forbid));
                    return;
                }
                if (!checkCanSubmit()) {
                    mView.popDeleteConfirmDialog();
                    return;
                }
                List<Map<String, Object>> info = getInfo();
                saveBill(true, info, new SubmitBillCallback(this));
            }
            break;
            case 5:
                // param is a list index; a null or empty param ignores the click.
                if (null == param || param.length() <= 0) {
                    break;
                }
                Goods goods = mGoodsList.get(Integer.parseInt(param));
                if (stockoutTransferAutoCheck && goods.SnOrDoubleEnabled()) {
                    jumpToSnCheckPage(goods);
                } else {
                    mView.popItemEditDialog(getString(R.string.transfer_billing_f_change_num), goods);
                }
                break;
            case 7:
                mDeletePosition = Integer.parseInt(param);
                // The line is removed only after confirm dialog 7 is accepted.
                mView.popConfirmDialog(7, getString(R.string.transfer_billing_f_delete_this_goods));
                break;
            case 11:
                // The total is reset before summing so that repeated refreshes do not add counts
                // twice. Example: lines counting 2 and 3 show size 2 and total 5.
                mGoodsCount = "0";
                StreamSupport.stream(mGoodsList).forEach(item -> accumulateCheckNum(item));
                mView.refreshSummaryView("" + mGoodsList.size(), mGoodsCount);
                break;
            case 12:
                try {
                    // If param does not parse, the previously selected index is kept and that
                    // line's position page opens.
                    mCurrentPosition = Integer.parseInt(param);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // upDatePosition later writes the position chosen here back to this same line.
                mView.goPositionActivity(mGoodsList.get(mCurrentPosition).spec_no, mGoodsList.get(mCurrentPosition).spec_id, mGoodsList.get(mCurrentPosition).to_position_no, mToWarehouse.warehouse_id);
                break;
            default:
                super.onClick(id, param);
                break;
        }
    }

    @Override
    public void onConfirmClick(int id) {
        switch (id) {
            case 7:
                // Removes the index stored by action 7.
                mGoodsList.remove(mDeletePosition);
                mView.refreshListView();
                break;
            case 13:
                // snGoods is null until a serial prompt has been set up, so a confirm without one
                // does nothing.
                if (snGoods != null) {
                    jumpToSnCheckPage(snGoods);
                }
                break;
            default:
                super.onConfirmClick(id);
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Empty scans are ignored without showing loading.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        searchGoods(barcode);
    }

    @Override
    public void upDatePosition(String positionNo, String positionId) {
        // Writes to the line chosen by the last action 12.
        mGoodsList.get(mCurrentPosition).to_position_no = positionNo;
        mGoodsList.get(mCurrentPosition).to_position_id = positionId;
        mView.refreshListView();
    }
}
