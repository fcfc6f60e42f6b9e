/*
 * Butter Knife binding that fills each view field of BatchExamFragment by looking up its id in the
 * given root view, and that clears every field again in unbind. findRequiredViewAsType fails with
 * a message naming the field when a view is missing or of the wrong type, so the layout must
 * contain every one of these ids. One binding object serves one fragment view and can be unbound
 * only once.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ExpandableTextView;
import com.telvodor.pda2.ui.widget.MyListView;

public class BatchExamFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind, and its null state marks that the bindings have been
   * cleared.
   */
  private BatchExamFragment target;

  /**
   * source must be the root of the inflated fragment_sorting3 layout; every lookup is made against
   * it.
   */
  public BatchExamFragment_ViewBinding(BatchExamFragment target, View source) {
    this.target = target;

    // ExpandableTextView is the concrete type expected here, so a plain TextView under goods_name
    // fails the type check.
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", ExpandableTextView.class);
    target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
    target.mCheckCount = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'mCheckCount'", TextView.class);
    target.mCurrentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
    target.mGoodsKinds = Utils.findRequiredViewAsType(source, R.id.goods_kinds, "field 'mGoodsKinds'", TextView.class);
    target.mFinishGoodsKinds = Utils.findRequiredViewAsType(source, R.id.finish_kinds, "field 'mFinishGoodsKinds'", TextView.class);
    target.mScanOnce = Utils.findRequiredViewAsType(source, R.id.rb_scan_once, "field 'mScanOnce'", RadioButton.class);
    target.mRbAllBoxExam = Utils.findRequiredViewAsType(source, R.id.rb_all_box_exam, "field 'mRbAllBoxExam'", RadioButton.class);
    target.mRetryBt = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetryBt'", Button.class);
    target.mNextOrder = Utils.findRequiredViewAsType(source, R.id.next_order, "field 'mNextOrder'", Button.class);
    // The view under pc_list must be a MyListView, the type on which the fragment calls setTag,
    // setAdapter and setItemChecked.
    target.mPcList = Utils.findRequiredViewAsType(source, R.id.pc_list, "field 'mPcList'", MyListView.class);
    // The generic id message is bound to mConnectMessage, whose long press sends code 501.
    target.mConnectMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mConnectMessage'", TextView.class);
    target.mConnectBt = Utils.findRequiredViewAsType(source, R.id.connect_bt, "field 'mConnectBt'", Button.class);
    target.mScanBar = Utils.findRequiredViewAsType(source, R.id.scan_bar, "field 'mScanBar'", Button.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);
    target.mTvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'mTvOrderNum'", TextView.class);
    target.mTvOrderFinish = Utils.findRequiredViewAsType(source, R.id.tv_order_finish, "field 'mTvOrderFinish'", TextView.class);
    target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
    target.llNum1 = Utils.findRequiredViewAsType(source, R.id.ll_num1, "field 'llNum1'", LinearLayout.class);
    target.llNum2 = Utils.findRequiredViewAsType(source, R.id.ll_num2, "field 'llNum2'", LinearLayout.class);
    target.llAssistUnit = Utils.findRequiredViewAsType(source, R.id.ll_assist_unit, "field 'llAssistUnit'", LinearLayout.class);
    target.tvBoxGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_box_goods_count, "field 'tvBoxGoodsCount'", TextView.class);
    target.tvBoxCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_box_check_count, "field 'tvBoxCheckCount'", TextView.class);
    target.tvAssistUnit = Utils.findRequiredViewAsType(source, R.id.tv_assist_unit, "field 'tvAssistUnit'", TextView.class);
  }

  /**
   * Nulling the fields releases the views once the fragment's view is torn down.
   */
  @Override
  public void unbind() {
    BatchExamFragment target = this.target;
    // A second call throws, which makes a double unbind visible at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later call hits the check above.
    this.target = null;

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
    target.mConnectMessage = null;
    target.mConnectBt = null;
    target.mScanBar = null;
    target.mIvImage = null;
    target.mIvFullScreen = null;
    target.mTvOrderNum = null;
    target.mTvOrderFinish = null;
    target.mTvUnitName = null;
    target.llNum1 = null;
    target.llNum2 = null;
    target.llAssistUnit = null;
    target.tvBoxGoodsCount = null;
    target.tvBoxCheckCount = null;
    target.tvAssistUnit = null;
  }
}
