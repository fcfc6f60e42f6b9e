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

import com.telvodor.pda2.library.bean.PickWallResponse;

/**
 * Row binding that shows the wall_no of a pick wall entry.
 */
public class PickWallItemBinding extends PickWallBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView wallNoView;
    /**
     * Starts with every bit set. invalidateAll sets it to 2, and executeBindings() resets it to 0.
     */
    private long dirtyFlags = -1L;

    public PickWallItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The count of 2 covers bindings[0], the root layout, and bindings[1], the wall number
        // view.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private PickWallItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.wallNoView = (TextView) bindings[1];
        this.wallNoView.setTag(null);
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
        PickWallResponse.PickWallListBean pickWall;
        // Flags are copied and cleared under the lock, so a setItem that lands after the copy
        // keeps its bit.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        @Nullable
        String pickWall_wall_no = null;

        pickWall = this.pickWall;
        // Mask 0b11 covers bit 0x1 from setItem and bit 0x2 from invalidateAll.
        if ((dirtyFlags & 3/*0b11*/) != 0) {

            // A null item passes null to the wall number view.
            if (pickWall != null) {
                // read pickWall.wall_no
                pickWall_wall_no = pickWall.wall_no;
            }
        }
        if ((dirtyFlags & 3/*0b11*/) != 0) {
            TextViewBindingAdapter.setText(this.wallNoView, pickWall_wall_no);
        }
    }

    public void setItem(@Nullable PickWallResponse.PickWallListBean Item) {
        // The item is stored before its bit is raised, so a pass that sees the bit also reads the
        // new item.
        this.pickWall = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Marks all variables as changed and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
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

        // Only id 2 is handled. setItem passes the same id on.
        if (2 == variableId) {
            setItem((PickWallResponse.PickWallListBean) object);
            variableSet = true;
        } else
            variableSet = false;

        return variableSet;
    }
}
