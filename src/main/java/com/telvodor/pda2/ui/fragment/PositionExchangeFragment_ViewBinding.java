/*
 * Fills the four view fields of PositionExchangeFragment from the given root view by id, and nulls
 * them again on unbind.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class PositionExchangeFragment_ViewBinding implements Unbinder {
  private PositionExchangeFragment target;

  public PositionExchangeFragment_ViewBinding(PositionExchangeFragment target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.cetBefore = Utils.findRequiredViewAsType(source, R.id.cet_before, "field 'cetBefore'", ClearEditView.class);
    target.cetAfter = Utils.findRequiredViewAsType(source, R.id.cet_after, "field 'cetAfter'", ClearEditView.class);
    target.lvExchange = Utils.findRequiredViewAsType(source, R.id.lv_exchange, "field 'lvExchange'", ListView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    PositionExchangeFragment target = this.target;
    // A second unbind throws, because the first one cleared target. The fields are then nulled so
    // the fragment keeps no views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetBefore = null;
    target.cetAfter = null;
    target.lvExchange = null;
    target.btnSubmit = null;
  }
}
