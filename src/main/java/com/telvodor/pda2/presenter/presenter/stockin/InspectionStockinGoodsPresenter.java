/*
 * Drives a scan-based inspection stock-in screen: barcodes are looked up through the inherited
 * goods search, and afterSearchedOneGoods either adds the matching line from the inspection's
 * goods to mGoodsList or raises the quantity of a line already there. Serial-numbered goods are
 * checked one serial at a time through SnCheckCallback, which records the serial, adds one unit
 * and calls refreshListAndSum to redraw the row and the kind/count summary. initWithData must run
 * first, because it sets inspection, mInspectionGoods and the warehouse number that every later
 * step reads. Submission is blocked while stockinOverNum reports lines at zero or above their
 * expected quantity.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.InspectionInfo;
import com.telvodor.pda2.library.view.IInspectionStockinGoodsView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class InspectionStockinGoodsPresenter extends BaseGoodsListPresenter<IInspectionStockinGoodsView> {
    /**
     * Request code for the confirm dialog raised in onGoodsItemClick; case 2 of onConfirmClick
     * matches it and reopens the serial page.
     */
    private static final int JUMP_TO_SN_CHECK = 2;
    /**
     * Position chosen through onClick case 4; when not empty it replaces the scanned goods' own
     * position on lines newly taken from the inspection order.
     */
    String positionNo = "";
    /**
     * Line last sent to, or offered, the serial page; onResume redraws it when this screen
     * returns, so changes to it show up.
     */
    private Goods jumpToSnCheckGoods;
    private InspectionInfo inspection;
    /**
     * Goods lines of the inspection order; scans are accepted only for spec_no values found here,
     * and the matched objects themselves are added to mGoodsList.
     */
    private List<Goods> mInspectionGoods;

    public InspectionStockinGoodsPresenter(IInspectionStockinGoodsView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    private void checkStockin() {
        String overStr = stockinOverNum();
        // An empty message from stockinOverNum means every line passed, so the goods are submitted
        // at once; otherwise the message is put into the formatted toast.
        if ("".equals(overStr)) {
            submitInspectionStockin();
        } else {
            mView.toast(String.format(getString(R.string.inspection_stockin_f_disable_stock_in),overStr));
        }

    }

    /**
     * Opens the serial page for one line through goFragmentSafe, passing the goods and the current
     * warehouse number in the bundle.
     */
    private void jumpToSnCheckPage(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goods", goods);
        bundle.putString("selWareHouseNo", mWarehouse.warehouse_no);
        bundle.putInt("StockInType", 78);
        mView.goFragmentSafe(52, bundle);
    }

    private void onClickSearchPosition(String position) {
        mView.showLoadingView(true);
        // Looks the typed position up in the inspection's warehouse;
        // InspectionStockinGoodsPositionSearchCallback handles the result.
        mRepository.queryWarehousePositionOfTypeZero(inspection.warehouse_id, position, new InspectionStockinGoodsPositionSearchCallback(this));
    }

    private void stockInSnCheck(Goods goods) {
        mView.showLoadingView(true);
        // The server checks this serial for the spec; SnCheckCallback records it and adds one unit
        // only when the check succeeds.
        GoodsDataRepository.getInstance().checkStockinSn(goods.sn, goods.spec_id, new SnCheckCallback(this, goods));
    }

    /**
     * Builds the text that blocks submission from two comma-joined name lists: lines at zero or
     * less, and lines above expect_num. Example: A at "0" and B at "5" with "3" expected gives the
     * zero message with "A", a comma, then the over message with "B"; if every line passes, the
     * result is empty.
     */
    private String stockinOverNum() {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (DecimalMath.compare(mGoodsList.get(i).stockin_num,"0") <= 0) {
                sb.append(mGoodsList.get(i).goods_name);
                sb.append(",");
            }
            if (DecimalMath.compare(mGoodsList.get(i).stockin_num,mGoodsList.get(i).expect_num) > 0) {
                sb2.append(mGoodsList.get(i).goods_name);
                sb2.append(",");
            }
        }
        if (!StringUtils.isEmpty(sb.toString())) {
            // Drops the trailing comma left by the loop.
            sb.deleteCharAt(sb.length() - 1);
            message.append(String.format(getString(R.string.inspection_stockin_f_disable_stock_in_zero),sb.toString()));
        }
        if (!StringUtils.isEmpty(sb2.toString())) {
            sb2.deleteCharAt(sb2.length() - 1);
            if (message.length() > 0) {
                message.append(",");
            }
            message.append(String.format(getString(R.string.inspection_stockin_f_disable_stock_in_over),sb2.toString()));
        }
        return message.toString();
    }

    private void submitInspectionStockin() {
        // Each line becomes a plain map of the fields sent with the stock-in; goods_sn_list is
        // added only when serials were collected.
        List<Map> goodsList = new ArrayList<>();
        for (Goods goods : mGoodsList) {
            Map goodsMap = new HashMap<>();
            goodsMap.put("spec_no", goods.spec_no);
            goodsMap.put("spec_id", goods.spec_id);

            goodsMap.put("position_no", goods.position_no);
            goodsMap.put("stockin_num", goods.stockin_num);
            goodsMap.put("cost_price", goods.cost_price);
            goodsMap.put("is_sn_enable", goods.is_sn_enable);
            if (goods.snInfoList != null && goods.snInfoList.size() > 0) {
                goodsMap.put("goods_sn_list", goods.snInfoList);
            }

            goodsList.add(goodsMap);
        }
        mView.showLoadingView(true);
        mRepository.stockinQualityInspection(inspection, goodsList, new InspectionStockinGoodsSubmitCallback(this));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Goods with double serials are refused before any list change.
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn),true);
            return;
        }
        if (mGoodsList == null) {
            return;
        }
        // The first line with the same spec_no decides the path: none means the goods must come
        // from the inspection order, a match means the existing line grows.
        Goods tempGoods = StreamSupport.stream(mGoodsList).filter(goods1 -> goods1.spec_no.equals(goods.spec_no)).findFirst().orElse(null);
        if (tempGoods == null) {
            Goods sourceTempGoods = StreamSupport.stream(mInspectionGoods).filter(goods1 -> goods1.spec_no.equals(goods.spec_no)).findFirst().orElse(null);
            if (sourceTempGoods == null) {
                mView.playSound(Constants.SOUND_ERROR);
                mView.toast(getString(R.string.inspection_return_f_goods_not_in_order));
                return;
            }
            // Plain goods start at one unit; serial goods start at zero because each serial is
            // counted only after SnCheckCallback accepts it.
            if (!goods.SNEnabled()) {
                sourceTempGoods.stockin_num = "1";
            }else {
                sourceTempGoods.stockin_num = "0";
                sourceTempGoods.sn = goods.sn;
                sourceTempGoods.is_sn_enable = goods.is_sn_enable;
                sourceTempGoods.is_sn_enabled = goods.is_sn_enabled;
            }

            sourceTempGoods.cloneBaseMessage(goods);
            if (!StringUtils.isEmpty(positionNo)) {
                sourceTempGoods.position_no = positionNo;
            }else {
                sourceTempGoods.position_no = goods.position_no;
            }
            // Added before the serial check so SnCheckCallback can find the line in mGoodsList by
            // spec_id.
            mGoodsList.add(sourceTempGoods);
            if (goods.SNEnabled()) {
                if (!StringUtils.isEmpty(goods.sn)) {
                    // A serial already recorded on this line is refused with the error sound
                    // instead of being checked again.
                    if (sourceTempGoods.snInfoList != null && StreamSupport.stream(sourceTempGoods.snInfoList).anyMatch(snInfo -> goods.sn.equals(snInfo.getSn()))) {
                        mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
                        mView.playSound(Constants.SOUND_ERROR);
                        return;
                    }
                    stockInSnCheck(sourceTempGoods);
                }else {
                    // A serial item scanned without its serial stays at zero, and the user is
                    // asked to scan the serial.
                    refreshListAndSum(sourceTempGoods);
                    mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                }
            }else {
                refreshListAndSum(sourceTempGoods);
            }
        }else {
            if (goods.SNEnabled()) {
                if (StringUtils.isEmpty(goods.sn)) {
                    // An item already in the list that needs serials but came without one sends
                    // the user to the serial page for that line.
                    jumpToSnCheckGoods = tempGoods;
                    jumpToSnCheckPage(tempGoods);
                }else {
                    if (tempGoods.snInfoList != null && StreamSupport.stream(tempGoods.snInfoList).
                            anyMatch(snInfo -> goods.sn.equals(snInfo.getSn()))) {
                        mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
                        mView.playSound(Constants.SOUND_ERROR);
                        return;
                    }
                    tempGoods.sn = goods.sn;
                    stockInSnCheck(tempGoods);
                }
            } else {
                // Plain goods already in the list gain one unit per scan, e.g. "2" becomes "3".
                tempGoods.stockin_num = DecimalMath.add(tempGoods.stockin_num,"1");
                refreshListAndSum(tempGoods);
            }
        }
    }

    @Override
    public void alterGoodsNum(int position, String num) {
        if (!StringUtils.isEmpty(num)) {
            // The typed quantity replaces the old value; an empty entry changes nothing.
            mGoodsList.get(position).stockin_num = num;
            mView.refreshGoodsList(position);
            // Here the kinds count is the number of rows, and the count is the decimal sum of
            // every line's stockin_num.
            int len = mGoodsList.size();
            String stockSum = "0";
            for (int i = 0; i < len; i++) {
                stockSum = DecimalMath.add(stockSum, mGoodsList.get(i).stockin_num);
            }
            String kinds = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();
            String count = getString(R.string.base_goods_list_f_goods_count) + stockSum;
            mView.refreshSummaryView(kinds, count);
        }
    }

    @Override
    public void initWithData(Bundle extras) {
        inspection = new InspectionInfo();
        mInspectionGoods = new ArrayList<>();
        // The inspection arrives as JSON under "inspection"; its goods_list becomes the pool that
        // scans may add from.
        inspection = JSON.parseObject(extras.getString("inspection"),InspectionInfo.class);
        mInspectionGoods = inspection.goods_list;
        mWarehouse.warehouse_no = inspection.warehouse_no;
        mView.showGoodsList(mGoodsList,mShowWhich);
        // The summary starts with bare labels and no numbers.
        String kinds = getString(R.string.crash_sale_f_goods_count);
        String count = getString(R.string.crash_sale_f_goods_num_count);
        mView.refreshSummaryView(kinds, count);
        mView.setText(1, inspection.provider_name);
        mView.setText(2, inspection.inspection_no);
        mView.showMode(2);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so the default "1"
        // parses as false.
        boolean isScan = Boolean.parseBoolean(extras.getString("isScan","1"));
        mView.initialValue(isScan);
    }

    @Override
    public void onClick(int containerViewID, String value) {
        switch (containerViewID){
            // Submit is refused while the list is empty; otherwise checkStockin validates it
            // first.
            case 2:
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
                    return;
                }
                checkStockin();
                break;
            case 3:
                onClickSearchPosition(value);
                break;
            // Keeps the chosen position for later scans and shows it in the same view.
            case 4:
                positionNo = value;
                mView.setText(containerViewID,value);
                break;
            default: break;
        }
    }

    @Override
    public void onConfirmClick(int requestCode) {
        switch (requestCode) {
            // Confirming request 1 submits directly, without calling stockinOverNum.
            case 1:
                submitInspectionStockin();
                break;
            case 2:
                // Reopens the serial page for the line saved by onGoodsItemClick.
                if (jumpToSnCheckGoods != null) {
                    jumpToSnCheckPage(jumpToSnCheckGoods);
                }
                break;
            default:
                super.onConfirmClick(requestCode);
                break;
        }
    }

    @Override
    public void onGoodsItemClick(int index, boolean isLongClick) {
        // A long click asks to delete the line; a short click edits it, serial lines through a
        // confirm dialog that leads to the serial page and others through the number dialog.
        if (isLongClick){
            Goods goods = mGoodsList.get(index);
            mView.popGoodsDeleteConfirmDialog(index,String.format(getString(R.string.return_area_picking_f_sure_delete_goods), goods.spec_no, goods.goods_name, goods.spec_name));
        } else {
            Goods goods = mGoodsList.get(index);
            // Stored before the checks below, so onResume redraws this line after any return to
            // the screen.
            jumpToSnCheckGoods = goods;
            if (goods.doubleSNEnabled()) {
                mView.toast(getString(R.string.goods_f_not_support_double_sn),true);
                return;
            }
            if (goods.SNEnabled()) {
                mView.popConfirmDialog(JUMP_TO_SN_CHECK,getString(R.string.other_stock_in_f_show_or_add_sn_code));
            }else {
                mView.popGoodsNumEditDialog(index);
            }
        }
    }

    @Override
    public void onResume() {
        if (jumpToSnCheckGoods != null){
            refreshListAndSum(jumpToSnCheckGoods);
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        // Empty scans are ignored; other barcodes are looked up in the inspection's warehouse.
        if (StringUtils.isEmpty(barcode)) {
            return;
        }
        mGoodsSearchUtils.searchWithType(mWarehouse.warehouse_no, "", barcode, "0");
    }

    /**
     * Sums stockin_num over all lines, redraws the last row whose spec_no matches goods (row 0 if
     * none does), then counts distinct spec_no values as kinds. Example: lines X at 2, Y at 1 and
     * X at 3 give a count of 6 and 2 kinds.
     */
    public void refreshListAndSum(Goods goods) {
        if (mGoodsList == null) {
            return;
        }
        String stockSum = "0";
        int len = mGoodsList.size();
        int index = 0;
        for (int i = 0; i < len; i++) {
            Goods gd = mGoodsList.get(i);
            stockSum = DecimalMath.add(stockSum, gd.stockin_num);
            if (gd.spec_no.equals(goods.spec_no)) {
                index = i;
            }
        }
        mView.refreshGoodsList(index);
        // 商品种数
        List<String> spec_list = new ArrayList<>();
        len = mGoodsList.size();
        for (int i = 0; i < len; i++) {
            if (!spec_list.contains(mGoodsList.get(i).spec_no)) {
                spec_list.add(mGoodsList.get(i).spec_no);
            }
        }
        long kindNum = spec_list.size();
        String kinds = getString(R.string.base_goods_list_f_goods_kinds) + kindNum;
        String count = getString(R.string.base_goods_list_f_goods_count) + stockSum;
        mView.refreshSummaryView(kinds, count);
    }
}
