/*
 * Binds an order-detail panel to a VMOrderInfo: executeBindings reads the view model's state,
 * takes its order and writes six of the order's text fields into the views. The texts are set to
 * null when the view model, the state or the order is null. The state is read with getState rather
 * than observed, and onFieldChange always returns false, so the texts refresh only after setVm or
 * invalidateAll marks the flags. Bit 0x1 means a new view model and 0x2 a full rebind; the icon's
 * click listener is attached only on 0x2.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvodor.pda2.arch.mvvm.ComponentViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info.VMOrderInfo;

/**
 * Shows six fields of the order from the VMOrderInfo state and sends taps on the icon to
 * onClose.
 */
public class OrderInfoBinding
        extends OrderInfoBaseBinding
        implements ViewClickBinder.ViewClickHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout infoLayout;

    private final TextView tradeNoText;

    private final TextView shopNameText;

    private final TextView logisticsNameText;

    private final TextView payTimeText;

    private final TextView csRemarkText;

    private final TextView printRemarkText;

    /**
     * Built in the constructor with id 1; handleViewClick ignores the id, so any click routed
     * through it calls onClose.
     */
    private final ViewBindingAdapters.ViewClickListener mCallback;

    /**
     * Starts all-set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;

    public OrderInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 8 views, indices 0 to 7, for the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8,
                sIncludes, sViewsWithIds
        ));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19 is accepted, and it goes to setVm; other ids return false.
        boolean variableSet = true;
        if (19 == variableId) {
            setVm((VMOrderInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // Assigns rather than ORs 0x2, which passes both the 0x3 and the 0x2 tests, so a full pass
        // rewrites the texts and re-attaches the click listener.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setVm(VMOrderInfo Vm) {
        // Marking 0x1 refreshes the six texts on the next pass but leaves the click listener as it
        // was; a null view model sets every text to null.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void handleViewClick(int viewId, View view1) {
        // Every click, whatever its viewId, goes to onClose, and is skipped while no view model is
        // set.
        VMOrderInfo vm = OrderInfoBinding.this.mVm;
        boolean vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {
            vm.onClose();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a bit raised during this pass leads to another
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String vmStateTradeNoJavaLangString = null;
        ComponentViewModel vm = mVm;
        String vmStateShopNameJavaLangString = null;
        String vmStateLogisticsNameJavaLangString = null;
        String vmStateCsRemarkJavaLangString = null;
        String vmStatePrintRemarkJavaLangString = null;
        OrderFindByGoods vmStateOrder = null;
        String vmStatePayTimeJavaLangString = null;
        VMOrderInfo.OrderInfoState vmState = null;
        // (dirtyFlags & 0x3L) != 0
        boolean dirtyFlagsAndlong3Notequal00 = (dirtyFlags & 0x3L) != 0;
        // Each read is guarded: a null view model leaves the state null, a null state leaves the
        // order null, and then all six strings stay null.
        if (dirtyFlagsAndlong3Notequal00) {
            // vm != null
            boolean vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {
                vmState = ((VMOrderInfo.OrderInfoState) vm.getState());
            }
            // if (vmState != null)
            boolean vmStateJavaLangObjectNull = (vmState) != (null);
            if (vmStateJavaLangObjectNull) {
                vmStateOrder = vmState.getOrderInfo();
            }
            // if (vmStateOrder != null)
            boolean vmStateOrderJavaLangObjectNull = (vmStateOrder) != (null);
            if (vmStateOrderJavaLangObjectNull) {
                vmStateTradeNoJavaLangString = vmStateOrder.trade_no;
                vmStateShopNameJavaLangString = vmStateOrder.shop_name;
                vmStateLogisticsNameJavaLangString = vmStateOrder.logistics_name;
                vmStatePayTimeJavaLangString = vmStateOrder.pay_time;
                vmStateCsRemarkJavaLangString = vmStateOrder.cs_remark;
                vmStatePrintRemarkJavaLangString = vmStateOrder.print_remark;
            }
        }
        // Only on a full rebind; the listener does not depend on the view model, since the click
        // handler reads mVm at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewBindingAdapters.bindClickListener(this.ivOrderInfo, mCallback, null);
        }
        if (dirtyFlagsAndlong3Notequal00) {
            TextViewBindingAdapter.setText(this.tradeNoText, vmStateTradeNoJavaLangString);
            TextViewBindingAdapter.setText(this.shopNameText, vmStateShopNameJavaLangString);
            TextViewBindingAdapter.setText(this.logisticsNameText, vmStateLogisticsNameJavaLangString);
            TextViewBindingAdapter.setText(this.payTimeText, vmStatePayTimeJavaLangString);
            TextViewBindingAdapter.setText(this.csRemarkText, vmStateCsRemarkJavaLangString);
            TextViewBindingAdapter.setText(this.printRemarkText, vmStatePrintRemarkJavaLangString);
        }
    }


    private OrderInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, so nothing is observed. Index 1 is the icon handed to the base
        // class; indices 0 and 2 to 7 are stored here.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
        );
        this.ivOrderInfo.setTag(null);
        this.infoLayout = (LinearLayout) bindings[0];
        this.infoLayout.setTag(null);
        this.tradeNoText = (TextView) bindings[2];
        this.tradeNoText.setTag(null);
        this.shopNameText = (TextView) bindings[3];
        this.shopNameText.setTag(null);
        this.logisticsNameText = (TextView) bindings[4];
        this.logisticsNameText.setTag(null);
        this.payTimeText = (TextView) bindings[5];
        this.payTimeText.setTag(null);
        this.csRemarkText = (TextView) bindings[6];
        this.csRemarkText.setTag(null);
        this.printRemarkText = (TextView) bindings[7];
        this.printRemarkText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ViewClickBinder(
                OrderInfoBinding.this,
                1
        );
        // Stays last so the first pass sees every field assigned and attaches the click listener.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no field change is ever acted on.
        return false;
    }
}
