/*
 * Drives the stock-in goods checking screen: an order arrives in a Bundle, its goods list becomes
 * the working list, and each scanned or searched item raises the check count of a line with the
 * same spec_no. Scans reach checkGoods either directly, through searchFromCache, or through
 * selectGoods. checkGoods updates counts, highlights the current line, and submits the order by
 * itself once no line has stockin_num above check_num. The order number kept at init is the only
 * input submitOrder needs, and StockinSubmitCallback handles the server reply.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.view.Menu;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.StockinOrderBean;

import java.util.List;

import java8.util.stream.StreamSupport;

public class StockinGoodsShowPresenter extends BaseGoodsAddPresenter {

    /**
     * Same list object as the order's goods_list, so changes to counts and barcodes also change
     * the order bean's goods.
     */
    private List<Goods> mList;

    private String stockinOrderNo;

    /**
     * When true, one scan checks a whole line at once instead of one unit.
     */
    private Boolean scanOnly = false;

    /**
     * Index of the line whose remark is "true", which marks the current highlight; -1 means no
     * line is highlighted yet.
     */
    private int position = -1;

    public StockinGoodsShowPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... values) {
        Bundle bundle = (Bundle) values[0];
        // values[0] must be a Bundle holding a StockinOrderBean under "info"; without it, order is
        // null and the next line fails.
        StockinOrderBean order = bundle.getParcelable("info");
        stockinOrderNo = order.stockin_order_no;
        String info = String.format(getString(R.string.stockin_detail_f_order_info),
                order.stockin_order_no,
                order.requestType(order.src_order_type), order.src_order_no, order.warehouse_name);
        mList = order.goods_list;

        scanOnly = getRights().has("pda_stockin_guide_onec");
        mView.initialValue(info, mList);
    }

    @Override
    public void initMenu(Menu menu) {

    }

    @Override
    public boolean onBackPressed() {
        // While goods are still listed, back is consumed and reported to the view with code 35
        // instead of closing; only an empty list falls through to the default handling.
        if (mList.size() > 0) {
            mView.refreshView(35, "");
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(int id, Object value) {
        switch (id) {
            case 1: {
                searchGoodsInfo(String.valueOf(value));
                break;
            }
            case 8: {
                mView.showWaitingDialog();
                // Any line still short (stockin_num above check_num) blocks manual submission with
                // a toast.
                Goods goods = StreamSupport.stream(mList).filter(g ->
                        Goods.compare(g.stockin_num, g.check_num) > 0)
                        .findAny().orElse(null);
                if (goods != null) {
                    mView.hideWaitingDialog();
                    mView.toast(getString(R.string.stockin_detail_f_current_goods_not_checked));
                    return;
                }
                submitOrder();
                break;
            }
            // Submits without the completeness check that case 8 performs.
            case 13: {
                submitOrder();
                break;
            }
            default: {
                super.onClick(id, value);
                break;
            }
        }
    }

    @Override
    public void checkGoods(Goods g) {
        for (Goods recordGoods : mList) {
            if (g.spec_no.equals(recordGoods.spec_no)) {
                // This line is already complete. Before reporting that, look for another line with
                // the same spec_no that still needs units; if one exists, continue so the loop
                // reaches it.
                if (Goods.compare(recordGoods.stockin_num, recordGoods.check_num) == 0) {
                    Goods goods = StreamSupport.stream(mList).filter(
                            recordGoods1 ->
                                    Goods.compare(recordGoods1.stockin_num, recordGoods1.check_num) > 0
                                            && g.spec_no.equals(recordGoods1.spec_no)
                    ).findFirst().orElse(null);
                    if (goods == null) {
                        mView.toast(getString(R.string.stockin_detail_f_current_goods_has_been_checked));
                        return;
                    }
                    continue;
                } else {
                    // Scan-only mode adds the full stockin_num in one step, so a line of 5 goes
                    // from 0 to 5 checked. Otherwise each scan adds 1, so the same line takes five
                    // scans.
                    if (scanOnly) {
                        recordGoods.addCheckNum(recordGoods.stockin_num);
                    } else {
                        int index = mList.indexOf(recordGoods);
                        // Clear the previous highlight only when it belongs to a different line,
                        // so at most one line is marked at a time.
                        if (position != -1 && position != index) {
                            mList.get(position).remark = "";
                        }
                        recordGoods.remark = "true";
                        position = mList.indexOf(recordGoods);
                        recordGoods.addCheckNum("1");
                    }
                    mView.refreshList(recordGoods);
                }
                // After each counted scan, if no line has stockin_num above check_num any more,
                // the order is submitted without further input.
                Goods goods = StreamSupport.stream(mList).filter(recordGoods1 ->
                        Goods.compare(recordGoods1.stockin_num, recordGoods1.check_num) > 0)
                        .findAny().orElse(null);
                if (goods == null) {
                    // 所有商品已验完则提交订单
                    submitOrder();
                }
                return;
            }
        }
        // Reached only when no line in the list shares the scanned spec_no.
        mView.toast(g.goods_name + getString(R.string.stockin_detail_f_current_goods_not_in_list));
    }

    @Override
    public Goods searchFromCache(String barcode) {
        // Matches on exact barcode and skips lines without one; returns the first match, or null
        // if none matches.
        return StreamSupport.stream(mList).filter(g ->
                g.barcode != null && g.barcode.equals(barcode)
        ).findFirst().orElse(null);
    }

    @Override
    public void selectGoods(int index) {
        // The candidate list is emptied and dropped once a choice is made, then the chosen goods
        // go through the same checking as a scan.
        Goods goods = tmpGoodsList.get(index);
        tmpGoodsList.clear();
        tmpGoodsList = null;
        checkGoods(goods);
    }

    @Override
    public void setGoodsBarcode(String specNo, String barcode) {
        // Only the first line with this spec_no gets the barcode, which lets later scans of that
        // barcode hit searchFromCache.
        for (Goods goods : mList) {
            if (specNo.equals(goods.spec_no)) {
                goods.barcode = barcode;
                break;
            }
        }
    }

    public void submitOrder() {
        // The callback holds this presenter so it can hide the waiting dialog and close the
        // screen.
        mRepository.confirmStockin(stockinOrderNo, new StockinSubmitCallback(this));
    }
}
