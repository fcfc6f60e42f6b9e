/*
 * Base for the batch-binding screen's binding. It holds the wall-number input and the three radio
 * buttons as public final fields, set once by the constructor. It also holds the VmBindingBatch
 * that BindBatchBinding stores in setVm.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch.VmBindingBatch;
import com.telvodor.pda2.ui.widget.ClearEditView;

public abstract class BindBatchBaseBinding extends ViewDataBinding {

    public final ClearEditView wallNoInput;
    public final RadioButton sortingCarRadio;
    public final RadioButton sortingOrderRadio;

    /**
     * Null until setVm runs. The click handler and the wall-number listener in BindBatchBinding
     * test it for null before using it.
     */
    protected VmBindingBatch mVm;

    public final RadioButton printBatchRadio;

    protected BindBatchBaseBinding(Object _bindingComponent, View _root
            , int _localFieldCount
            , ClearEditView wallNoInput
            , RadioButton sortingCarRadio, RadioButton sortingOrderRadio, RadioButton printBatchRadio
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wallNoInput = wallNoInput;
        this.sortingCarRadio = sortingCarRadio;
        this.sortingOrderRadio = sortingOrderRadio;
        this.printBatchRadio = printBatchRadio;
    }
}
