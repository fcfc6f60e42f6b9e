/*
 * Binds each of the twenty annotated view fields of the stock-in fragment to the view with the
 * matching id in the inflated layout, and nulls them again on unbind. Each lookup checks both
 * presence and type and throws when either fails, so a layout that drops or retypes one of these
 * ids fails as soon as binding runs. The target reference doubles as the bound state: the
 * constructor sets it and unbind clears it first, throwing if it was already cleared. After unbind
 * all twenty view fields of the fragment are null, so fragment code must not touch them once the
 * view is destroyed.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class ReturnGoodsStockin_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null means the bindings were already cleared.
   */
  private ReturnGoodsStockin target;

  public ReturnGoodsStockin_ViewBinding(ReturnGoodsStockin target, View source) {
    this.target = target;

    // Lookups run in field declaration order; the first absent or mistyped id throws and leaves
    // the later fields unassigned.
    target.mEtKeywords = Utils.findRequiredViewAsType(source, R.id.keywords, "field 'mEtKeywords'", EditText.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mBtnSearch'", Button.class);
    target.mSearchType = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'mSearchType'", RadioGroup.class);
    target.mOtherInfo = Utils.findRequiredViewAsType(source, R.id.other_info, "field 'mOtherInfo'", CheckBox.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.spinnerWarehouse = Utils.findRequiredViewAsType(source, R.id.pre_refund_warehouse_no, "field 'spinnerWarehouse'", Spinner.class);
    target.mSpinnerLogisticsCode = Utils.findRequiredViewAsType(source, R.id.pre_refund_logistics_code, "field 'mSpinnerLogisticsCode'", Spinner.class);
    target.mEtLogisticsNo = Utils.findRequiredViewAsType(source, R.id.pre_refund_logistics_no, "field 'mEtLogisticsNo'", EditText.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.pre_refund_nick_name, "field 'mEtNickName'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.pre_refund_name, "field 'mEtName'", EditText.class);
    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.pre_refund_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtDiscountAmount = Utils.findRequiredViewAsType(source, R.id.pre_refund_discount_amount, "field 'mEtDiscountAmount'", EditText.class);
    target.mEtOtherFee = Utils.findRequiredViewAsType(source, R.id.pre_refund_other_fee, "field 'mEtOtherFee'", EditText.class);
    target.mEtPostFee = Utils.findRequiredViewAsType(source, R.id.pre_refund_post_fee, "field 'mEtPostFee'", EditText.class);
    target.mSpFlagName = Utils.findRequiredViewAsType(source, R.id.pre_refund_flag_name, "field 'mSpFlagName'", Spinner.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.pre_refund_remark, "field 'mEtRemark'", EditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.pre_refund_address, "field 'mEtAddress'", EditText.class);
    target.mBtnNextStep = Utils.findRequiredViewAsType(source, R.id.pre_refund_btn, "field 'mBtnNextStep'", Button.class);
    target.mLlDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'mLlDiscount'", LinearLayout.class);
    target.mTvPromptMessage = Utils.findRequiredViewAsType(source, R.id.tv_prompt_message, "field 'mTvPromptMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ReturnGoodsStockin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second unbind throw rather than
    // repeat the work.
    this.target = null;

    // The local copy keeps the fragment reachable while its fields are nulled, which releases the
    // views for collection.
    target.mEtKeywords = null;
    target.mBtnSearch = null;
    target.mSearchType = null;
    target.mOtherInfo = null;
    target.mScrollView = null;
    target.spinnerWarehouse = null;
    target.mSpinnerLogisticsCode = null;
    target.mEtLogisticsNo = null;
    target.mEtNickName = null;
    target.mEtName = null;
    target.mEtMobile = null;
    target.mEtDiscountAmount = null;
    target.mEtOtherFee = null;
    target.mEtPostFee = null;
    target.mSpFlagName = null;
    target.mEtRemark = null;
    target.mEtAddress = null;
    target.mBtnNextStep = null;
    target.mLlDiscount = null;
    target.mTvPromptMessage = null;
  }
}
