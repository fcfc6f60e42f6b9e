/*
 * Connects the batch-binding layout to a VmBindingBatch: executeBindings reads the
 * BindingBatchState inside the view model's LiveData and writes the wall number, the pick wall's
 * wall_no, the menu entries and the checked radio button into the views. Pending work sits in
 * mDirtyFlags: 0x1 when the LiveData changes, 0x2 when setVm runs, 0x4 from invalidateAll. Data
 * also flows back: wallNoListener copies typed text into state.wallNo, and taps on the five
 * clickable views reach handleViewClick, which calls the matching view-model method. The
 * constructor ends with invalidateAll, so the first pass also attaches those listeners.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.PickWallResponse;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch.VmBindingBatch;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

/**
 * Implements ViewClickHandler so that the five ViewClickBinder listeners built in the constructor,
 * with ids 1 to 5, all land in the single handleViewClick switch.
 */
public class BindBatchBinding
        extends BindBatchBaseBinding
        implements ViewClickBinder.ViewClickHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Views with IDs
    private static final SparseIntArray sViewsWithIds = null;

    // Binding callback handlers
    private final ViewBindingAdapters.ViewClickListener submitListener;
    private final ViewBindingAdapters.ViewClickListener sortingOrderListener;
    private final ViewBindingAdapters.ViewClickListener sortingCarListener;
    private final ViewBindingAdapters.ViewClickListener printBatchListener;
    private final ViewBindingAdapters.ViewClickListener closeListener;

    // Views
    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    private final TextView wallNoText;
    private final TextView closeScannerText;
    private final RadioGroup sortingRadioGroup;
    private final Button submitButton;

    // Writes the edited wall number back into the current state
    private androidx.databinding.InverseBindingListener wallNoListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Stores the input text in the live state's wallNo only when the view model, its
            // LiveData and the current value are all non-null; otherwise the edit is dropped. The
            // field is set in place rather than posting a new LiveData value, so typing does not
            // fire onDataChanged or a rebind.
            String wallNoInputBaseLivedataStateWall_noAndroidSilentDatabindingImplInputBindingObjectToString = TextViewBindingAdapter.getTextString(wallNoInput);
            StateViewModel vM = mVm;
            boolean vMJavaLangObjectNull = (vM) != (null);
            if (vMJavaLangObjectNull) {
                LiveData vMState = vM.getLiveData();
                boolean vMStateJavaLangObjectNull = (vMState) != (null);
                if (vMStateJavaLangObjectNull) {
                    VmBindingBatch.BindingBatchState vMStateValue = (VmBindingBatch.BindingBatchState) vMState.getValue();
                    boolean vMStateValueJavaLangObjectNull = (vMStateValue) != (null);
                    if (vMStateValueJavaLangObjectNull) {
                        vMStateValue.wallNo = wallNoInputBaseLivedataStateWall_noAndroidSilentDatabindingImplInputBindingObjectToString;
                    }
                }
            }

        }
    };


    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x4
     * alone. executeBindings adds 0x8 to 0x40 only to its local copy, to record which branch it
     * took.
     */
    private long mDirtyFlags = -1;

    /**
     * mapBindings collects the layout's 10 views into an array indexed 0 to 9, which the private
     * constructor casts and stores.
     */
    public BindBatchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10,
                sIncludes, sViewsWithIds
        ));
    }

    /**
     * Receives the fieldId from onFieldChange. A value of 0 marks 0x1 and returns true, so the
     * library schedules a rebind; any other value returns false and marks nothing.
     */
    private boolean onDataChanged(MutableLiveData<VmBindingBatch.BindingBatchState> data, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock as the writers, so bits raised on another thread are
        // seen.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 given to the super constructor; it is
        // the BindingBatchState LiveData registered in executeBindings.
        switch (localFieldId) {
            case 0: {
                return onDataChanged((MutableLiveData<VmBindingBatch.BindingBatchState>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 19 is accepted, and it goes to setVm; any other id returns false and
        // changes nothing.
        boolean variableSet = true;
        if (19 == variableId) {
            setVm((VmBindingBatch) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // Assigns 0x4 rather than ORing it in, dropping other pending bits. 0x4 alone still passes
        // both the 0x7 mask and the 0x4 test in executeBindings, so every view is rewritten and
        // the listeners are attached again.
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public void setVm(VmBindingBatch Vm) {
        // Stored before 0x2 is marked, so the next pass reads the new model. A null model is
        // allowed: it binds empty text, no menu, and the print-batch button, because position
        // falls back to 0.
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void handleViewClick(int viewId, View view1) {
        // Id 1 closes the scanner, 2 selects position 1 (sorting car), 3 selects position 2
        // (sorting order), 4 selects position 0 (print batch), and 5 submits. With no view model
        // every click is a no-op, and unknown ids do nothing.
        switch (viewId) {
            case 1: {
                VmBindingBatch vM = BindBatchBinding.this.mVm;
                boolean vMJavaLangObjectNull = (vM) != (null);
                if (vMJavaLangObjectNull) {
                    vM.closeScanner();
                }
                return;
            }
            case 2: {
                VmBindingBatch vM1 = BindBatchBinding.this.mVm;
                boolean vMJavaLangObjectNull1 = (vM1) != (null);
                if (vMJavaLangObjectNull1) {
                    vM1.onPositionSelected(1);
                }
                return;
            }
            case 3: {
                VmBindingBatch vM2 = BindBatchBinding.this.mVm;
                boolean vMJavaLangObjectNull2 = (vM2) != (null);
                if (vMJavaLangObjectNull2) {
                    vM2.onPositionSelected(2);
                }
                return;
            }
            case 4: {
                VmBindingBatch vM3 = BindBatchBinding.this.mVm;
                boolean vMJavaLangObjectNull3 = (vM3) != (null);
                if (vMJavaLangObjectNull3) {
                    vM3.onPositionSelected(0);
                }
                return;
            }
            case 5: {
                VmBindingBatch vM4 = BindBatchBinding.this.mVm;
                boolean vMJavaLangObjectNull4 = (vM4) != (null);
                if (vMJavaLangObjectNull4) {
                    vM4.submitBinding();
                }
                return;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so bits raised while this pass runs are kept for a
        // later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StateViewModel vM = mVm;
        // (dirtyFlags & 0x7L)
        long dirtyFlagsAndlong7 = dirtyFlags & 0x7L;
        String wallNoInputText;
        int dataStatePosition;
        boolean dataStatePositionIsPrintBatch;
        String dataStateWall_no;
        Lifecycle vMLifecycle;
        List<Scaffold.MenuEntry> dataStateMenuItems;
        // A state change, a new view model or a full rebind makes the state be re-read; otherwise
        // every value stays at its empty default and is not applied.
        if (dirtyFlagsAndlong7 != 0) {
            LiveData vMLiveData;
            if (vM != null) {
                vMLiveData = vM.getLiveData();
                vMLifecycle = vM.getLifecycle();
            } else {
                vMLifecycle = null;
                vMLiveData = null;
            }
            // Re-registers local field 0 on the current LiveData, or drops the registration when
            // it is null, so later value changes reach onFieldChange. The library observes
            // LiveData only when the binding has a lifecycle owner.
            updateLiveDataRegistration(0, vMLiveData);
            VmBindingBatch.BindingBatchState dataState;
            if (vMLiveData != null) {
                dataState = (VmBindingBatch.BindingBatchState) vMLiveData.getValue();
            } else {
                dataState = null;
            }
            PickWallResponse.PickWallListBean dataStatePickWall;
            // With no state, wall number and menu stay null and position falls back to 0, which
            // the radio logic below treats as print batch.
            if (dataState != null) {
                wallNoInputText = dataState.wallNo;
                dataStatePosition = dataState.position;
                dataStatePickWall = dataState.pickWall;
                dataStateMenuItems = dataState.menuItems;
            } else {
                dataStatePickWall = null;
                dataStateMenuItems = null;
                wallNoInputText = null;
                dataStatePosition = 0;
            }
            // Position 0 means print batch; the 0x10 or 0x8 bit records the branch, so the sorting
            // test below runs only for non-zero positions. Example: position 2 sets 0x8, fails the
            // == 1 test, and checks rb_sorting_order.
            dataStatePositionIsPrintBatch = dataStatePosition == 0;
            if (dirtyFlagsAndlong7 != 0) {
                if (dataStatePositionIsPrintBatch) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if (dataStatePickWall != null) {
                dataStateWall_no = dataStatePickWall.wall_no;
            } else {
                dataStateWall_no = null;
            }
        } else {
            dataStateWall_no = null;
            wallNoInputText = null;
            dataStatePosition = 0;
            dataStatePositionIsPrintBatch = false;
            dataStateMenuItems = null;
            vMLifecycle = null;
        }
        // position 1 checks the sorting-car button, any other non-zero position the sorting-order one
        long dirtyFlagsAndlong8 = dirtyFlags & 0x8L;
        int checkedButtonId;
        if (dirtyFlagsAndlong8 != 0) {
            boolean dataStatePositionIsSortingCar = dataStatePosition == 1;
            if (dirtyFlagsAndlong8 != 0) {
                // 0x40 and 0x20 only record the branch taken in this local copy; no later test
                // reads them.
                dirtyFlags |= dataStatePositionIsSortingCar ? 0x40L : 0x20L;
            }
            checkedButtonId = dataStatePositionIsSortingCar ? R.id.rb_sorting_car : R.id.rb_sorting_order;
        } else {
            checkedButtonId = 0;
        }
        // For position 0 the sorting step left checkedButtonId at 0, and this step replaces it
        // with rb_print_batch.
        long dirtyFlagsAndlong7Checked = 0x7L & dirtyFlags;
        if (dirtyFlagsAndlong7Checked != 0) {
            if (dataStatePositionIsPrintBatch) {
                checkedButtonId = R.id.rb_print_batch;
            }
        } else {
            checkedButtonId = 0;
        }
        if (dirtyFlagsAndlong7Checked != 0) {
            TextViewBindingAdapter.setText(this.wallNoInput, wallNoInputText);
            // The title comes from a string resource on every pass; the menu entries and lifecycle
            // come from the state and the view model, and are null when either is missing.
            Scaffold.setup(this.scaffold, this.scaffold.getResources().getString(R.string.find_order_by_goods_f_title), null, null,
                    dataStateMenuItems, vMLifecycle);
            TextViewBindingAdapter.setText(this.wallNoText, dataStateWall_no);
            // Positions 0, 1 and 2 check print batch, sorting car and sorting order; any other
            // position also lands on sorting order.
            RadioGroupBindingAdapter.setCheckedButton(this.sortingRadioGroup, checkedButtonId);
        }
        // Runs only on the 0x4 bit, so the text watcher and the five click listeners are attached
        // once per full rebind, not on every state change.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.wallNoInput, null, null, null, wallNoListener);
            ViewBindingAdapters.bindClickListener(this.closeScannerText, closeListener, null);
            ViewBindingAdapters.bindClickListener(this.submitButton, submitListener, null);
            ViewBindingAdapters.bindClickListener(this.sortingCarRadio, sortingCarListener, null);
            ViewBindingAdapters.bindClickListener(this.sortingOrderRadio, sortingOrderListener, null);
            ViewBindingAdapters.bindClickListener(this.printBatchRadio, printBatchListener, null);
        }
    }

    private BindBatchBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves the slot for the state LiveData. Indices 4, 6, 7 and 8 go
        // to the base class; the rest are kept here.
        super(bindingComponent, root, 1
                , (ClearEditView) bindings[4]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[8]
        );
        // Clears the tag that mapBindings used to locate each view.
        this.wallNoInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.wallNoText = (TextView) bindings[2];
        this.wallNoText.setTag(null);
        this.closeScannerText = (TextView) bindings[3];
        this.closeScannerText.setTag(null);
        this.sortingRadioGroup = (RadioGroup) bindings[5];
        this.sortingRadioGroup.setTag(null);
        this.submitButton = (Button) bindings[9];
        this.submitButton.setTag(null);
        this.sortingCarRadio.setTag(null);
        this.sortingOrderRadio.setTag(null);
        this.printBatchRadio.setTag(null);
        setRootTag(root);
        // listeners
        submitListener = new ViewClickBinder(
                BindBatchBinding.this,
                5
        );
        // Each id given here matches a case in handleViewClick: submit 5, sorting order 3, sorting
        // car 2, print batch 4, close 1.
        sortingOrderListener = new ViewClickBinder(
                BindBatchBinding.this,
                3
        );
        sortingCarListener = new ViewClickBinder(
                BindBatchBinding.this,
                2
        );
        printBatchListener = new ViewClickBinder(
                BindBatchBinding.this,
                4
        );
        closeListener = new ViewClickBinder(
                BindBatchBinding.this,
                1
        );
        // Must stay last: every view and listener field is assigned by now, and the 0x4 it sets
        // makes the first pass write all values and attach the listeners.
        invalidateAll();
    }
}
