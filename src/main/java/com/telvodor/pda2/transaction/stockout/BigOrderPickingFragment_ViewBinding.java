/*
 * Butterknife binding for BigOrderPickingFragment: the constructor looks up each bound view in the
 * inflated layout and stores it in the fragment's matching field, and unbind clears those fields
 * again. The view IDs here must match the @BindView IDs on the fragment fields.
 */
package com.telvodor.pda2.transaction.stockout;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BigOrderPickingFragment_ViewBinding implements Unbinder {
    private BigOrderPickingFragment target;

    public BigOrderPickingFragment_ViewBinding(BigOrderPickingFragment target, View source) {
        this.target = target;

        // Each lookup throws if the ID is missing from source or the view has another type, and
        // the quoted field text goes into that error message.
        target.good_name = Utils.findRequiredViewAsType(source, R.id.tv_item_sorting_name, "field 'good_name'", TextView.class);
        target.total_num = Utils.findRequiredViewAsType(source, R.id.tv_item_sorting_num, "field 'total_num'", TextView.class);
        target.tvSortProgressAll = Utils.findRequiredViewAsType(source, R.id.tv_sort_progress_all, "field 'tvSortProgressAll'", TextView.class);
        target.tvSortProgressPos = Utils.findRequiredViewAsType(source, R.id.tv_sort_progress_pos, "field 'tvSortProgressPos'", TextView.class);
        target.et_checked = Utils.findRequiredViewAsType(source, R.id.et_num_sorted, "field 'et_checked'", EditText.class);
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.tv_this_position, "field 'mPosition'", TextView.class);
        target.nextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_pos, "field 'nextPosition'", TextView.class);
        target.tvCollectArea = Utils.findRequiredViewAsType(source, R.id.tv_collect_area, "field 'tvCollectArea'", TextView.class);
        target.scan_once = Utils.findRequiredViewAsType(source, R.id.cb_once, "field 'scan_once'", CheckBox.class);
        target.llPick = Utils.findRequiredViewAsType(source, R.id.ll_pick, "field 'llPick'", LinearLayout.class);
        target.rlPick = Utils.findRequiredViewAsType(source, R.id.rl_pick_finish, "field 'rlPick'", RelativeLayout.class);
        target.tvCollectArea2 = Utils.findRequiredViewAsType(source, R.id.tv_collect_area2, "field 'tvCollectArea2'", TextView.class);
        // The finish button is looked up with the rest, so it must exist in the layout even while
        // the finish panel is hidden.
        target.btnFinish = Utils.findRequiredViewAsType(source, R.id.btn_pick_finish, "field 'btnFinish'", Button.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local first so that this.target can be cleared before the
        // fields are nulled.
        BigOrderPickingFragment target = this.target;
        if (target == null) {
            // A second unbind call finds target already null and fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field stops the fragment from holding views after its layout is
        // gone.
        target.good_name = null;
        target.total_num = null;
        target.tvSortProgressAll = null;
        target.tvSortProgressPos = null;
        target.et_checked = null;
        target.mPosition = null;
        target.nextPosition = null;
        target.tvCollectArea = null;
        target.scan_once = null;
        target.llPick = null;
        target.rlPick = null;
        target.tvCollectArea2 = null;
        target.btnFinish = null;
    }
}
