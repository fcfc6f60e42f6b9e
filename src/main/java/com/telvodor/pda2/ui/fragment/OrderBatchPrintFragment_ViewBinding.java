/*
 * Binds seven widgets of an OrderBatchPrintFragment from an inflated view into its fields, and
 * releases them again. The constructor looks each view up by id with a required lookup that also
 * checks its class; unbind() nulls the fragment's fields and can run only once per binding.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OrderBatchPrintFragment_ViewBinding implements Unbinder {
  private OrderBatchPrintFragment target;

  /**
   * The fragment is stored first so unbind() knows which fields to clear. Each lookup gets the
   * field name for its error message, which is used if the id is absent or the view is a different
   * class.
   */
  public OrderBatchPrintFragment_ViewBinding(OrderBatchPrintFragment target, View source) {
    this.target = target;

    target.inspection = Utils.findRequiredViewAsType(source, R.id.inspection, "field 'inspection'", CheckBox.class);
    target.free = Utils.findRequiredViewAsType(source, R.id.free, "field 'free'", CheckBox.class);
    target.cart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cart'", EditText.class);
    target.search_cart = Utils.findRequiredViewAsType(source, R.id.search_cart, "field 'search_cart'", Button.class);
    target.radio_cart = Utils.findRequiredViewAsType(source, R.id.radio_cart, "field 'radio_cart'", RadioButton.class);
    target.radio_logistics = Utils.findRequiredViewAsType(source, R.id.radio_logistics, "field 'radio_logistics'", RadioButton.class);
    target.radio_picklist = Utils.findRequiredViewAsType(source, R.id.radio_picklist, "field 'radio_picklist'", RadioButton.class);
  }

  @Override
  public void unbind() {
    OrderBatchPrintFragment target = this.target;
    // Clearing this.target before nulling the fields makes a second unbind() on the same binding
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inspection = null;
    target.free = null;
    target.cart = null;
    target.search_cart = null;
    target.radio_cart = null;
    target.radio_logistics = null;
    target.radio_picklist = null;
  }
}
