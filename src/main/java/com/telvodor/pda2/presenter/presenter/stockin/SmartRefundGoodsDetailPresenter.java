/*
 * Edits one smart refund goods item: initWithData shows the item passed under "goods", and submit
 * checks the entered count and remark before writing them into that item and closing the page.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.presenter.ISmartRefundGoodsDetailPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundGoodsDetailView;
import com.telvodor.pda2.presenter.presenter.base.BasePresenter2;

public class SmartRefundGoodsDetailPresenter extends BasePresenter2<ISmartRefundGoodsDetailView> implements ISmartRefundGoodsDetailPresenter {

    private SmartRefundGoods mSmartRefundGoods;


    public SmartRefundGoodsDetailPresenter(ISmartRefundGoodsDetailView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        mSmartRefundGoods = (SmartRefundGoods) data.getParcelable("goods");

        mView.refreshView(mSmartRefundGoods);
    }

    @Override
    public void submit(String num, String remark) {
        // Both checks apply only to non-blank input. A remark longer than 255 characters is
        // rejected, and a count is rejected once SmartRefundGoods.compare puts it at or above
        // 10000000.
        if (TextUtils.notBlack(remark) && remark.length() > 255) {
            mView.toast2(getString(R.string.perform_register_f_remark_too_long));
            return;
        }

        if (TextUtils.notBlack(num) && SmartRefundGoods.compare(num, "10000000") >= 0) {
            mView.toast2(String.format(getString(R.string.smart_refund_goods_list_f_num_too_big), mSmartRefundGoods.goods_name));
            return;
        }

        mSmartRefundGoods.check_num = num;
        mSmartRefundGoods.remark = remark;

        mView.endSelf();
    }


}
