/*
 * Connects the activity's annotated view fields to views in a layout and later clears them. Each
 * constructor looks up every id once, and unbind reverses that.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class QueryPositionActivity_ViewBinding implements Unbinder {
  private QueryPositionActivity target;

  public QueryPositionActivity_ViewBinding(QueryPositionActivity target) {
    // Without an explicit root, the lookups search the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  public QueryPositionActivity_ViewBinding(QueryPositionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when an id is missing or the
    // view has another type, so a layout change fails here rather than at first use of the field.
    target.position_edit = Utils.findRequiredViewAsType(source, R.id.query_stock_in_position_edit, "field 'position_edit'", EditText.class);
    target.QueryPositionBtn = Utils.findRequiredViewAsType(source, R.id.query_stock_in_position_btn, "field 'QueryPositionBtn'", Button.class);
    target.allPositionRb = Utils.findRequiredViewAsType(source, R.id.query_all_position_rb, "field 'allPositionRb'", RadioButton.class);
    target.notNullPositionRb = Utils.findRequiredViewAsType(source, R.id.query_not_null_position_rb, "field 'notNullPositionRb'", RadioButton.class);
    target.allNullPositionRb = Utils.findRequiredViewAsType(source, R.id.query_all_null_position_rb, "field 'allNullPositionRb'", RadioButton.class);
    target.noDefaultNullPositionRb = Utils.findRequiredViewAsType(source, R.id.query_noDefault_null_position_rb, "field 'noDefaultNullPositionRb'", RadioButton.class);
    target.query_position_group = Utils.findRequiredViewAsType(source, R.id.query_position_group, "field 'query_position_group'", RadioGroup.class);
    target.positionLv = Utils.findRequiredViewAsType(source, R.id.query_position_lv, "field 'positionLv'", ListView.class);
  }

  @Override
  public void unbind() {
    QueryPositionActivity target = this.target;
    // target is nulled before the fields, so a second unbind call hits this check and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.position_edit = null;
    target.QueryPositionBtn = null;
    target.allPositionRb = null;
    target.notNullPositionRb = null;
    target.allNullPositionRb = null;
    target.noDefaultNullPositionRb = null;
    target.query_position_group = null;
    target.positionLv = null;
  }
}
