/*
 * Connects CheckGoodsNewFragment's view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each view by id under the given root and stores it in
 * the matching fragment field, and unbind sets the same fields back to null. Both halves must stay
 * in step with the fragment's @BindView fields: a field added there needs a lookup here and a
 * reset in unbind.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class CheckGoodsNewFragment_ViewBinding implements Unbinder {
  private CheckGoodsNewFragment target;

  public CheckGoodsNewFragment_ViewBinding(CheckGoodsNewFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent under source or if the
    // view there has another type. A layout missing any one of these ids therefore cannot be
    // bound.
    target.goodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'goodsInfo'", LinearLayout.class);
    target.goodsBarcode = Utils.findRequiredViewAsType(source, R.id.goods_barcode, "field 'goodsBarcode'", ClearEditView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.text_goods_name, "field 'mGoodsName'", TextView.class);
    target.mSpecNo = Utils.findRequiredViewAsType(source, R.id.text_spec_no, "field 'mSpecNo'", TextView.class);
    target.mSpecCode = Utils.findRequiredViewAsType(source, R.id.text_spec_code, "field 'mSpecCode'", TextView.class);
    target.mGoodsNo = Utils.findRequiredViewAsType(source, R.id.text_goods_no, "field 'mGoodsNo'", TextView.class);
    target.mSpecName = Utils.findRequiredViewAsType(source, R.id.text_spec_name, "field 'mSpecName'", TextView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
    target.counts = Utils.findRequiredViewAsType(source, R.id.counts, "field 'counts'", LinearLayout.class);
    target.good_sums = Utils.findRequiredViewAsType(source, R.id.good_sums, "field 'good_sums'", LinearLayout.class);
    target.goodsType_count = Utils.findRequiredViewAsType(source, R.id.good_type, "field 'goodsType_count'", TextView.class);
    target.goods_sum = Utils.findRequiredViewAsType(source, R.id.goods_sum, "field 'goods_sum'", TextView.class);
    target.nextGoodsBtn = Utils.findRequiredViewAsType(source, R.id.next, "field 'nextGoodsBtn'", Button.class);
    target.checkFinishBtn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'checkFinishBtn'", Button.class);
  }

  @Override
  public void unbind() {
    CheckGoodsNewFragment target = this.target;
    // A second call finds target already cleared and throws instead of silently doing nothing. The
    // reference is dropped before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the fragment's references to this view tree, so none of these
    // views stays reachable through the fragment.
    target.goodsInfo = null;
    target.goodsBarcode = null;
    target.mGoodsName = null;
    target.mSpecNo = null;
    target.mSpecCode = null;
    target.mGoodsNo = null;
    target.mSpecName = null;
    target.mGoodsNum = null;
    target.counts = null;
    target.good_sums = null;
    target.goodsType_count = null;
    target.goods_sum = null;
    target.nextGoodsBtn = null;
    target.checkFinishBtn = null;
  }
}
