/*
 * Connects StockQueryFragment's header view fields to views in a given layout and later clears
 * them. The constructor looks up each of the twenty ids with findRequiredViewAsType, which fails
 * with the quoted field description when a view is missing or has another type. unbind sets all
 * twenty fields to null and drops its own target, so the binding can be cleared only once.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StockQueryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private StockQueryFragment target;

  /**
   * source is the view handed to ButterKnife.bind, which for this fragment is the list header, so
   * every field points into that header.
   */
  public StockQueryFragment_ViewBinding(StockQueryFragment target, View source) {
    this.target = target;

    target.specNoText = Utils.findRequiredViewAsType(source, R.id.spec_no_label, "field 'specNoText'", TextView.class);
    target.goodsNameText = Utils.findRequiredViewAsType(source, R.id.goods_name_text, "field 'goodsNameText'", TextView.class);
    target.shrotNameText = Utils.findRequiredViewAsType(source, R.id.short_name_text, "field 'shrotNameText'", TextView.class);
    target.goodsNoText = Utils.findRequiredViewAsType(source, R.id.goods_no_text, "field 'goodsNoText'", TextView.class);
    target.specNameText = Utils.findRequiredViewAsType(source, R.id.spec_name_text, "field 'specNameText'", TextView.class);
    target.specCodeText = Utils.findRequiredViewAsType(source, R.id.spec_code_text, "field 'specCodeText'", TextView.class);
    target.barcodeText = Utils.findRequiredViewAsType(source, R.id.barcode_text, "field 'barcodeText'", TextView.class);
    target.avaliableText = Utils.findRequiredViewAsType(source, R.id.avaliable_text, "field 'avaliableText'", TextView.class);
    target.stockNumText = Utils.findRequiredViewAsType(source, R.id.stock_text, "field 'stockNumText'", TextView.class);
    target.cbShowZeroStock = Utils.findRequiredViewAsType(source, R.id.cb_show_zero_stock, "field 'cbShowZeroStock'", CheckBox.class);
    target.cbShowBatch = Utils.findRequiredViewAsType(source, R.id.cb_show_batch, "field 'cbShowBatch'", CheckBox.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", LinearLayout.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.goods_img, "field 'mIvImage'", ImageView.class);
    target.mTvBrandName = Utils.findRequiredViewAsType(source, R.id.tv_brand_name, "field 'mTvBrandName'", TextView.class);
    target.mTvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_name, "field 'mTvClassName'", TextView.class);
    target.mTvBrandNameTitle = Utils.findRequiredViewAsType(source, R.id.text_view_brand, "field 'mTvBrandNameTitle'", TextView.class);
    target.mTvClassNameTitle = Utils.findRequiredViewAsType(source, R.id.text_view_class, "field 'mTvClassNameTitle'", TextView.class);
    target.mTvDefaultPosition = Utils.findRequiredViewAsType(source, R.id.tv_default_position, "field 'mTvDefaultPosition'", TextView.class);
    target.mBtnChangeDefaultPosition = Utils.findRequiredViewAsType(source, R.id.btn_change_default_position, "field 'mBtnChangeDefaultPosition'", TextView.class);
    target.mTvGoodsFlagName = Utils.findRequiredViewAsType(source, R.id.tv_goods_flag_name, "field 'mTvGoodsFlagName'", TextView.class);
  }

  /**
   * The target is read and the field cleared before the views are nulled, so a second call throws
   * IllegalStateException instead of running again.
   */
  public void unbind() {
    StockQueryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specNoText = null;
    target.goodsNameText = null;
    target.shrotNameText = null;
    target.goodsNoText = null;
    target.specNameText = null;
    target.specCodeText = null;
    target.barcodeText = null;
    target.avaliableText = null;
    target.stockNumText = null;
    target.cbShowZeroStock = null;
    target.cbShowBatch = null;
    target.top = null;
    target.mIvImage = null;
    target.mTvBrandName = null;
    target.mTvClassName = null;
    target.mTvBrandNameTitle = null;
    target.mTvClassNameTitle = null;
    target.mTvDefaultPosition = null;
    target.mBtnChangeDefaultPosition = null;
    target.mTvGoodsFlagName = null;
  }
}
