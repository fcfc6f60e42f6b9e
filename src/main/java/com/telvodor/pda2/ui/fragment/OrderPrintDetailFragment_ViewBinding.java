/*
 * Binds seven widgets of an OrderPrintDetailFragment, including its list, search field and
 * print-range fields, into the fragment's fields, and releases them again. The constructor finds
 * each view by id and checks its class; unbind() nulls those fields and works only once.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.ClearEditView;

public class OrderPrintDetailFragment_ViewBinding implements Unbinder {
  private OrderPrintDetailFragment target;

  /**
   * A missing id or a wrong view class fails here, and the error names the field given in the
   * string argument.
   */
  public OrderPrintDetailFragment_ViewBinding(OrderPrintDetailFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.evStockOut = Utils.findRequiredViewAsType(source, R.id.stock_out, "field 'evStockOut'", ClearEditView.class);
    target.searchPrint = Utils.findRequiredViewAsType(source, R.id.search_print, "field 'searchPrint'", Button.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.batchprint_start, "field 'start'", EditText.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.batchprint_end, "field 'end'", EditText.class);
    target.showNum = Utils.findRequiredViewAsType(source, R.id.show_num, "field 'showNum'", TextView.class);
    target.startPrint = Utils.findRequiredViewAsType(source, R.id.start_print, "field 'startPrint'", Button.class);
  }

  @Override
  public void unbind() {
    OrderPrintDetailFragment target = this.target;
    // this.target is set to null before the fields are cleared, so calling unbind() twice throws
    // instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.evStockOut = null;
    target.searchPrint = null;
    target.start = null;
    target.end = null;
    target.showNum = null;
    target.startPrint = null;
  }
}
