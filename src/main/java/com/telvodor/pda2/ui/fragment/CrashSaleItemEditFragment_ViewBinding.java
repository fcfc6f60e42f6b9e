/*
 * Binds nine views of the item edit layout to fields of a CrashSaleItemEditFragment and releases
 * them again. The constructor first lets BaseGoodsEditFragment_ViewBinding bind the base class
 * views, then looks up this class's fields by id. unbind clears this class's fields and then hands
 * over to the parent, so the two levels bind and unbind as a pair.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MyListView;

public class CrashSaleItemEditFragment_ViewBinding extends BaseGoodsEditFragment_ViewBinding {
  /**
   * Set only between construction and unbind, and null afterwards; a null value is how a second
   * unbind is detected.
   */
  private CrashSaleItemEditFragment target;

  public CrashSaleItemEditFragment_ViewBinding(final CrashSaleItemEditFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, and the quoted string names the field in that error.
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.et_goods_num, "field 'mGoodsNum'", EditText.class);
    target.mGoodsDiscount = Utils.findRequiredViewAsType(source, R.id.et_goods_discount, "field 'mGoodsDiscount'", EditText.class);
    target.mGoodsRemark = Utils.findRequiredViewAsType(source, R.id.et_goods_remark, "field 'mGoodsRemark'", EditText.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
    target.mEtDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'mEtDiscountPrice'", TextView.class);
    target.mEtTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mEtTotalPrice'", TextView.class);
    target.mBtSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtSubmit'", Button.class);
    target.mLlGoodsSn = Utils.findRequiredViewAsType(source, R.id.ll_goods_sn, "field 'mLlGoodsSn'", LinearLayout.class);
    target.mLvGoodsSn = Utils.findRequiredViewAsType(source, R.id.lv_goods_sn, "field 'mLvGoodsSn'", MyListView.class);
  }

  @Override
  public void unbind() {
    CrashSaleItemEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsNum = null;
    target.mGoodsDiscount = null;
    target.mGoodsRemark = null;
    target.mEtPrice = null;
    target.mEtDiscountPrice = null;
    target.mEtTotalPrice = null;
    target.mBtSubmit = null;
    target.mLlGoodsSn = null;
    target.mLvGoodsSn = null;

    // Runs after this class's fields are cleared, so the parent's fields are released last.
    super.unbind();
  }
}
