/*
 * Binds the logistics order entry screen to a VmLogisticsOrderEntry. The view model's LiveData
 * state feeds the logistics company picker with its list and selected number, and the view model's
 * lifecycle feeds the Scaffold header. The submit button calls openAddPage, and edits in the
 * picker are written back into the current state's selectedNo. Setters and LiveData changes only
 * raise bits in dirtyFlags and request a rebind; executeBindings later takes those bits and
 * applies only the updates they cover.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.VmLogisticsOrderEntry;
import com.telvodor.pda2.ui.widget.CustomerAutoCompleteEditView;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

public class LogisticsOrderEntryBinding extends BaseLogisticsOrderEntryBinding implements ViewClickBinder.ViewClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Routes submit button clicks, with id 1, to handleViewClick.
     */
    private final ViewBindingAdapters.ViewClickListener callbackListener;

    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    private final CustomerAutoCompleteEditView addressEdit;
    private final Button submitButton;

    /**
     * Pending-change bits: 0x1 means the observed LiveData changed, 0x2 means a new view model was
     * set, and 0x4 means a full rebind. The field starts at -1, but the constructor's
     * invalidateAll replaces that with 0x4.
     */
    private long dirtyFlags = -1L;

    /**
     * Reads the picker text and stores it in the current ViewState's selectedNo, doing nothing if
     * the view model, LiveData or state is null. The state is changed in place and no new LiveData
     * value is set, so this alone schedules no rebind.
     */
    private InverseBindingListener addressChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String logisticsNo = CustomerAutoCompleteEditView.readText(addressEdit);

            StateViewModel vm = LogisticsOrderEntryBinding.this.vm;
            if (vm != null) {
                LiveData data = vm.getLiveData();
                if (data != null) {
                    VmLogisticsOrderEntry.ViewState viewState = (VmLogisticsOrderEntry.ViewState) data.getValue();
                    if (viewState != null) {
                        viewState.selectedNo = logisticsNo;
                    }
                }
            }
        }
    };

    public LogisticsOrderEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean value = false;
        if (localFieldId == 0) {
            value |= onDataChanged((MutableLiveData) object, fieldId);
        }
        return value;
    }

    private boolean onDataChanged(MutableLiveData<VmLogisticsOrderEntry.ViewState> data, int fieldId) {
        // LiveData changes arrive as fieldId 0 and mark 0x1, so the next pass re-reads the list
        // and the selected number. Any other id returns false and requests nothing.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19, the id setViewModel announces, is accepted; any other id returns false to
        // tell the caller it was not handled.
        boolean variableSet = true;
        if (19 == variableId) {
            setViewModel((VmLogisticsOrderEntry) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // Assigns rather than ORs, so earlier bits are replaced by 0x4. Every mask in
        // executeBindings includes 0x4, so the pass refreshes everything.
        synchronized (this) {
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        List<Logistics> vmListLogisticsMLiveDataGetValueObjectLogisticsList = null;
        StateViewModel viewModelInterface = null;
        Lifecycle viewModelInterfaceGetLifecycleScaffoldLifecycleLifecycleOwner = null;
        LiveData mLiveData = null;
        String vmSelectedNo = null;
        VmLogisticsOrderEntry.ViewState viewState = null;
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes arriving during the view updates
        // set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VmLogisticsOrderEntry vm = this.vm;

        if ((dirtyFlags & 0x7) != 0) {
            if (vm != null) {
                mLiveData = vm.getLiveData();
            }
            // Moves the slot 0 observer to the current view model's LiveData, or to none when vm
            // is null, so later state changes reach onFieldChange.
            updateLiveDataRegistration(0, mLiveData);

            if ((dirtyFlags & 0x7) != 0) {
                if (mLiveData != null) {
                    viewState = (VmLogisticsOrderEntry.ViewState) mLiveData.getValue();
                }
                if (viewState != null) {
                    vmListLogisticsMLiveDataGetValueObjectLogisticsList = viewState.logisticsList;
                    vmSelectedNo = viewState.selectedNo;
                }
            }

            if ((dirtyFlags & 0x6) != 0) {
                if (vm != null) {
                    viewModelInterface = vm;
                }
                if (viewModelInterface != null) {
                    viewModelInterfaceGetLifecycleScaffoldLifecycleLifecycleOwner = viewModelInterface.getLifecycle();
                }
            }
        }
        // The header is set up only on a new view model or a full rebind (0x6), not on state
        // changes. Without a view model it gets a null lifecycle.
        if ((dirtyFlags & 0x6) != 0) {
            Scaffold.setup(this.scaffold, this.scaffold.getResources().getString(R.string.logistics_order_entry_f_title),
                    null, null, null, viewModelInterfaceGetLifecycleScaffoldLifecycleLifecycleOwner);
        }
        // Listeners are attached only on a full rebind; view model and state changes leave them in
        // place.
        if ((dirtyFlags & 0x4) != 0) {
            CustomerAutoCompleteEditView.bindChangeNotifier(this.addressEdit, this.addressChangedListener);
            ViewBindingAdapters.bindClickListener(this.submitButton, this.callbackListener, null);
        }
        // Any bit refreshes the picker. With a null vm or state, both the list and the selected
        // number are passed as null.
        if ((dirtyFlags & 0x7) != 0) {
            CustomerAutoCompleteEditView.bindState(this.addressEdit, this.addressEdit.getResources().getString(R.string.p_logistics_company_colon), true, vmListLogisticsMLiveDataGetValueObjectLogisticsList, vmSelectedNo);
        }
    }

    /**
     * Marks 0x2, announces property 19 and schedules a rebind; the LiveData switch and Scaffold
     * setup happen in that later pass.
     */
    public void setViewModel(VmLogisticsOrderEntry vm) {
        this.vm = vm;

        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void handleViewClick(int viewId, View view) {
        VmLogisticsOrderEntry vm = this.vm;
        if (vm != null) {
            vm.openAddPage();
        }
    }

    private LogisticsOrderEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.addressEdit = (CustomerAutoCompleteEditView) bindings[2];
        this.addressEdit.setTag(null);
        this.submitButton = (Button) bindings[3];
        this.submitButton.setTag(null);
        setRootTag(root);
        // This must be assigned before invalidateAll, because the full rebind hands it to the
        // submit button.
        this.callbackListener = new ViewClickBinder(this, 1);
        invalidateAll();
    }
}
