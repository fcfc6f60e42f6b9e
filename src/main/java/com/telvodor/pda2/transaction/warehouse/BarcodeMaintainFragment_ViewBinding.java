/*
 * Butter Knife binding that fills the fragment's @BindView fields from the inflated layout and
 * clears them again on unbind. The constructor looks up all fifteen views at once, so the layout
 * must hold every id with a matching view type. unbind nulls the same fields and may run only once
 * per binding.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class BarcodeMaintainFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the unbound flag: null means unbind has already run.
     */
    private BarcodeMaintainFragment target;

    public BarcodeMaintainFragment_ViewBinding(BarcodeMaintainFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mSelectInfo = Utils.findRequiredViewAsType(source, R.id.select_info, "field 'mSelectInfo'", ClearEditView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", Button.class);
        target.mSearchType = Utils.findRequiredViewAsType(source, R.id.search_type, "field 'mSearchType'", RadioGroup.class);
        target.mGoodsInfo = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'mGoodsInfo'", LinearLayout.class);
        target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.text_goods_name, "field 'mGoodsName'", TextView.class);
        target.mSpecNo = Utils.findRequiredViewAsType(source, R.id.text_spec_no, "field 'mSpecNo'", TextView.class);
        target.mShortName = Utils.findRequiredViewAsType(source, R.id.text_short_name, "field 'mShortName'", TextView.class);
        target.mGoodsNo = Utils.findRequiredViewAsType(source, R.id.text_goods_no, "field 'mGoodsNo'", TextView.class);
        target.mSpecName = Utils.findRequiredViewAsType(source, R.id.text_spec_name, "field 'mSpecName'", TextView.class);
        target.mBarcode = Utils.findRequiredViewAsType(source, R.id.barcode_text, "field 'mBarcode'", ClearEditView.class);
        target.mSubmit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'mSubmit'", Button.class);
        target.mClean = Utils.findRequiredViewAsType(source, R.id.clean, "field 'mClean'", Button.class);
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", Button.class);
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
        target.hintInfo = Utils.findRequiredViewAsType(source, R.id.hint_info, "field 'hintInfo'", TextView.class);
    }

    @Override
    public void unbind() {
        BarcodeMaintainFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding stops holding the fragment even though the
        // fields are nulled next.
        this.target = null;


        // Nulling each field drops the references to the destroyed views; after this, fragment
        // code that reaches a view, such as a click handler, finds null.
        target.mSelectInfo = null;
        target.mSearch = null;
        target.mSearchType = null;
        target.mGoodsInfo = null;
        target.mGoodsName = null;
        target.mSpecNo = null;
        target.mShortName = null;
        target.mGoodsNo = null;
        target.mSpecName = null;
        target.mBarcode = null;
        target.mSubmit = null;
        target.mClean = null;
        target.mNext = null;
        target.mLinearLayout = null;
        target.hintInfo = null;
    }
}
