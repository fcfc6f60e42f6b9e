/*
 * Wires the view fields of a BatchExamByBoxFragment to views found under a given root, and clears
 * them again. The constructor looks up each required view by resource id and assigns it, cast to
 * the expected widget type, straight into the fragment's fields. unbind reverses this by nulling
 * the same fields. Create one binding per inflated view, and call unbind once before that view is
 * discarded.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BatchExamByBoxFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private BatchExamByBoxFragment target;

  public BatchExamByBoxFragment_ViewBinding(BatchExamByBoxFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent from source or the
    // view has another type. A layout lacking any of these ids therefore cannot be bound.
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
    target.mCheckCount = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'mCheckCount'", TextView.class);
    target.mCurrentPosition =
        Utils.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
    target.mGoodsKinds = Utils.findRequiredViewAsType(source, R.id.goods_kinds, "field 'mGoodsKinds'", TextView.class);
    target.mFinishGoodsKinds =
        Utils.findRequiredViewAsType(source, R.id.finish_kinds, "field 'mFinishGoodsKinds'", TextView.class);
    target.mScanOnce = Utils.findRequiredViewAsType(source, R.id.rb_scan_once, "field 'mScanOnce'", RadioButton.class);
    target.mRbAllBoxExam =
        Utils.findRequiredViewAsType(source, R.id.rb_all_box_exam, "field 'mRbAllBoxExam'", RadioButton.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetryBt'", Button.class);
    target.mNextOrder = Utils.findRequiredViewAsType(source, R.id.next_order, "field 'mNextOrder'", Button.class);
    target.mPcList = Utils.findRequiredViewAsType(source, R.id.pc_list, "field 'mPcList'", ListView.class);
    target.mBtnScan = Utils.findRequiredViewAsType(source, R.id.scan_bar, "field 'mBtnScan'", Button.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvFullScreen =
        Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderFinish =
        Utils.findRequiredViewAsType(source, R.id.tv_order_finish, "field 'mTvOrderFinish'", TextView.class);
    target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
  }

  @Override
  public void unbind() {
    BatchExamByBoxFragment target = this.target;
    // The target is cleared on the next line, so calling unbind again throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference stops the fragment from keeping the old view hierarchy
    // reachable once that hierarchy is torn down.
    target.mGoodsName = null;
    target.mGoodsNum = null;
    target.mCheckCount = null;
    target.mCurrentPosition = null;
    target.mGoodsKinds = null;
    target.mFinishGoodsKinds = null;
    target.mScanOnce = null;
    target.mRbAllBoxExam = null;
    target.mRetryBt = null;
    target.mNextOrder = null;
    target.mPcList = null;
    target.mBtnScan = null;
    target.mIvImage = null;
    target.mIvFullScreen = null;
    target.mTvOrderNum = null;
    target.mTvOrderFinish = null;
    target.mTvUnitName = null;
  }
}
