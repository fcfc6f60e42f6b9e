/*
 * Keeps the goods item passed in under the "goods" key and shows it through the view. On submit it
 * either toasts a validation message or writes the quantity and remark into that item and closes
 * the view with a success result.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundGoods;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.goods_list.goods_detail.ISmartRefundGoodsDetailView;

import app.util.text.StringUtils;

public class SmartRefundGoodsDetailPresenter extends BasePresenter2<ISmartRefundGoodsDetailView> implements ISmartRefundGoodsDetailPresenter {

    private SmartRefundGoods mSmartRefundGoods;

    public SmartRefundGoodsDetailPresenter(ISmartRefundGoodsDetailView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        super.initWithData(data);
        mSmartRefundGoods = data.getParcelable("goods");
        mView.refreshView(mSmartRefundGoods);
    }

    @Override
    public void submit(String num, String remark) {
        // The remark is checked first, so a remark over 255 characters is reported even when the
        // quantity is also out of range. An empty quantity skips the size check.
        if (StringUtils.isNotEmpty(remark) && remark.length() > 255) {
            mView.toast2(getString(com.telvodor.pda2.R.string.perform_register_f_remark_too_long));
        } else if (StringUtils.isNotEmpty(num) && SmartRefundGoods.compare(num, "10000000") >= 0) {
            mView.toast2(String.format(getString(com.telvodor.pda2.R.string.smart_refund_goods_list_f_num_too_big), mSmartRefundGoods.goods_name));
        } else {
            // The fields are set before setResult and endSelf, so the item is already updated when
            // the success result is stored.
            mSmartRefundGoods.check_num = num;
            mSmartRefundGoods.remark = remark;
            mView.setResult();
            mView.endSelf();
        }
    }
}
