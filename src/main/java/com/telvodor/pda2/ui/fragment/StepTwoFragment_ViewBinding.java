/*
 * Butter Knife binding for StepTwoFragment: the constructor finds each view by id in source and
 * assigns it to the fragment field, and unbind sets those fields to null again.
 * findRequiredViewAsType throws if a view is missing or has the wrong class, so the layout must
 * contain all six ids.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StepTwoFragment_ViewBinding implements Unbinder {
  private StepTwoFragment target;

  public StepTwoFragment_ViewBinding(StepTwoFragment target, View source) {
    this.target = target;

    target.mPosition = Utils.findRequiredViewAsType(source, R.id.position2, "field 'mPosition'", EditText.class);
    target.mSearchBt = Utils.findRequiredViewAsType(source, R.id.search2, "field 'mSearchBt'", Button.class);
    target.mScanType = Utils.findRequiredViewAsType(source, R.id.scan_type, "field 'mScanType'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mUseStock = Utils.findRequiredViewAsType(source, R.id.use_stock, "field 'mUseStock'", CheckBox.class);
    target.position_panel = Utils.findRequiredViewAsType(source, R.id.position_panel, "field 'position_panel'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StepTwoFragment target = this.target;
    // A second unbind throws, because target is cleared right after the first one.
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
