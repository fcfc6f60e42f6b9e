/*
 * Wires the views of a batch picking fragment's layout into that fragment's fields, and later
 * clears them again. The constructor looks up each view in the given root by resource id and
 * assigns it directly to a field of the target, so those fields must be reachable from this
 * package. unbind drops the target and sets every one of those fields back to null. Construction
 * comes first, unbind may run only once per instance, and afterwards the fragment's view fields
 * stay null until a new binding is made.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.MGridView;

/**
 * Implements the Unbinder contract, so a holder can release the bindings through that interface
 * without knowing this class.
 */
public class BatchPickingSeparateDevFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which sets it to null; that null doubles as the
     * already-unbound flag.
     */
    private BatchPickingSeparateDevFragment target;

    /**
     * source must be the root of an inflated layout that holds every id below, since lookups
     * search its subtree. A missing id or a view of the wrong class makes the lookup throw
     * IllegalStateException naming the field from the description string, so construction stops
     * part way with the earlier fields already set.
     */
    public BatchPickingSeparateDevFragment_ViewBinding(BatchPickingSeparateDevFragment target, View source) {
        this.target = target;

        // The quoted third argument only feeds the error message and does not choose the field, so
        // a renamed field needs this text changed as well.
        target.mGoodsNum = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsNum'", TextView.class);
        target.mCheckCount = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'mCheckCount'", TextView.class);
        target.gvDistribute = Utils.findRequiredViewAsType(source, R.id.gv_separate_distribute, "field 'gvDistribute'", MGridView.class);
        target.mCurrentPosition = Utils.findRequiredViewAsType(source, R.id.current_position, "field 'mCurrentPosition'", TextView.class);
        target.mNextPosition = Utils.findRequiredViewAsType(source, R.id.next_position, "field 'mNextPosition'", TextView.class);
        // Field name and id differ here (label3 feeds mNextPositionText), so searching the layout
        // by the field's name will not find this view.
        target.mNextPositionText = Utils.findRequiredViewAsType(source, R.id.label3, "field 'mNextPositionText'", TextView.class);
        // The view with this id must be a NestedScrollView or a subclass; any other scroll
        // container fails the type check at bind time.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);

        target.mNextGoods = Utils.findRequiredViewAsType(source, R.id.next_goods, "field 'mNextGoods'", Button.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.goods_info_panel, "field 'linearLayout'", LinearLayout.class);
        target.lineNextGoodsPosition = Utils.findRequiredViewAsType(source, R.id.line_next_goods_position, "field 'lineNextGoodsPosition'", LinearLayout.class);
        target.mNextGoodsPosition = Utils.findRequiredViewAsType(source, R.id.next_goods_position, "field 'mNextGoodsPosition'", TextView.class);
        // This is the only untyped lookup, so nextGoodsPositionLine is held as a plain View and
        // any element class in the layout is accepted.
        target.nextGoodsPositionLine = Utils.findRequiredView(source, R.id.next_goods_position_line, "field 'nextGoodsPositionLine'");
        target.mBtnNowGoods = Utils.findRequiredViewAsType(source, R.id.btn_now_goods, "field 'mBtnNowGoods'", Button.class);
        target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        target.mIvFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_full_screen, "field 'mIvFullScreen'", ImageView.class);

        // This group, down to mBtnUnMarkLack, is cleared in the same order in unbind; keeping both
        // lists aligned makes it easy to check that each added field is also cleared.
        target.mLLLack = Utils.findRequiredViewAsType(source, R.id.ll_lack, "field 'mLLLack'", LinearLayout.class);
        target.mTvLackHead = Utils.findRequiredViewAsType(source, R.id.tv_lack_head, "field 'mTvLackHead'", TextView.class);
        target.mTvLack = Utils.findRequiredViewAsType(source, R.id.tv_lack, "field 'mTvLack'", TextView.class);
        target.mBtnJumpOver = Utils.findRequiredViewAsType(source, R.id.btn_jump_over, "field 'mBtnJumpOver'", Button.class);
        target.mBtnMarkLack = Utils.findRequiredViewAsType(source, R.id.btn_lack, "field 'mBtnMarkLack'", Button.class);
        target.btnNoCodePick = Utils.findRequiredViewAsType(source, R.id.btn_no_code_pick, "field 'btnNoCodePick'", Button.class);
        target.mBtnUnMarkLack = Utils.findRequiredViewAsType(source, R.id.btn_unmark_lack, "field 'mBtnUnMarkLack'", Button.class);

        target.mBtnComplete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'mBtnComplete'", Button.class);

        target.mBtnEndSorting = Utils.findRequiredViewAsType(source, R.id.btn_end_sorting, "field 'mBtnEndSorting'", Button.class);

        //单位
        target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
        //连接设备框
        target.mDevicePanel = Utils.findRequiredViewAsType(source, R.id.device_panel, "field 'mDevicePanel'", RelativeLayout.class);
        target.mConnectProgress = Utils.findRequiredViewAsType(source, R.id.connect_ps, "field 'mConnectProgress'", ProgressBar.class);
        target.mConnectMessage = Utils.findRequiredViewAsType(source, R.id.message, "field 'mConnectMessage'", TextView.class);
        target.mConnectBt = Utils.findRequiredViewAsType(source, R.id.connect_bt, "field 'mConnectBt'", Button.class);
        // Each Group is bound beside the TextView it pairs with by name. Group is a
        // ConstraintLayout helper, so its visibility only reaches the views it references inside
        // the same ConstraintLayout.
        target.gpExpireDate = Utils.findRequiredViewAsType(source, R.id.gp_goods_expire_date, "field 'gpExpireDate'", Group.class);
        target.mGoodsExpireDate = Utils.findRequiredViewAsType(source, R.id.goods_expire_date, "field 'mGoodsExpireDate'", TextView.class);
        target.gpGoodsBatch = Utils.findRequiredViewAsType(source, R.id.gp_batch, "field 'gpGoodsBatch'", Group.class);
        target.mGoodsBatch = Utils.findRequiredViewAsType(source, R.id.goods_batch, "field 'mGoodsBatch'", TextView.class);
        target.gpSpecNo = Utils.findRequiredViewAsType(source, R.id.gp_spec_no, "field 'gpSpecNo'", Group.class);
        target.tvSpecNo = Utils.findRequiredViewAsType(source, R.id.tv_spec_no, "field 'tvSpecNo'", TextView.class);
        target.gpGoodsName = Utils.findRequiredViewAsType(source, R.id.gp_goods_name, "field 'gpGoodsName'", Group.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.gpShortName = Utils.findRequiredViewAsType(source, R.id.gp_short_name, "field 'gpShortName'", Group.class);
        target.tvShortName = Utils.findRequiredViewAsType(source, R.id.tv_short_name, "field 'tvShortName'", TextView.class);
        target.gpGoodsNo = Utils.findRequiredViewAsType(source, R.id.gp_goods_no, "field 'gpGoodsNo'", Group.class);
        target.tvGoodsNo = Utils.findRequiredViewAsType(source, R.id.tv_goods_no, "field 'tvGoodsNo'", TextView.class);
        target.gpFormatName = Utils.findRequiredViewAsType(source, R.id.gp_format_name, "field 'gpFormatName'", Group.class);
        target.tvFormatName = Utils.findRequiredViewAsType(source, R.id.tv_format_name, "field 'tvFormatName'", TextView.class);
        target.gpGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.gp_goods_barcode, "field 'gpGoodsBarcode'", Group.class);
        target.tvGoodsBarcode = Utils.findRequiredViewAsType(source, R.id.tv_goods_barcode, "field 'tvGoodsBarcode'", TextView.class);
        target.gpSpecCode = Utils.findRequiredViewAsType(source, R.id.gp_spec_code, "field 'gpSpecCode'", Group.class);
        // A new view field needs a lookup here and a matching null assignment in unbind, or the
        // fragment keeps a reference to the old view after unbinding.
        target.tvSpecCode = Utils.findRequiredViewAsType(source, R.id.tv_spec_code, "field 'tvSpecCode'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below still
        // reaches the fragment.
        BatchPickingSeparateDevFragment target = this.target;
        // A second call finds the target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first means the binding object itself no longer keeps the fragment
        // reachable.
        this.target = null;

        // These assignments release the fragment's references to the old view tree, and fragment
        // code that reads these fields after unbind will get null.
        target.mGoodsNum = null;
        target.mCheckCount = null;
        target.gvDistribute = null;
        target.mCurrentPosition = null;
        target.mNextPosition = null;
        target.mNextPositionText = null;
        target.scrollView = null;
        target.mNextGoods = null;
        target.linearLayout = null;
        target.lineNextGoodsPosition = null;
        target.mNextGoodsPosition = null;
        target.nextGoodsPositionLine = null;
        target.mBtnNowGoods = null;
        target.mIvImage = null;
        target.mIvFullScreen = null;

        target.mLLLack = null;
        target.mTvLackHead = null;
        target.mTvLack = null;
        target.mBtnJumpOver = null;
        target.mBtnMarkLack = null;
        target.btnNoCodePick = null;
        target.mBtnUnMarkLack = null;

        target.mBtnComplete = null;

        target.mBtnEndSorting = null;

        //单位
        target.mTvUnitName = null;
        //连接设备框
        target.mDevicePanel = null;
        target.mConnectProgress = null;
        target.mConnectMessage = null;
        target.mConnectBt = null;
        target.gpExpireDate = null;
        target.mGoodsExpireDate = null;
        target.gpGoodsBatch = null;
        target.mGoodsBatch = null;
        target.gpSpecNo = null;
        target.tvSpecNo = null;
        target.gpGoodsName = null;
        target.tvGoodsName = null;
        target.gpShortName = null;
        target.tvShortName = null;
        target.gpGoodsNo = null;
        target.tvGoodsNo = null;
        target.gpFormatName = null;
        target.tvFormatName = null;
        target.gpGoodsBarcode = null;
        target.tvGoodsBarcode = null;
        target.gpSpecCode = null;
        // This is the last field bound in the constructor, so the fields cleared here match
        // exactly the fields bound there.
        target.tvSpecCode = null;
    }
}
