/*
 * Wires PickingAndSeparateFragment's nine bound fields (pick-strip layout and texts, reminder
 * layout, box title, scan-once checkbox and box list) to views found by id inside the given source
 * view, and clears them on unbind. Each lookup also checks the view's type, so a layout whose view
 * under one of these ids has a different type breaks binding immediately. unbind may run only
 * once.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class PickingAndSeparateFragment_ViewBinding implements Unbinder {
    private PickingAndSeparateFragment target;

    public PickingAndSeparateFragment_ViewBinding(PickingAndSeparateFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType reports the field name when its id is missing or has the wrong
        // type.
        target.lineLayout = Utils.findRequiredViewAsType(source, R.id.line_goods_info, "field 'lineLayout'", LinearLayout.class);
        target.relaLayout = Utils.findRequiredViewAsType(source, R.id.rela_remind, "field 'relaLayout'", RelativeLayout.class);
        target.positionNo = Utils.findRequiredViewAsType(source, R.id.position_no, "field 'positionNo'", TextView.class);
        target.goodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'goodsName'", TextView.class);
        target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
        target.goodsCheck = Utils.findRequiredViewAsType(source, R.id.check_count, "field 'goodsCheck'", TextView.class);
        target.boxListTitle = Utils.findRequiredViewAsType(source, R.id.box_title, "field 'boxListTitle'", TextView.class);
        target.mScanOnce = Utils.findRequiredViewAsType(source, R.id.scan_once, "field 'mScanOnce'", CheckBox.class);
        target.boxList = Utils.findRequiredViewAsType(source, R.id.list_box, "field 'boxList'", ListView.class);
    }

    @Override
    public void unbind() {
        PickingAndSeparateFragment target = this.target;
        // A repeated unbind throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field stops the fragment from holding views from a destroyed layout.
        target.lineLayout = null;
        target.relaLayout = null;
        target.positionNo = null;
        target.goodsName = null;
        target.goodsCount = null;
        target.goodsCheck = null;
        target.boxListTitle = null;
        target.mScanOnce = null;
        target.boxList = null;
    }
}
