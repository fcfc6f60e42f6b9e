/*
 * Connects the views of a SelectScanKeyActivity layout to the activity's fields and later
 * disconnects them. The constructor looks up ten views by id and stores each one in the matching
 * field. unbind clears all ten fields and may run only once for each binding.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class SelectScanKeyActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the binding as cleared.
   */
  private SelectScanKeyActivity target;

  public SelectScanKeyActivity_ViewBinding(SelectScanKeyActivity target) {
    // With no view given, the lookups search the activity's whole window decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SelectScanKeyActivity_ViewBinding(SelectScanKeyActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view is not of
    // the requested class.
    target.select_mobile_type = Utils.findRequiredViewAsType(source, R.id.select_mobile_type, "field 'select_mobile_type'", TextView.class);
    target.edit_scan_key = Utils.findRequiredViewAsType(source, R.id.edit_scan_key, "field 'edit_scan_key'", TextView.class);
    target.tv_context = Utils.findRequiredViewAsType(source, R.id.tv_context, "field 'tv_context'", TextView.class);
    target.add_scan_key_et = Utils.findRequiredViewAsType(source, R.id.add_scan_key_et, "field 'add_scan_key_et'", EditText.class);
    target.mobile_type_lv = Utils.findRequiredViewAsType(source, R.id.mobile_type_lv, "field 'mobile_type_lv'", ListView.class);
    target.sure_add_scan_type = Utils.findRequiredViewAsType(source, R.id.sure_add_scan_type, "field 'sure_add_scan_type'", TextView.class);
    target.edit_scan_key_ll = Utils.findRequiredViewAsType(source, R.id.edit_scan_key_ll, "field 'edit_scan_key_ll'", LinearLayout.class);
    target.mobile_type_ll = Utils.findRequiredViewAsType(source, R.id.mobile_type_ll, "field 'mobile_type_ll'", LinearLayout.class);
    target.mobile_type_empty_ll = Utils.findRequiredViewAsType(source, R.id.mobile_type_empty_ll, "field 'mobile_type_empty_ll'", LinearLayout.class);
    target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectScanKeyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails the check above and throws instead
    // of running again.
    this.target = null;

    // Nulling the fields drops the activity's references to its views even while the activity
    // object itself is still referenced.
    target.select_mobile_type = null;
    target.edit_scan_key = null;
    target.tv_context = null;
    target.add_scan_key_et = null;
    target.mobile_type_lv = null;
    target.sure_add_scan_type = null;
    target.edit_scan_key_ll = null;
    target.mobile_type_ll = null;
    target.mobile_type_empty_ll = null;
    target.refresh_btn = null;
  }
}
