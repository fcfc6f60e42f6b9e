/*
 * Binds the pick-progress dialog's eight view fields and routes clicks on its cancel and confirm
 * views to the dialog's onClick. The constructor fills the fields from a source view and throws if
 * a required view is missing or of the wrong type. unbind reverses this once, nulling those fields
 * and detaching the two click listeners.
 */
package com.telvodor.pda2.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

public class StockOutPickProgressDialog_ViewBinding implements Unbinder {
    private StockOutPickProgressDialog target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View viewConfirm;

    private View viewCancel;

    public StockOutPickProgressDialog_ViewBinding(StockOutPickProgressDialog target) {
        // Uses the window's decor view as the source, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public StockOutPickProgressDialog_ViewBinding(final StockOutPickProgressDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvNeedPickTag = Utils.findRequiredViewAsType(source, R.id.tv_need_pick_tag, "field 'tvNeedPickTag'", TextView.class);
        target.tvNeedPick = Utils.findRequiredViewAsType(source, R.id.tv_need_pick, "field 'tvNeedPick'", TextView.class);
        target.tvPickedNumTag = Utils.findRequiredViewAsType(source, R.id.tv_picked_num_tag, "field 'tvPickedNumTag'", TextView.class);
        target.etPickedNum = Utils.findRequiredViewAsType(source, R.id.et_picked_num, "field 'etPickedNum'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", AutoLogText.class);
        viewCancel = view;
        // Debouncing drops a click that arrives too soon after the one before, so a double tap
        // cannot run onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", AutoLogText.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvGoodsInfo = Utils.findRequiredViewAsType(source, R.id.tv_goods_info, "field 'tvGoodsInfo'", ExpandableTextView.class);
    }

    @Override
    public void unbind() {
        StockOutPickProgressDialog target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvNeedPickTag = null;
        target.tvNeedPick = null;
        target.tvPickedNumTag = null;
        target.etPickedNum = null;
        target.tvCancel = null;
        target.tvConfirm = null;
        target.tvGoodsInfo = null;

        // Detaching the listeners drops the anonymous classes' hold on the dialog.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
