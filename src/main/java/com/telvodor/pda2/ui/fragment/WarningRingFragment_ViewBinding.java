/*
 * Finds the spinner and the tone list in the layout and assigns them to the fragment, then nulls
 * them on unbind. A missing or wrongly typed view fails at bind time, and a second unbind throws
 * IllegalStateException.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class WarningRingFragment_ViewBinding implements Unbinder {
  private WarningRingFragment target;

  public WarningRingFragment_ViewBinding(WarningRingFragment target, View source) {
    this.target = target;

    target.spType = Utils.findRequiredViewAsType(source, R.id.type, "field 'spType'", Spinner.class);
    target.lvRingList = Utils.findRequiredViewAsType(source, R.id.ring_list, "field 'lvRingList'", ListView.class);
  }

  @Override
  public void unbind() {
    WarningRingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spType = null;
    target.lvRingList = null;
  }
}
