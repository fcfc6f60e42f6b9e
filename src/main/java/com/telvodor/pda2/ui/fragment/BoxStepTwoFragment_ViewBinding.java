/*
 * Butter Knife binding for BoxStepTwoFragment. The constructor looks up each annotated view by id
 * in the inflated layout and stores it in the fragment's field. unbind clears those fields again
 * so the fragment keeps no views after its view is gone.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BoxStepTwoFragment_ViewBinding implements Unbinder {
    private BoxStepTwoFragment target;

    public BoxStepTwoFragment_ViewBinding(BoxStepTwoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted field name appears in that error message.
        target.mPosition = Utils.findRequiredViewAsType(source, R.id.position2, "field 'mPosition'", EditText.class);
        target.mSearchBt = Utils.findRequiredViewAsType(source, R.id.search2, "field 'mSearchBt'", Button.class);
        target.mScanType = Utils.findRequiredViewAsType(source, R.id.scan_type, "field 'mScanType'", Button.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
        target.mUseStock = Utils.findRequiredViewAsType(source, R.id.use_stock, "field 'mUseStock'", CheckBox.class);
        target.position_panel = Utils.findRequiredViewAsType(source, R.id.position_panel, "field 'position_panel'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BoxStepTwoFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPosition = null;
        target.mSearchBt = null;
        target.mScanType = null;
        target.mListView = null;
        target.mUseStock = null;
        target.position_panel = null;
    }
}
