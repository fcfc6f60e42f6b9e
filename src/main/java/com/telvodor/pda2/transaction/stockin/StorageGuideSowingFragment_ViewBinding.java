/*
 * Connects StorageGuideSowingFragment's six view fields to an inflated layout by id and sets them
 * back to null on unbind. Ids map to fields as written: for example, the list under goods_list
 * becomes mBoxList and the go_shelves button becomes mGoNext. Each lookup throws, naming the
 * field, if the id is missing or the view has another type. Unbinding twice throws, because target
 * is cleared on the first call.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StorageGuideSowingFragment_ViewBinding implements Unbinder {
  private StorageGuideSowingFragment target;

  public StorageGuideSowingFragment_ViewBinding(StorageGuideSowingFragment target, View source) {
    this.target = target;

    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'mGoodsCount'", TextView.class);
    target.mCheckCount = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'mCheckCount'", TextView.class);
    target.mScanOnce = Utils.findRequiredViewAsType(source, R.id.scan_once, "field 'mScanOnce'", CheckBox.class);
    target.mBoxList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'mBoxList'", ListView.class);
    target.mGoNext = Utils.findRequiredViewAsType(source, R.id.go_shelves, "field 'mGoNext'", Button.class);
  }

  @Override
  public void unbind() {
    StorageGuideSowingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsName = null;
    target.mGoodsCount = null;
    target.mCheckCount = null;
    target.mScanOnce = null;
    target.mBoxList = null;
    target.mGoNext = null;
  }
}
