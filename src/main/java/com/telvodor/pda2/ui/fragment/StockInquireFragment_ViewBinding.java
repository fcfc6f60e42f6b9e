/*
 * Connects each annotated view field of StockInquireFragment to its view in the inflated layout,
 * and clears them again on unbind. The constructor looks up every id in the given root view,
 * checks the view's type and assigns it to the matching field. unbind drops the link to the
 * fragment first and then nulls each field, so the fragment holds no view references after its
 * layout is gone.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.SingleEditTextView;
import com.telvodor.pda2.ui.widget.Style1Spinner;

public class StockInquireFragment_ViewBinding implements Unbinder {
  private StockInquireFragment target;

  public StockInquireFragment_ViewBinding(StockInquireFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an IllegalStateException when the id is missing
    // from the layout or the view is not of the requested class; the quoted field name is used in
    // that message, so a layout change that drops or retypes any of these ids fails here at bind
    // time.
    target.mSpWarehouse = Utils.findRequiredViewAsType(source, R.id.sp_warehouse, "field 'mSpWarehouse'", Style1Spinner.class);
    target.mEtBarcode = Utils.findRequiredViewAsType(source, R.id.et_barcode, "field 'mEtBarcode'", SingleEditTextView.class);
    // mIvGoodsImage is bound like every other annotated field, so the layout must still contain
    // iv_image of type ImageView even though no shown method in the fragment reads it.
    target.mIvGoodsImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvGoodsImage'", ImageView.class);
    target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'mTvGoodsName'", TextView.class);
    target.mTvStockNum = Utils.findRequiredViewAsType(source, R.id.tv_stock_num, "field 'mTvStockNum'", TextView.class);
    target.mTvAvailableNum = Utils.findRequiredViewAsType(source, R.id.tv_available_num, "field 'mTvAvailableNum'", TextView.class);
    target.mTvSpecNo = Utils.findRequiredViewAsType(source, R.id.tv_spec_no, "field 'mTvSpecNo'", TextView.class);
    target.mTvGoodsNo = Utils.findRequiredViewAsType(source, R.id.tv_goods_no, "field 'mTvGoodsNo'", TextView.class);
    target.mTvSpecCode = Utils.findRequiredViewAsType(source, R.id.tv_spec_code, "field 'mTvSpecCode'", TextView.class);
    target.mTvSpecName = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'mTvSpecName'", TextView.class);
    target.mTvBarcode = Utils.findRequiredViewAsType(source, R.id.tv_barcode, "field 'mTvBarcode'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.mBtnInquire = Utils.findRequiredViewAsType(source, R.id.btn_inquire, "field 'mBtnInquire'", Button.class);
    target.mRlGoodsInfo = Utils.findRequiredViewAsType(source, R.id.rl_goods_info, "field 'mRlGoodsInfo'", RelativeLayout.class);
    target.mLlMessageDetail = Utils.findRequiredViewAsType(source, R.id.ll_message_detail, "field 'mLlMessageDetail'", LinearLayout.class);
    target.mLlPullBack = Utils.findRequiredViewAsType(source, R.id.ll_pull_back, "field 'mLlPullBack'", LinearLayout.class);
    target.mIvPullBack = Utils.findRequiredViewAsType(source, R.id.iv_pull_back, "field 'mIvPullBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the fragment.
    StockInquireFragment target = this.target;
    // A second unbind call finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpWarehouse = null;
    target.mEtBarcode = null;
    target.mIvGoodsImage = null;
    target.mTvGoodsName = null;
    target.mTvStockNum = null;
    target.mTvAvailableNum = null;
    target.mTvSpecNo = null;
    target.mTvGoodsNo = null;
    target.mTvSpecCode = null;
    target.mTvSpecName = null;
    target.mTvBarcode = null;
    target.mRvList = null;
    target.mBtnInquire = null;
    target.mRlGoodsInfo = null;
    target.mLlMessageDetail = null;
    target.mLlPullBack = null;
    target.mIvPullBack = null;
  }
}
