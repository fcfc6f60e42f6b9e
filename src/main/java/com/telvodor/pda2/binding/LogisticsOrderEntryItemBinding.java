package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;

/**
 * Row binding for a logistics entry. It shows the logistics name and the order number of a
 * LogisticsNoItem, each after a fixed label.
 */
public class LogisticsOrderEntryItemBinding extends BaseLogisticsOrderEntryAddBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView logisticsNameView;
    @NonNull
    private final TextView orderNoView;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with 4, and executeBindings() resets
     * it to 0 after each pass.
     */
    private long dirtyFlags = -1L;

    public LogisticsOrderEntryItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count of 3 covers bindings[0..2]: the root layout, the logistics name view and the
        // order number view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private LogisticsOrderEntryItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.logisticsNameView = (TextView) bindings[1];
        this.logisticsNameView.setTag(null);
        this.orderNoView = (TextView) bindings[2];
        this.orderNoView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * @return true if the binding has any pending updates due to state changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a binding variable by its id.
     *
     * @param variableId id of the variable that needs to be updated.
     * @param object     new value of the variable. The type of the value should match the variable type.
     * @return true if the value is set, false if the given variableId does not match any of the variables in this
     * binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet;

        // Id 5 is unboxed for setIndex, so a null value here throws NullPointerException. A value
        // that is not an Integer throws ClassCastException.
        if (5 == variableId) {
            setIndex((java.lang.Integer) object);
            variableSet = true;
        } else if (2 == variableId) {
            setItem((LogisticsNoItem) object);
            variableSet = true;
        } else
            variableSet = false;

        return variableSet;
    }

    /**
     * Marks all variables as changed and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Binds the current variable values to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        @Nullable
        LogisticsNoItem item;
        // Flags are copied and cleared under the lock. A setItem that lands after the copy keeps
        // its bit for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        item = this.item;
        @Nullable
        String number = null;
        @Nullable
        Logistics logistics = null;
        @Nullable
        String logistics_name = null;
        @Nullable
        String orderNoText = null;

        // Mask 0b110 covers bit 0x2 from setItem and bit 0x4 from invalidateAll. For example, 4 & 6
        // = 4, so the first pass after construction always binds.
        if ((dirtyFlags & 6/*0b110*/) != 0) {

            if (item != null) {
                // read item.number
                number = item.getNumber();

                // read item.logistics
                logistics = item.getLogistics();
            }


            // read ("物流单号：") + (item.number)
            orderNoText = ("物流单号：") + (number);

            if (logistics != null) {
                // read item.logistics.logistics_name
                logistics_name = logistics.logistics_name;
            }

            // read ("物流名称：") + (item.logistics.logistics_name)
            logistics_name = ("物流名称：") + (logistics_name);
        }
        if ((dirtyFlags & 6/*0b110*/) != 0) {
            TextViewBindingAdapter.setText(this.logisticsNameView, logistics_name);
            TextViewBindingAdapter.setText(this.orderNoView, orderNoText);
        }
    }

    public void setItem(@Nullable LogisticsNoItem Item) {
        // The item is stored before its dirty bit is raised, so a pass that sees the bit also
        // reads the new item.
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public void setIndex(int Index) {
    }
}
