/*
 * Binds the sorting-task picker screen to a VmSelectSortingTask. Its LiveData state supplies the
 * search keyword and the filtered task list shown in the RecyclerView, and its lifecycle is given
 * to the Scaffold. Typing writes the keyword back into the current state, tapping a task calls
 * selectTask with its position, and tapping the action text calls refreshFilter. Setters and
 * LiveData changes only raise dirtyFlags bits, and executeBindings applies the affected updates.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ItemClickBinder;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task.VmSelectSortingTask;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.DataBindingAdapter;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

public class SelectSortingTaskBinding extends BaseSelectSortingTaskBinding implements ItemClickBinder.ItemClickHandler,
        ViewClickBinder.ViewClickHandler {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Delivers list item taps, with id 2, to handleItemClick.
     */
    private final ViewBindingAdapters.ItemClickListener itemClickListener;

    /**
     * Delivers action text taps, with id 1, to handleViewClick.
     */
    private final ViewBindingAdapters.ViewClickListener actionClickListener;

    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    private final RecyclerView pickListView;

    /**
     * Bits: 0x1 means the observed LiveData changed, 0x2 means a view model was set, and 0x4 means
     * a full rebind. The constructor's invalidateAll replaces the initial -1 with 0x4.
     */
    private long dirtyFlags = -1L;

    /**
     * Copies the search field text into the current state's keyword when a view model, LiveData
     * and state all exist. The state is changed in place without a new LiveData value, so typing
     * alone triggers no rebind.
     */
    private InverseBindingListener searchTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String searchText = TextViewBindingAdapter.getTextString(searchEdit);

            StateViewModel vm = SelectSortingTaskBinding.this.vm;
            if (vm != null) {
                LiveData data = vm.getLiveData();
                if (data != null) {
                    VmSelectSortingTask.SortingTaskState viewState = (VmSelectSortingTask.SortingTaskState) data.getValue();
                    if (viewState != null) {
                        viewState.keyword = searchText;
                    }
                }
            }
        }
    };

    public SelectSortingTaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Maps five views by index: root 0, scaffold 1, search field 2, action text 3 and task
        // list 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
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
            value = (value || onDataChanged((MutableLiveData) object, fieldId));
        }
        return value;
    }

    private boolean onDataChanged(MutableLiveData<VmSelectSortingTask.SortingTaskState> data, int fieldId) {
        // Only LiveData changes, arriving as fieldId 0, mark 0x1 and request a rebind; other ids
        // return false.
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
        boolean variableSet = true;
        if (19 == variableId) {
            setViewModel((VmSelectSortingTask) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed; 0x4 is in every mask used in executeBindings, so all views and
            // listeners are refreshed.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        List<UnSortedTaskListResponse.PickListBean> vmListPickListBeanMLiveDataGetValueObjectPickList = null;
        StateViewModel viewModelInterface = null;
        Lifecycle viewModelInterfaceGetLifecycleScaffoldLifecycleLifecycleOwner = null;
        String searchText = null;
        LiveData mLiveData = null;
        VmSelectSortingTask.SortingTaskState viewState = null;
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so changes arriving during the pass start a
        // new one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VmSelectSortingTask vm = this.vm;

        if ((dirtyFlags & 0x7) != 0) {
            if (vm != null) {
                mLiveData = vm.getLiveData();
            }
            // Moves the slot 0 observer to the current LiveData, or to none when vm is null.
            updateLiveDataRegistration(0, mLiveData);

            if ((dirtyFlags & 0x7) != 0) {
                if (mLiveData != null) {
                    viewState = (VmSelectSortingTask.SortingTaskState) mLiveData.getValue();
                }
                if (viewState != null) {
                    searchText = viewState.keyword;
                    vmListPickListBeanMLiveDataGetValueObjectPickList = viewState.filteredTasks;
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
        if ((dirtyFlags & 0x7) != 0) {
            // Any bit pushes the keyword into the search field and the filtered list into the
            // RecyclerView with the adapter_sorting_task row layout. With no view model or state,
            // both are null. TextViewBindingAdapter.setText leaves the field untouched when its
            // text already matches.
            TextViewBindingAdapter.setText(this.searchEdit, searchText);
            DataBindingAdapter.bind(this.pickListView, R.layout.adapter_sorting_task, vmListPickListBeanMLiveDataGetValueObjectPickList,
                    this.itemClickListener, null, null);
        }
        // Attached only on a full rebind. Only the inverse-binding listener is passed to the
        // watcher, so each text change calls searchTextChanged.
        if ((dirtyFlags & 0x4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.searchEdit, null, null, null, this.searchTextChanged);
            ViewBindingAdapters.bindClickListener(this.actionText, this.actionClickListener, null);
        }
        if ((dirtyFlags & 0x6) != 0) {
            // The Scaffold gets no title here, only the view model's lifecycle, and only when the
            // view model changes or on a full rebind.
            Scaffold.setup(this.scaffold, null, null, null, null, viewModelInterfaceGetLifecycleScaffoldLifecycleLifecycleOwner);
        }
    }

    public void setViewModel(VmSelectSortingTask vm) {
        this.vm = vm;

        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void handleItemClick(int viewId, int position) {
        VmSelectSortingTask vm = this.vm;
        if (vm != null) {
            vm.selectTask(position);
        }
    }

    @Override
    public final void handleViewClick(int viewId, View view) {
        VmSelectSortingTask vm = this.vm;
        if (vm != null) {
            vm.refreshFilter();
        }
    }

    private SelectSortingTaskBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ClearEditView) bindings[2],
                (TextView) bindings[3]);
        // searchEdit and actionText are assigned by the base constructor, so their tags can only
        // be cleared after super returns.
        this.searchEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.pickListView = (RecyclerView) bindings[4];
        this.pickListView.setTag(null);
        this.actionText.setTag(null);
        setRootTag(root);
        // Ids 2 and 1 come back as viewId in the handlers. Both listeners must exist before
        // invalidateAll requests the full rebind.
        this.itemClickListener = new ItemClickBinder(this, 2);
        this.actionClickListener = new ViewClickBinder(this, 1);
        invalidateAll();
    }
}
