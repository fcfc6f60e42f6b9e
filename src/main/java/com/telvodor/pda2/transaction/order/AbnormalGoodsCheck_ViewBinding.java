/*
 * Connects AbnormalGoodsCheck's header TextView and ListView to the inflated layout, and sets both
 * back to null on unbind. After the first unbind the target is null, so a second call throws
 * IllegalStateException.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class AbnormalGoodsCheck_ViewBinding implements Unbinder {
  private AbnormalGoodsCheck target;

  public AbnormalGoodsCheck_ViewBinding(AbnormalGoodsCheck target, View source) {
    this.target = target;

    // Butterknife's required lookup throws if a view is missing or has another type.
    target.mOrderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'mOrderInfo'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  public void unbind() {
    AbnormalGoodsCheck target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderInfo = null;
    target.mListView = null;
  }
}
