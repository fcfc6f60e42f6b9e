/*
 * Connects the logistics order entry add screen's five views to a VmLogisticsOrderEntryAdd view
 * model. Setting the view model, a change in its state LiveData, or invalidateAll each sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings then clears the bits and pushes the
 * current entries, menu items and entry count into the Scaffold, title and RecyclerView. Four
 * binder objects, created once in the constructor, route scaffold, list and button events back
 * into this class's handler methods. Those methods forward each event to whatever view model is
 * set at that moment, and do nothing or return false when none is set.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.ItemLongClickListener;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.ViewClickListener;
import com.telvodor.pda2.listener.ItemClickResultBinder;
import com.telvodor.pda2.listener.ItemLongClickBinder;
import com.telvodor.pda2.listener.PositionPredicate;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.VmLogisticsOrderEntryAdd;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.item.LogisticsNoItem;
import com.telvodor.pda2.ui.widget.DataBindingAdapter;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

public class LogisticsOrderEntryAddBinding2 extends LogisticsOrderEntryAddBinding implements ViewClickBinder.ViewClickHandler,
        ItemClickResultBinder.ItemClickResultHandler,
        PositionPredicate.PositionChecker,
        ItemLongClickBinder.ItemLongClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    private final TextView titleView;
    private final RecyclerView recyclerView;
    private final Button saveButton;
    /**
     * Dirty bits: 0x1 means the state LiveData changed, 0x2 means a new view model was set, and
     * 0x4 means everything must rebind. invalidateAll in the constructor overwrites the -1 start
     * value. The field is only touched inside synchronized (this).
     */
    private long mDirtyFlags = -1L;
    /**
     * Event listeners handed to the views. They are final and do not depend on the view model, so
     * the save button's listener only needs binding on a full 0x4 pass. The int each binder
     * carries comes back as the handlers' position argument, which the handlers do not use.
     */
    private final ViewClickListener saveClickListener;
    private final Scaffold.OnItemClickListener itemClickListener;
    private final Scaffold.BackPressListener itemEnabledFilter;
    private final ItemLongClickListener itemLongClickListener;

    public LogisticsOrderEntryAddBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the root's bound views into a 5-slot array, and the private
        // constructor reads slots 0 to 4 in that order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }


    private LogisticsOrderEntryAddBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable local fields; slot 0 is the state LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
                );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.saveButton = (Button) bindings[4];
        this.saveButton.setTag(null);
        setRootTag(root);
        // The binders must exist before invalidateAll, because the first executeBindings passes
        // them to the scaffold, list and button.
        saveClickListener = new ViewClickBinder(this, 4);
        itemClickListener = new ItemClickResultBinder(this, 2);
        itemLongClickListener = new ItemLongClickBinder(this, 3);
        itemEnabledFilter = new PositionPredicate(this, 1);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including the constructor's 0x4, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, because a 0x4 pass runs every block in
            // executeBindings and so covers the other bits.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the state LiveData, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onAddStateChanged((MutableLiveData<VmLogisticsOrderEntryAdd.AddViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onAddStateChanged(MutableLiveData<VmLogisticsOrderEntryAdd.AddViewState> AddState, int fieldId) {
        // LiveData value changes arrive with fieldId 0. Only those set 0x1 and return true, which
        // makes the framework schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id this binding accepts. Any other id leaves the state untouched
        // and returns false, so the caller knows it was not applied.
        if (19 == variableId) {
            setViewModel((VmLogisticsOrderEntryAdd) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(VmLogisticsOrderEntryAdd ViewModel) {
        // The 0x2 bit and the rebind request make executeBindings read this field again and
        // register the new view model's LiveData.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void handleViewClick(int position, android.view.View view) {
        // Each handler copies viewModel into a local once, so the null check and the call see the
        // same object; with no view model the click is dropped.
        VmLogisticsOrderEntryAdd ViewModel = this.viewModel;
        if ((ViewModel)!=null) {
            ViewModel.onSubmitClicked();
        }
    }

    @Override
    public final boolean handleItemClickResult(int position, int index) {
        VmLogisticsOrderEntryAdd ViewModel = this.viewModel;
        // Defaults to false when no view model is set. The clicked index is not passed on, and
        // showNumberInput's result is returned unchanged.
        boolean ViewModelShowNumberInputInt2DReturnboolean = false;
        if ((ViewModel)!=null) {
            ViewModelShowNumberInputInt2DReturnboolean = ViewModel.showNumberInput();
        }
        return ViewModelShowNumberInputInt2DReturnboolean;
    }

    @Override
    public final void handleItemLongClick(int position, int index) {
        VmLogisticsOrderEntryAdd ViewModel = this.viewModel;
        if ((ViewModel)!=null) {
            // The list index of the long-pressed row goes to confirmDelete.
            ViewModel.confirmDelete(index);
        }
    }

    @Override
    public final boolean isItemEnabled(int position) {
        VmLogisticsOrderEntryAdd ViewModel = this.viewModel;
        // This is Scaffold's back-press check, wired through PositionPredicate. It returns
        // confirmExit's result, or false with no view model.
        boolean ViewModelConfirmExitBoolean = false;
        if ((ViewModel)!=null) {
            ViewModelConfirmExitBoolean = ViewModel.confirmExit();
        }
        return ViewModelConfirmExitBoolean;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a change that lands while
            // bindings run sets fresh bits and gets its own pass.
            dirtyFlagsLocal = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StateViewModel ViewModel = this.viewModel;
        String ViewModelAddStateOfItemsUiFormatBelow = null;
        Lifecycle ViewModelLifecycle = null;
        List<LogisticsNoItem> ViewModelAddStateEntries = null;
        LiveData ViewModelAddState = null;
        List<Scaffold.MenuEntry> ViewModelAddStateMenuItems = null;

        // Any of the three bits recomputes the state values, because a new view model, a new state
        // value and a full rebind can all change them.
        if ((dirtyFlagsLocal & 0x7L) != 0) {

                if (ViewModel != null) {
                    ViewModelAddState = ViewModel.getLiveData();
                    ViewModelLifecycle = ViewModel.getLifecycle();
                }
            // This runs even when the LiveData is null, so switching view models stops observing
            // the old state and observes the new one as local field 0.
            updateLiveDataRegistration(0, ViewModelAddState);

                VmLogisticsOrderEntryAdd.AddViewState ViewModelAddStateGetValue = null;
                if (ViewModelAddState != null) {
                    ViewModelAddStateGetValue = (VmLogisticsOrderEntryAdd.AddViewState) ViewModelAddState.getValue();
                }

                if (ViewModelAddStateGetValue != null) {
                    ViewModelAddStateEntries = ViewModelAddStateGetValue.entries;
                    ViewModelAddStateMenuItems = ViewModelAddStateGetValue.menuItems;
                }

                // Missing entries count as 0, so the title always shows a count; a state with 3
                // entries formats the string with 3.
                int ViewModelAddStateEntriesSize = ViewModelAddStateEntries != null ? ViewModelAddStateEntries.size() : 0;
                ViewModelAddStateOfItemsUiFormatBelow = titleView.getResources().getString(R.string.logistics_order_entry_f_already_in, ViewModelAddStateEntriesSize);
        }
        // The scaffold, title and list are rebound together whenever the values above were
        // recomputed. Null menu items and a null lifecycle are passed as they are when no view
        // model is set.
        if ((dirtyFlagsLocal & 0x7L) != 0) {

            Scaffold.setup(this.scaffold, scaffold.getResources().getString(R.string.logistics_order_entry_f_title), this.itemEnabledFilter, this.itemClickListener, ViewModelAddStateMenuItems, ViewModelLifecycle);
            TextViewBindingAdapter.setText(this.titleView, ViewModelAddStateOfItemsUiFormatBelow);
            DataBindingAdapter.bind(this.recyclerView, R.layout.adapter_logistics_order_entry_add, ViewModelAddStateEntries, null, itemLongClickListener, null);
        }
        // Only a full rebind attaches the save click listener; the handler looks up the view model
        // at click time.
        if ((dirtyFlagsLocal & 0x4L) != 0) {

            ViewBindingAdapters.bindClickListener(this.saveButton, this.saveClickListener, null);
        }
    }
}
