/*
 * Abstract binding base that keeps the current pick-list entry in pickItem. A subclass writes it
 * in its setter and reads it when binding views.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

public abstract class PickListBaseBinding extends ViewDataBinding {

    protected UnSortedTaskListResponse.PickListBean pickItem;

    protected PickListBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
