/*
 * Connects SmartRefundGoodsDetailFragment's view fields to the views of its inflated layout and
 * clears them again. The constructor looks up each view by resource id in source, checks its type
 * and assigns it to the matching field of target. unbind nulls those same fields so the fragment
 * stops holding the views. Each binding object serves one target and can be unbound once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.MyListView;
import com.telvodor.pda2.ui.widget.NumEditText;

public class SmartRefundGoodsDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the target from construction until unbind, and its null value marks the bindings as
   * cleared.
   */
  private SmartRefundGoodsDetailFragment target;

  public SmartRefundGoodsDetailFragment_ViewBinding(SmartRefundGoodsDetailFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException when an id is missing from
    // source or the view has another class, naming the quoted field in the message. So each listed
    // id must exist with the declared type, for example lv_sn_list as a MyListView.
    target.mLvSnList = Utils.findRequiredViewAsType(source, R.id.lv_sn_list, "field 'mLvSnList'", MyListView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvGoodsSpecName = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec_name, "field 'mTvGoodsSpecName'", TextView.class);
    target.mTvGoodsSpecNo = Utils.findRequiredViewAsType(source, R.id.tv_goods_spec_no, "field 'mTvGoodsSpecNo'", TextView.class);
    target.mTvGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.tv_goods_barcode, "field 'mTvGoodsBarcode'", TextView.class);
    target.mTvGoodsRefundType = Utils.findRequiredViewAsType(source, R.id.tv_goods_refund_type, "field 'mTvGoodsRefundType'", TextView.class);
    target.mTvGoodsRefundNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_refund_num, "field 'mTvGoodsRefundNum'", TextView.class);
    target.mEtGoodsStockInNum = Utils.findRequiredViewAsType(source, R.id.et_goods_stock_in_num, "field 'mEtGoodsStockInNum'", NumEditText.class);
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
    // A second unbind call finds target already null and throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views so that any later unbind is rejected by the check
    // above.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added to one list must be
    // added to the other.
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
