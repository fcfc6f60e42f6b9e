/*
 * Prepares and sends an "other stock-out" order built from a goods list handed in at init.
 * initWithValue stores the goods and the stockout id, builds the price-type options and starts
 * loading operation reasons. onClick records the chosen reason and, for code 45, checks that every
 * line can be taken fully off the shelf. submit stamps the outer and warehouse numbers, validates
 * the logistics number, prices each detail line by the chosen price type and totals the amount. It
 * then pushes the order and leaves the reply to StockoutSubmitCallback.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OptReason;
import com.telvodor.pda2.library.bean.StockinInfo;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class StockoutSubmitPresenter extends BaseSubmitPresenter {

    /**
     * Starts with a "no reason" entry whose id "0" is the same id submit sends when no reason has
     * been chosen.
     */
    ArrayList<OptReason> mReasonList = new ArrayList<>();
    private int mStockOutId;
    /**
     * Null until the view reports a choice with click code 6.
     */
    private OptReason mSelectReason = null;

    public StockoutSubmitPresenter(MVPView view) {
        super(view);
    }

    /**
     * Off-shelf is allowed only when each line's num equals its stock_num and none of its
     * detail_stocks has a reserve_num above 0. The first failing line is named in a toast and
     * false is returned. For example, stock 10 with num 8 fails, and so does num 10 with one stock
     * entry reserving 2.
     */
    private boolean checkOffShelf() {
        for (int i = 0; i < mGoodsList.size(); i++) {
            Goods goods = mGoodsList.get(i);
            if (DecimalMath.compare(goods.stock_num, goods.num) != 0) {
                mView.toast(String.format(getString(R.string.other_stockout_f_stockout_num_not_equal_stock_num),
                        goods.goods_name));
                return false;
            }

            boolean ret = StreamSupport.stream(goods.detail_stocks).anyMatch(stock -> DecimalMath.compare(stock.reserve_num, "0") > 0);
            if (ret) {
                mView.toast(String.format(getString(R.string.other_stockout_f_goods_possession), goods.goods_name));
                return false;
            }

        }
        return true;
    }

    @Override
    public void initWithValue(Object... values) {

        // Cost price is offered as a sixth option only when this right is enabled; the other five
        // options keep the same order as price cases 1 to 5 in submit.
        boolean hasRec = ErpSettings.isRightEnabled(null, "1");

        // values[0] must be the List<Goods> to ship and values[1] a Bundle carrying "stockout_id".
        mGoodsList = (List<Goods>) values[0];
        List<String> settingList = new ArrayList<>();
        settingList.add(getString(R.string.arrived_goods_f_minimum_price));
        settingList.add(getString(R.string.arrived_goods_f_retail_price));
        settingList.add(getString(R.string.arrived_goods_f_wholesale_price));
        settingList.add(getString(R.string.arrived_goods_f_market_price));
        settingList.add(getString(R.string.arrived_goods_f_member_price));
        if(hasRec){
            settingList.add(getString(R.string.arrived_goods_f_cost_price));
        }

        Bundle bundle = (Bundle) values[1];
        mStockOutId = bundle.getInt("stockout_id");
        // Called before initialValue, so the list handed to the view already holds the "no reason"
        // entry.
        getReasonList();

        mView.initialValue(mRepository.getLogisticsOptions(), settingList,
                ErpSettings.getSettingValue(mView.getSelf(), "stockout_other_auto_check"), mReasonList);
    }

    @Override
    public void onClick(int view, Object value) {
        switch (view) {
            case 6: {
                mSelectReason = (OptReason) value;
                break;
            }
            case 45: {
                // A false value ends the click without running any checks.
                if (!(boolean) value) {
                    return;
                }
                if (!checkOffShelf()) {
                    // When the check fails, the view is told with code 30 and no dialog is shown.
                    mView.refreshView(30, "");
                    return;
                }
                mView.popDialog(view, true);
                break;
            }
            default:
                super.onClick(view, value);
        }
    }

    @Override
    public void submit(Object... objects) {
        // A three-argument call with true as its third value only asks the view to show the
        // off-shelf prompt dialog (code 13) and submits nothing.
        if (objects.length == 3) {
            boolean check = (boolean) objects[2];
            if (check) {
                mView.popDialog(13, getString(R.string.step_other_stockout_f_removed_from_the_shelf_prompt));
                return;
            }
        }
        StockinInfo stockInfo = (StockinInfo) objects[0];
        stockInfo.outer_no = getOuterNO();
        // The warehouse number comes from the repository's current warehouse, not from the caller.
        stockInfo.warehouse_no = mRepository.getCurrentWarehouse().warehouse_no;

        // 如果有物流，检查物流单号
        if (!StringUtils.isEmpty(stockInfo.logistics_code) &&
                StringUtils.isEmpty(stockInfo.logistics_no)) {
            // This rejection happens before the waiting dialog is shown, so there is no dialog to
            // hide here.
            mView.setError(1,
                    getString(R.string.other_stock_in_f_shipment_number_cant_null));
            return;
        }
        mView.showWaitingDialog();
        // objects[1] is the price type: 1 lowest, 2 retail, 3 wholesale, 4 market, 5 member, 6
        // cost. Any other value leaves each line's price unchanged and adds nothing to the total.
        int price = (int) objects[1];
        // The total restarts at zero on every submit, so resubmitting after a failed line does not
        // count lines twice.
        stockInfo.goods_total_amount = "0.0";
        BigDecimal amount = new BigDecimal(stockInfo.goods_total_amount);
        // 遍历明细，按所选价格设置单价并计算总价格
        for (int i = 0; i < stockInfo.detail_list.size(); i++) {
            Goods stockinGoods = stockInfo.detail_list.get(i);
            // num must be a numeric string, since the BigDecimal constructor throws
            // NumberFormatException otherwise.
            BigDecimal numDeci = new BigDecimal(stockinGoods.num);
            switch (price) {
                case 1: {
                    // An empty price for the chosen type stops the whole submit and names the line
                    // by spec_id; lines priced before it keep their new price.
                    if (StringUtils.isEmpty(stockinGoods.lowest_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_minimum_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.lowest_price;
                        amount = amount.add(new BigDecimal(stockinGoods.lowest_price).multiply(numDeci));
                    }
                    break;
                }
                case 2: {
                    if (StringUtils.isEmpty(stockinGoods.retail_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_retail_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.retail_price;
                        amount = amount.add(new BigDecimal(stockinGoods.retail_price).multiply(numDeci));
                    }
                    break;
                }
                case 3: {
                    if (StringUtils.isEmpty(stockinGoods.wholesale_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_wholesale_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.wholesale_price;
                        amount = amount.add(new BigDecimal(stockinGoods.wholesale_price).multiply(numDeci));
                    }
                    break;
                }
                case 4: {
                    if (StringUtils.isEmpty(stockinGoods.market_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_market_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.market_price;
                        amount = amount.add(new BigDecimal(stockinGoods.market_price).multiply(numDeci));
                    }
                    break;
                }
                case 5: {
                    if (StringUtils.isEmpty(stockinGoods.member_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_member_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.member_price;
                        amount = amount.add(new BigDecimal(stockinGoods.member_price).multiply(numDeci));
                    }
                    break;
                }
                case 6: {
                    if (StringUtils.isEmpty(stockinGoods.cost_price)) {
                        mView.hideWaitingDialog();
                        mView.toast(stockinGoods.spec_id +
                                getString(R.string.other_stockout_f_cost_price_empty));
                        return;
                    } else {
                        stockinGoods.price = stockinGoods.cost_price;
                        amount = amount.add(new BigDecimal(stockinGoods.cost_price).multiply(numDeci));
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Each line adds price × num at full BigDecimal precision; for example, 3.5 × 2 plus 4 × 1
        // gives "11.0".
        stockInfo.goods_total_amount = amount.toString();

        // Each detail line is sent as a raw map holding only these fields, including the price set
        // above.
        List<Map> goods_list = new ArrayList<>();
        for (Goods goods : stockInfo.detail_list) {
            Map map = new HashMap();
            map.put("spec_no", goods.spec_no);
            map.put("num", goods.num);

            map.put("provider_list", goods.provider_list);
            map.put("spec_name", goods.spec_name);

            map.put("sn_list", goods.sn_list);
            map.put("price", goods.price);
            map.put("remark", goods.remark);
            map.put("position_no", goods.position_no);
            map.put("batch_no", goods.batch_no);
            map.put("is_sn_enable", goods.is_sn_enable);
            goods_list.add(map);
        }

        // When no reason was selected, "0" is sent, which is the id of the "no reason" entry.
        String reasonId = mSelectReason == null ? "0" : mSelectReason.reason_id;
        mRepository.pushStockout(mStockOutId, 1, stockInfo.outer_no,
                stockInfo.warehouse_no, stockInfo.logistics_id, stockInfo.logistics_no,
                stockInfo.remark, goods_list, stockInfo.post_cost, stockInfo.goods_total_amount,
                stockInfo.is_offshelf, reasonId, new StockoutSubmitCallback(this, stockInfo));
    }

    private void getReasonList() {
        // Shows the waiting dialog before querying operation reasons of type "16"; the result goes
        // to a StockoutSubmitReasonListCallback that holds this presenter.
        mReasonList.add(new OptReason("0", getString(R.string.p_no_reason)));
        mView.showWaitingDialog();
        mRepository.queryOperReasons("16", new StockoutSubmitReasonListCallback(this));
    }
}
