/*
 * Checks out a cash sale. initWithData loads the order info and goods and sums the receivable
 * total. onRecvMoneyChanged shows change against that total. finishSalesOrder stores the paid
 * amount and remark, validates them and calls sureSubmitSalesOrder, which builds the goods payload
 * and pushes it. SubmitOrderCallback then reads isPrintTicket and mGoodsList from this presenter.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.ICrashSalesSubmitPresenter;
import com.telvodor.pda2.library.view.ICrashSaleSubmitView;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

public class CrashSaleSubmitPresenter extends BasePresenter2<ICrashSaleSubmitView> implements ICrashSalesSubmitPresenter {

    /**
     * Running sum of goods quantities; buildTmpGoods adds to it, so it is reset before each
     * payload build.
     */
    private String count = "0";
    /**
     * Receivable total as a decimal string, summed and formatted in initWithData.
     */
    private String mRecvTotal = "0";
    /**
     * A delivery_term equal to this value lets the paid amount fall below the total.
     */
    private int BUYING_ON_CREDIT = 4;
    CrashSaleInfo info = new CrashSaleInfo();
    List<Goods> mGoodsList;
    boolean isPrintTicket;

    public CrashSaleSubmitPresenter(ICrashSaleSubmitView view) {
        super(view);
    }

    private void accumulateRecvTotal(Goods goods) {
        mRecvTotal = (goods).getTotalPrice(goods.temp_src_price, mRecvTotal);
    }

    private CrashSaleInfo.TmpGoods buildTmpGoods(Goods goods) {
        // The mapping step also tallies quantities, e.g. nums "2" and "3" leave count at "5" for
        // goods_count.
        count = DecimalMath.add(count, goods.num);
        CrashSaleInfo.TmpGoods tmpGoods = new CrashSaleInfo.TmpGoods();
        tmpGoods.spec_id = goods.spec_id;
        tmpGoods.spec_no = goods.spec_no;
        tmpGoods.num = goods.num;
        tmpGoods.discount_rate = goods.discount;
        tmpGoods.remark = goods.remark;
        // This uses temp_src_price, the same price accumulateRecvTotal summed, so line prices
        // match the total.
        tmpGoods.price = goods.temp_src_price;
        tmpGoods.is_suite = goods.is_suite;
        tmpGoods.is_sn_enable = goods.is_sn_enabled;
        tmpGoods.sn_list = goods.sn_list;
        return tmpGoods;
    }

    private boolean inputIsValid(CrashSaleInfo info) {
        if (StringUtils.isBlank(info.actualPaid)) {
            mView.setError(1, getString(R.string.crash_sale_f_please_actual_paid));
            return false;
        }

        // If the total exceeds the paid amount, a non-credit sale shows an error on field 4, while
        // a credit sale opens the settlement dialog; both stop submission here.
        if (DecimalMath.compare(mRecvTotal, info.actualPaid) > 0) {
            if (info.delivery_term != BUYING_ON_CREDIT) {
                mView.setError(4, getString(R.string.crash_sale_f_actual_paid_less));
                mView.toast(getString(R.string.crash_sale_f_paid_less));
            } else {
                mView.showSettlementTipsDialog();
            }
            return false;
        }
        return true;
    }

    /**
     * A blank operand returns the other one unchanged, e.g. ("", "50") gives "50"; otherwise
     * ("100", "85.5") gives "14.5".
     */
    private String subtract(String s1, String s2) {
        if (StringUtils.isBlank(s1)) {
            return s2;
        }

        if (StringUtils.isBlank(s2)) {
            return s1;
        }
        BigDecimal decimal01 = new BigDecimal(s1);
        BigDecimal decimal02 = new BigDecimal(s2);
        return decimal01.subtract(decimal02).toString();
    }

    @Override
    public void finishSalesOrder(String actRecv, String remark, boolean isPrintTicket) {
        this.isPrintTicket = isPrintTicket;
        // A requested ticket with "d6" true (the default) only shows a toast, and nothing is
        // submitted.
        if (isPrintTicket && (mRepository.getObjectOr("d6", Boolean.TRUE))) {
            mView.toast(getString(R.string.print_f_tick_only_supports_batch_printing));
        } else {
            // These are stored on info before validation, so they stay even when the input is
            // rejected.
            info.actualPaid = actRecv;
            info.remark = remark;

            if (!inputIsValid(info)) return;
            sureSubmitSalesOrder();
        }
    }

    @Override
    public void initWithData(Bundle bundle) {
        info = bundle.getParcelable("info");
        mGoodsList = bundle.getParcelableArrayList("goods_list");
        // Resetting before summing stops a second init from adding onto the old total.
        mRecvTotal = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateRecvTotal(goods));
        mRecvTotal = StringUtils.formatAmount(mRecvTotal);
        // "a19" holds the print choice saved by SubmitOrderCallback after the previous submit.
        mView.initView(mRecvTotal, info.nickname, info.invoice_type, mRepository.getObjectOr("a19", "0"));
    }

    @Override
    public void onRecvMoneyChanged(String inputAmount) {
        try {
            // Empty input shows zero change, and input BigDecimal cannot parse throws and is
            // swallowed, so the last message stays. Example: "100" against "85.50" shows change
            // "14.50" after formatting.
            if (!"".equals(inputAmount)) {
                String diff = subtract(inputAmount, mRecvTotal);
                String changeStr = StringUtils.formatAmount(diff);
                mView.showOddChange(getString(R.string.crash_sale_f_change) + changeStr + getString(R.string.crash_sale_f_yuan));
            } else {
                mView.showOddChange(getString(R.string.crash_sale_f_change_zero));
            }
        } catch (Exception ig) {
        }
    }

    @Override
    public void sureSubmitSalesOrder() {
        // On credit, the paid amount is actualPaid, or "0" when blank; otherwise it is the full
        // total.
        info.paid = info.delivery_term == BUYING_ON_CREDIT ? (StringUtils.isBlank(info.actualPaid) ? "0" : info.actualPaid) : mRecvTotal;
        info.warehouse_no = mWarehouse.warehouse_no;
        info.outer_no = getOuterNO();
        // is_customer is 1 only when a nickname was chosen.
        if (StringUtils.isBlank(info.nickname)) {
            info.is_customer = 0;
        } else {
            info.is_customer = 1;
        }
        mRepository.putObject("at", info.shop_no);
        count = "0";
        List<CrashSaleInfo.TmpGoods> goodsList = StreamSupport.stream(mGoodsList)
                .map(goods -> buildTmpGoods(goods))
                .collect(Collectors.toList());

        // The list is created if null and emptied, so a resubmit does not duplicate lines.
        if (info.goods_list == null) {
            info.goods_list = new ArrayList<>();
        }

        if (info.goods_list.size() != 0) {
            info.goods_list.clear();
        }

        info.goods_list.addAll(goodsList);
        // order_count counts the lines, while goods_count is the summed quantity.
        info.order_count = String.valueOf(goodsList.size());
        info.goods_count = count;
        mView.showLoadingView(true);
        mRepository.pushCashTrade(info, new SubmitOrderCallback(this));
        // addAll already put these items into info.goods_list, so clearing the local list leaves
        // the payload intact.
        goodsList.clear();
    }

}
