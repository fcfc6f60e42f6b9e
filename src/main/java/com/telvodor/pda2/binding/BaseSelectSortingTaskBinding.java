/*
 * Abstract data-binding base for SelectSortingTaskBinding. It exposes the search field and the
 * action text view publicly, both supplied by the subclass constructor from its mapped views. It
 * also keeps the VmSelectSortingTask view model in a protected field.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task.VmSelectSortingTask;
import com.telvodor.pda2.ui.widget.ClearEditView;

abstract public class BaseSelectSortingTaskBinding extends ViewDataBinding {

    public final ClearEditView searchEdit;
    public final TextView actionText;

    protected VmSelectSortingTask vm;

    protected BaseSelectSortingTaskBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditView searchEdit, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchEdit = searchEdit;
        this.actionText = actionText;
    }
}
