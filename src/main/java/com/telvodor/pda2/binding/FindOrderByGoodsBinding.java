/*
 * Binds the views of one screen to a VmFindOrderByGoods. Each pass reads the view model's LiveData
 * state and puts its pickWallNo into the input, its pick-wall list into the RecyclerView, the size
 * of that list into the count text, and its menu items plus the view model's lifecycle into the
 * Scaffold. Dirty bits in mDirtyFlags drive the passes: setGoods sets bit 2, a new LiveData value
 * sets bit 1 through onFieldChange, and invalidateAll sets bit 4, which also attaches the click
 * listeners and the text watcher. Clicks come back through the handle* methods to the view model,
 * and edits in the input are written back into the state's pickWallNo.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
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
import com.telvodor.pda2.listener.ItemClickResultBinder;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.VmFindOrderByGoods;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.DataBindingAdapter;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

public class FindOrderByGoodsBinding extends FindOrderByGoodsBindingBase  implements ViewClickBinder.ViewClickHandler ,ItemClickResultBinder.ItemClickResultHandler ,ItemClickBinder.ItemClickHandler  {

    /**
     * With no included layouts and no views looked up by id, mapBindings finds every bound view by
     * its binding tag alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 marks a new LiveData value, bit 2 a new view model and bit 4 a full rebind.
     * executeBindings reads and clears them together under the lock, and the constructor replaces
     * the -1 start value through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    private final TextView countText;
    private final RecyclerView pickWallList;
    // listeners
    private final ViewBindingAdapters.ViewClickListener clearClickHandler;

    /**
     * Carries id 1, the id that handleItemClickResult receives for menu clicks. That method passes
     * only the position on to the view model.
     */
    private final Scaffold.OnItemClickListener scaffoldListener;

    /**
     * Created with id 4 and bound to searchButton, so handleViewClick sends its clicks to
     * openSortingTask. clearClickHandler carries id 3 and, bound to clearButton, leads to
     * searchByInput.
     */
    private final ViewBindingAdapters.ViewClickListener searchClickHandler;

    /**
     * Carries id 2. handleItemClick ignores the id and acts only on the clicked position.
     */
    private final ViewBindingAdapters.ItemClickListener pickWallItemHandler;


    /**
     * mapBindings collects the 7 tagged views into an array by binding index: 0 root layout, 1
     * scaffold, 2 input, 3 count text, 4 list, 5 clear button, 6 search button.
     */
    public FindOrderByGoodsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7
                , sIncludes, sViewsWithIds));
    }
    private FindOrderByGoodsBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Local field count 1, because the only observed field is the view model's LiveData,
        // registered as field 0 in executeBindings.
        super(bindingComponent, root, 1, (Button) bindings[6]
                , (Button) bindings[5]
                , (ClearEditView) bindings[2]
        );
        // Binding tags are cleared once the views are mapped, and setRootTag then links the root
        // view back to this binding.
        this.searchButton.setTag(null);
        this.clearButton.setTag(null);
        this.goodsInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.countText = (TextView) bindings[3];
        this.countText.setTag(null);
        this.pickWallList = (RecyclerView) bindings[4];
        this.pickWallList.setTag(null);
        setRootTag(root);
        // listeners
        this.clearClickHandler = new ViewClickBinder(this, 3);
        // The listeners are assigned before invalidateAll, so the first pass already has them to
        // attach.
        this.scaffoldListener = new ItemClickResultBinder(this, 1);
        this.searchClickHandler = new ViewClickBinder(this, 4);
        this.pickWallItemHandler = new ItemClickBinder(this, 2);
        // invalidate flags
        invalidateAll();
    }

    /**
     * Only fieldId 0 sets bit 1 and returns true, which asks the framework for a rebind. Any other
     * id is ignored and returns false.
     */
    private boolean onViewModelDataChanged(MutableLiveData<VmFindOrderByGoods.FindOrderState> ViewModelData, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings, and it is the only one.
        switch (localFieldId) {
            case 0 :
                return onViewModelDataChanged((MutableLiveData<VmFindOrderByGoods.FindOrderState>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setGoods((VmFindOrderByGoods) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Overwrites the flags with bit 4 instead of ORing it in. Masks 7 and 4 in executeBindings
     * both contain that bit, so the next pass rebinds every view and reattaches the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Bit 2 makes the next pass re-read the new view model's LiveData and lifecycle and move the
     * LiveData registration to it. Passing null empties the input, shows "0" and binds a null
     * list, because every read falls back to null.
     */
    public void setGoods(VmFindOrderByGoods goods) {
        this.goods = goods;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void handleItemClick(int id, int position) {
        VmFindOrderByGoods vm = goods;
        if ((vm != null)) {
            vm.openBindingBatchAt(position);
        }
    }

    @Override
    public final boolean handleItemClickResult(int id, int position) {
        VmFindOrderByGoods vm = goods;
        if ((vm != null)) {
            return vm.onMenuItemClick(position);
        }
        return false;
    }

    @Override
    public final void handleViewClick(int id, View view) {
        switch(id) {
        case 3: {
            VmFindOrderByGoods vm = goods;
            if ((vm != null)) {
                vm.searchByInput();
            }
            break;
        }
        case 4: {
            VmFindOrderByGoods vm = goods;
            if ((vm != null)) {
                vm.openSortingTask();
            }
            break;
        }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives during this pass
        // sets fresh bits and schedules another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StateViewModel vm = goods;
        VmFindOrderByGoods.FindOrderState vmData = null;
        java.lang.String countTextJavaLangStringValueOfVmDataPickWallsSize = null;
        List<Scaffold.MenuEntry> vmDataMenuItems = null;
        java.lang.String vmDataPickWallNo = null;
        LiveData vmLiveData = null;
        List<PickWallResponse.PickWallListBean> vmDataPickWalls = null;
        Lifecycle vmLifecycle = null;

        // Mask 7 covers all three bits, so every kind of change re-reads the whole state.
        if ((dirtyFlags & 7) != 0) {

            if (vm != null) {
                // read goods.liveData
                vmLiveData = vm.getLiveData();
                // read goods.lifecycle
                vmLifecycle = vm.getLifecycle();
            }
            // Runs even when vmLiveData is null, which drops the observer on any earlier LiveData.
            // With a non-null LiveData, later value changes come back as onFieldChange with local
            // field 0.
            updateLiveDataRegistration(0, vmLiveData);

            if (vmLiveData != null) {
                // read goods.liveData.getValue()
                vmData = (VmFindOrderByGoods.FindOrderState) vmLiveData.getValue();
            }

            // With no state, all three fields stay null. A state holding 3 pick walls gives a
            // count text of "3".
            if (vmData != null) {
                vmDataPickWallNo = vmData.pickWallNo;
                vmDataPickWalls = vmData.pickWalls;
                vmDataMenuItems = vmData.menuItems;
            }

            // a missing list counts as 0
            countTextJavaLangStringValueOfVmDataPickWallsSize = java.lang.String.valueOf(vmDataPickWalls != null ? vmDataPickWalls.size() : 0);
        }
        // Bit 4 is set only by invalidateAll, so the listeners and the watcher are attached on the
        // first pass and after a full invalidation, not on each data change.
        if ((dirtyFlags & 4) != 0) {
            ViewBindingAdapters.bindClickListener(this.searchButton, this.searchClickHandler, null);
            ViewBindingAdapters.bindClickListener(this.clearButton, this.clearClickHandler, null);
            // Edits are reported to searchTextAttrChanged, which copies the text into the current
            // state.
            TextViewBindingAdapter.setTextWatcher(this.goodsInput, null, null, null, searchTextAttrChanged);
        }
        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.goodsInput, vmDataPickWallNo);
            // The title comes from a string resource. The menu items are null while there is no
            // state, and the lifecycle is null while no view model is set.
            Scaffold.setup(this.scaffold, this.scaffold.getResources().getString(R.string.find_order_by_goods_f_title), null, this.scaffoldListener, vmDataMenuItems, vmLifecycle);
            TextViewBindingAdapter.setText(this.countText, countTextJavaLangStringValueOfVmDataPickWallsSize);
            // Rows use adapter_pick_wall, and row clicks are given to pickWallItemHandler.
            DataBindingAdapter.bind(this.pickWallList, R.layout.adapter_pick_wall, vmDataPickWalls, this.pickWallItemHandler, null, null);
        }
    }


    // writes the edited text back into goods.liveData.getValue().pickWallNo
    private InverseBindingListener searchTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Any null step in the chain drops the edit. The state object is changed in place
            // without setValue, so LiveData observers, this binding included, are not notified and
            // no rebind follows.
            java.lang.String goodsInputText = TextViewBindingAdapter.getTextString(goodsInput);
            StateViewModel goodsGetVal = goods;
            if (goodsGetVal != null) {
                LiveData goodsLiveData = goodsGetVal.getLiveData();
                if (goodsLiveData != null) {
                    VmFindOrderByGoods.FindOrderState goodsValue = (VmFindOrderByGoods.FindOrderState) goodsLiveData.getValue();
                    if (goodsValue != null) {
                        goodsValue.pickWallNo = goodsInputText;
                    }
                }
            }
        }
    };

}
