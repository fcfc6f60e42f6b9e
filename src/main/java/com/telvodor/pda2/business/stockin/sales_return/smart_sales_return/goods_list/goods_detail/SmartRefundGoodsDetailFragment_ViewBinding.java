/*
 * Connects SmartRefundGoodsDetailFragment to its inflated layout. The constructor finds each of
 * the fragment's 18 view fields by resource id in the source view, checks its type and stores it
 * on the fragment, and unbind sets all 18 fields back to null. The ids and types here must match
 * the @BindView annotations on the fragment, so adding, removing or retyping a bound view means
 * changing both places. The constructor needs a source view whose layout already contains every
 * id.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.goods_list.goods_detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.MyListView;

public class SmartRefundGoodsDetailFragment_ViewBinding implements Unbinder {
  private SmartRefundGoodsDetailFragment target;

  public SmartRefundGoodsDetailFragment_ViewBinding(SmartRefundGoodsDetailFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field description goes into that error. Binding therefore stops at the first field
    // that fails, and the later fields stay unset.
    target.mLvSnList = Utils.findRequiredViewAsType(source, R.id.lv_sn_list, "field 'mLvSnList'", MyListView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsSpecName = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec_name, "field 'mTvGoodsSpecName'", TextView.class);
    target.mTvGoodsSpecNo = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec_no, "field 'mTvGoodsSpecNo'", TextView.class);
    target.mTvGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.tv_goods_barcode, "field 'mTvGoodsBarcode'", TextView.class);
    target.mTvGoodsRefundType = Utils.findRequiredViewAsType(source, R.id.tv_goods_refund_type, "field 'mTvGoodsRefundType'", TextView.class);
    target.mTvGoodsRefundNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_refund_num, "field 'mTvGoodsRefundNum'", TextView.class);
    target.mEtGoodsStockInNum = Utils.findRequiredViewAsType(source, R.id.et_goods_stock_in_num, "field 'mEtGoodsStockInNum'", EditText.class);
    target.mEtGoodsStockInRemark = Utils.findRequiredViewAsType(source, R.id.et_goods_stock_in_remark, "field 'mEtGoodsStockInRemark'", ClearEditView.class);
    target.mTvGoodsShopName = Utils.findRequiredViewAsType(source, R.id.tv_goods_shop_name, "field 'mTvGoodsShopName'", TextView.class);
    target.mTvGoodsWaitingSendNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_waiting_send_num, "field 'mTvGoodsWaitingSendNum'", TextView.class);
    target.mTvGoodsBrand = Utils.findRequiredViewAsType(source, R.id.tv_goods_brand, "field 'mTvGoodsBrand'", TextView.class);
    target.mTvGoodsShortName = Utils.findRequiredViewAsType(source, R.id.tv_goods_short_name, "field 'mTvGoodsShortName'", TextView.class);
    target.mTvGoodsNo = Utils.findRequiredViewAsType(source, R.id.tv_goods_no, "field 'mTvGoodsNo'", TextView.class);
    target.mTvGoodSpecRemark = Utils.findRequiredViewAsType(source, R.id.tv_goods_remark, "field 'mTvGoodSpecRemark'", TextView.class);
    target.mTvGoodIsGift = Utils.findRequiredViewAsType(source, R.id.tv_goods_is_gift, "field 'mTvGoodIsGift'", TextView.class);
    target.mLlSnInfo = Utils.findRequiredViewAsType(source, R.id.ll_sn_info, "field 'mLlSnInfo'", LinearLayout.class);
    target.mIvGoodsImg = Utils.findRequiredViewAsType(source, R.id.iv_goods_image, "field 'mIvGoodsImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    SmartRefundGoodsDetailFragment target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so the guard above trips on any later
    // call. After unbind, every bound field on the fragment is null.
    this.target = null;

    target.mLvSnList = null;
    target.mTvGoodsName = null;
    target.mTvGoodsSpecName = null;
    target.mTvGoodsSpecNo = null;
    target.mTvGoodsBarcode = null;
    target.mTvGoodsRefundType = null;
    target.mTvGoodsRefundNum = null;
    target.mEtGoodsStockInNum = null;
    target.mEtGoodsStockInRemark = null;
    target.mTvGoodsShopName = null;
    target.mTvGoodsWaitingSendNum = null;
    target.mTvGoodsBrand = null;
    target.mTvGoodsShortName = null;
    target.mTvGoodsNo = null;
    target.mTvGoodSpecRemark = null;
    target.mTvGoodIsGift = null;
    target.mLlSnInfo = null;
    target.mIvGoodsImg = null;
  }
}
