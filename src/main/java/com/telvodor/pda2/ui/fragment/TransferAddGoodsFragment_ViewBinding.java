/*
 * Binds the add-goods screen's views to TransferAddGoodsFragment's fields and releases them again,
 * following Butter Knife's pattern.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class TransferAddGoodsFragment_ViewBinding implements Unbinder {
  private TransferAddGoodsFragment target;

  public TransferAddGoodsFragment_ViewBinding(TransferAddGoodsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so layout and fields must stay in step.
    target.mLvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'mLvList'", ListView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlSelectPosition = Utils.findRequiredViewAsType(source, R.id.ll_select_position, "field 'mLlSelectPosition'", LinearLayout.class);
    target.mEtPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'mEtPosition'", EditText.class);
    target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mBtnSearch'", Button.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTvGoodsType = Utils.findRequiredViewAsType(source, R.id.tv_goods_type, "field 'mTvGoodsType'", TextView.class);
    target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TransferAddGoodsFragment target = this.target;
    // A second unbind call fails here instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to views of a destroyed layout.
    target.mLvList = null;
    target.mTvEmpty = null;
    target.mLlSelectPosition = null;
    target.mEtPosition = null;
    target.mBtnSearch = null;
    target.mBtnSubmit = null;
    target.mTvGoodsType = null;
    target.mTvGoodsCount = null;
  }
}
