/*
 * Wires OrderDetailFragment's twelve header TextView fields to views found by id inside the given
 * source view, and later clears them. The source must be the inflated order header, because all
 * twelve ids are looked up there. The binding keeps a reference to the fragment until unbind, and
 * unbind may run only once.
 */
package com.telvodor.pda2.transaction.order;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class OrderDetailFragment_ViewBinding implements Unbinder {
    private OrderDetailFragment target;

    /**
     * Utils.findRequiredViewAsType fails with a message naming the field when an id is missing
     * from the source or is not a TextView, so a header layout without one of these ids breaks the
     * binding right away.
     */
    public OrderDetailFragment_ViewBinding(OrderDetailFragment target, View source) {
        this.target = target;

        target.orderNo = Utils.findRequiredViewAsType(source, R.id.order_no, "field 'orderNo'", TextView.class);
        target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
        target.goodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'goodsType'", TextView.class);
        target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
        target.receiverName = Utils.findRequiredViewAsType(source, R.id.receiver_name, "field 'receiverName'", TextView.class);
        target.receiverAddress = Utils.findRequiredViewAsType(source, R.id.receiver_address, "field 'receiverAddress'", TextView.class);
        target.receiverTell = Utils.findRequiredViewAsType(source, R.id.receiver_tell, "field 'receiverTell'", TextView.class);
        target.receiverArea = Utils.findRequiredViewAsType(source, R.id.receiver_area, "field 'receiverArea'", TextView.class);
        target.warehouseName = Utils.findRequiredViewAsType(source, R.id.warehouse_name, "field 'warehouseName'", TextView.class);
        target.logisticsName = Utils.findRequiredViewAsType(source, R.id.logistics_name, "field 'logisticsName'", TextView.class);
        target.buyerMessage = Utils.findRequiredViewAsType(source, R.id.buyer_message, "field 'buyerMessage'", TextView.class);
        target.sellerRemark = Utils.findRequiredViewAsType(source, R.id.seller_remark, "field 'sellerRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderDetailFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first and then every bound field is nulled, so neither object
        // keeps the other's views alive.
        this.target = null;

        target.orderNo = null;
        target.orderStatus = null;
        target.goodsType = null;
        target.goodsCount = null;
        target.receiverName = null;
        target.receiverAddress = null;
        target.receiverTell = null;
        target.receiverArea = null;
        target.warehouseName = null;
        target.logisticsName = null;
        target.buyerMessage = null;
        target.sellerRemark = null;
    }
}
