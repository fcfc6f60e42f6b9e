/*
 * Binds a feedback form screen to a VMFeedBack. Each pass reads the view model's LiveData
 * FeedBackForm, puts sid, user, content, contact and date into their text views, shows panelLayout
 * only when isNotLogin is true, and gives the Scaffold its title and lifecycle. Dirty bits drive
 * the passes: bit 1 for a new form value, bit 2 for a new view model, and bit 4 for a full rebind
 * that also attaches five text watchers and two click listeners. The watchers copy each edit into
 * the matching field of the current form, and clicks go through handleViewClick to showDatePicker
 * or submitFeedback.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.ui.page.setting.page_feed_back.VMFeedBack;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.Scaffold;

public class PageFeedBackBinding extends FeedBackBaseBinding  implements ViewClickBinder.ViewClickHandler  {

    /**
     * No included layouts and no id-only views, so every bound view is found by its binding tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * The constructor replaces this start value with 4 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // views
    private final LinearLayout rootLayout;
    private final Scaffold scaffold;
    /**
     * Shown or hidden on each data pass, based on the form's isNotLogin flag.
     */
    private final LinearLayout panelLayout;
    // listeners
    private final ViewBindingAdapters.ViewClickListener cancelClickHandler;

    /**
     * Carries id 1, which handleViewClick maps to showDatePicker. cancelClickHandler carries id 2,
     * which maps to submitFeedback.
     */
    private final ViewBindingAdapters.ViewClickListener submitClickHandler;


    /**
     * mapBindings gathers 9 tagged views. Indices 0 to 2 are the root, scaffold and panel kept in
     * this class, and the other six go to the base constructor.
     */
    public PageFeedBackBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9
                , sIncludes, sViewsWithIds));
    }
    private PageFeedBackBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Local field count 1, for the form LiveData that is observed as field 0.
        super(bindingComponent, root, 1, (EditText) bindings[3]
                , (EditText) bindings[4]
                , (EditText) bindings[6]
                , (ClearEditView) bindings[7]
                , (TextView) bindings[5]
                , (Button) bindings[8]
        );
        this.sidEdit.setTag(null);
        this.userEdit.setTag(null);
        this.contentEdit.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.panelLayout = (LinearLayout) bindings[2];
        this.panelLayout.setTag(null);
        this.contactEdit.setTag(null);
        this.dateText.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        this.cancelClickHandler = new ViewClickBinder(this, 2);
        // Assigned before invalidateAll so the first pass can attach them.
        this.submitClickHandler = new ViewClickBinder(this, 1);
        // invalidate flags
        invalidateAll();
    }

    /**
     * fieldId 0 sets bit 1 and returns true to request a rebind. Other ids are ignored.
     */
    private boolean onViewModelDataChanged(MutableLiveData<VMFeedBack.FeedBackForm> ViewModelData, int fieldId) {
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
        switch (localFieldId) {
            case 0 :
                return onViewModelDataChanged((MutableLiveData<VMFeedBack.FeedBackForm>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (19 == variableId) {
            setFeedBack((VMFeedBack) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replaces the flags with bit 4 alone. Masks 7, 6 and 4 all contain it, so the next pass
     * refreshes every view and the Scaffold and reattaches every listener.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Bit 2 falls under masks 7 and 6, so a new view model re-reads both the form and the
     * lifecycle. A null view model empties every text, hides the panel and passes a null lifecycle
     * to the Scaffold.
     */
    public void setFeedBack(VMFeedBack feedBack) {
        this.feedBack = feedBack;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void handleViewClick(int id, View view) {
        switch(id) {
        case 1: {
            VMFeedBack vm = feedBack;
            if ((vm != null)) {
                vm.showDatePicker();
            }
            break;
        }
        case 2: {
            VMFeedBack vm = feedBack;
            if ((vm != null)) {
                vm.submitFeedback();
            }
            break;
        }
        }
    }

    @Override
    protected void executeBindings() {
        // Copied and zeroed under the lock, so a change during this pass schedules another pass
        // instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StateViewModel vm = feedBack;
        VMFeedBack.FeedBackForm vmData = null;
        java.lang.String vmDataSid = null;
        int vmDataIsNotLoginViewVISIBLEViewGONE = 0;
        boolean vmDataIsNotLogin = false;
        java.lang.String vmDataDate = null;
        java.lang.String vmDataContact = null;
        LiveData vmLiveData = null;
        java.lang.String vmDataUser = null;
        Lifecycle vmLifecycle = null;
        java.lang.String vmDataContent = null;

        if ((dirtyFlags & 7) != 0) {

            if (vm != null) {
                // read feedBack.liveData
                vmLiveData = vm.getLiveData();
            }
            // A null LiveData removes the field 0 observer. A non-null one makes its later value
            // changes reach onFieldChange.
            updateLiveDataRegistration(0, vmLiveData);

            if (vmLiveData != null) {
                // read feedBack.liveData.getValue()
                vmData = (VMFeedBack.FeedBackForm) vmLiveData.getValue();
            }

            // Without a form, every string stays null and isNotLogin stays false.
            if (vmData != null) {
                vmDataContent = vmData.content;
                vmDataDate = vmData.date;
                vmDataContact = vmData.contact;
                vmDataSid = vmData.sid;
                vmDataUser = vmData.user;
                vmDataIsNotLogin = vmData.isNotLogin;
            }
            if((dirtyFlags & 7) != 0) {
                if(vmDataIsNotLogin) {
                        dirtyFlags |= 16L;
                }
                else {
                        dirtyFlags |= 8L;
                }
            }

                // read vmData.isNotLogin ? View.VISIBLE : View.GONE
                vmDataIsNotLoginViewVISIBLEViewGONE = ((vmDataIsNotLogin) ? (View.VISIBLE) : (View.GONE));
        }
        // Mask 6 leaves out bit 1, so a new form value alone does not re-read the lifecycle or
        // redo the Scaffold setup. Only a new view model or a full rebind does that.
        if ((dirtyFlags & 6) != 0) {

                if (vm != null) {
                    // read feedBack.lifecycle
                    vmLifecycle = vm.getLifecycle();
                }
        }

        if ((dirtyFlags & 7) != 0) {
            TextViewBindingAdapter.setText(this.sidEdit, vmDataSid);
            TextViewBindingAdapter.setText(this.userEdit, vmDataUser);
            TextViewBindingAdapter.setText(this.contentEdit, vmDataContent);
            // For example, isNotLogin true gives View.VISIBLE. false, or no form at all, gives
            // View.GONE, which hides the panel and frees its space.
            this.panelLayout.setVisibility(vmDataIsNotLoginViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.contactEdit, vmDataContact);
            TextViewBindingAdapter.setText(this.dateText, vmDataDate);
        }
        // Bit 4 comes only from invalidateAll, so watchers and click listeners are attached once
        // per full rebind, not on each data change.
        if ((dirtyFlags & 4) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.sidEdit, null, null, null, sidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userEdit, null, null, null, userTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, contentTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.contactEdit, null, null, null, contactTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.dateText, null, null, null, dateTextAttrChanged);
            // The id-1 handler goes on dateText and the id-2 handler on submitButton. So tapping
            // the date runs showDatePicker, and the button runs submitFeedback.
            ViewBindingAdapters.bindClickListener(this.dateText, this.submitClickHandler, null);
            ViewBindingAdapters.bindClickListener(this.submitButton, this.cancelClickHandler, null);
        }
        if ((dirtyFlags & 6) != 0) {
            // Passes no menu listener and no menu items, only the title and the lifecycle. The
            // lifecycle is null while no view model is set.
            Scaffold.setup(this.scaffold, this.scaffold.getResources().getString(R.string.setting_f_check_feedback), null, null, null, vmLifecycle);
        }
    }


    // writes the edited text back into feedBack.liveData.getValue().sid
    private InverseBindingListener sidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // A null view model, LiveData or form drops the edit. The form is changed in place
            // without setValue, so nothing is notified and no rebind follows.
            java.lang.String sid = TextViewBindingAdapter.getTextString(sidEdit);
            StateViewModel feedBackGetVal = feedBack;
            if (feedBackGetVal != null) {
                LiveData feedBackLiveData = feedBackGetVal.getLiveData();
                if (feedBackLiveData != null) {
                    VMFeedBack.FeedBackForm feedBackValue = (VMFeedBack.FeedBackForm) feedBackLiveData.getValue();
                    if (feedBackValue != null) {
                        feedBackValue.sid = sid;
                    }
                }
            }
        }
    };
    // writes the edited text back into feedBack.liveData.getValue().user
    private InverseBindingListener userTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Same write-back chain as sid, so a missing view model, LiveData or form loses the
            // typed user name.
            java.lang.String user = TextViewBindingAdapter.getTextString(userEdit);
            StateViewModel feedBackGetVal = feedBack;
            if (feedBackGetVal != null) {
                LiveData feedBackLiveData = feedBackGetVal.getLiveData();
                if (feedBackLiveData != null) {
                    VMFeedBack.FeedBackForm feedBackValue = (VMFeedBack.FeedBackForm) feedBackLiveData.getValue();
                    if (feedBackValue != null) {
                        feedBackValue.user = user;
                    }
                }
            }
        }
    };
    // writes the edited text back into feedBack.liveData.getValue().content
    private InverseBindingListener contentTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The content is stored only on the current form object. A form swapped in later
            // through setValue will not carry it.
            java.lang.String content = TextViewBindingAdapter.getTextString(contentEdit);
            StateViewModel feedBackGetVal = feedBack;
            if (feedBackGetVal != null) {
                LiveData feedBackLiveData = feedBackGetVal.getLiveData();
                if (feedBackLiveData != null) {
                    VMFeedBack.FeedBackForm feedBackValue = (VMFeedBack.FeedBackForm) feedBackLiveData.getValue();
                    if (feedBackValue != null) {
                        feedBackValue.content = content;
                    }
                }
            }
        }
    };
    // writes the edited text back into feedBack.liveData.getValue().contact
    private InverseBindingListener contactTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Writes contact into the form without notifying observers, so the other bound views
            // are not refreshed by this edit.
            java.lang.String contact = TextViewBindingAdapter.getTextString(contactEdit);
            StateViewModel feedBackGetVal = feedBack;
            if (feedBackGetVal != null) {
                LiveData feedBackLiveData = feedBackGetVal.getLiveData();
                if (feedBackLiveData != null) {
                    VMFeedBack.FeedBackForm feedBackValue = (VMFeedBack.FeedBackForm) feedBackLiveData.getValue();
                    if (feedBackValue != null) {
                        feedBackValue.contact = contact;
                    }
                }
            }
        }
    };
    // writes the edited text back into feedBack.liveData.getValue().date
    private InverseBindingListener dateTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Also runs when the date text changes for any reason, since the watcher is on
            // dateText itself, and copies that text into the form's date.
            java.lang.String date = TextViewBindingAdapter.getTextString(dateText);
            StateViewModel feedBackGetVal = feedBack;
            if (feedBackGetVal != null) {
                LiveData feedBackLiveData = feedBackGetVal.getLiveData();
                if (feedBackLiveData != null) {
                    VMFeedBack.FeedBackForm feedBackValue = (VMFeedBack.FeedBackForm) feedBackLiveData.getValue();
                    if (feedBackValue != null) {
                        feedBackValue.date = date;
                    }
                }
            }
        }
    };

}
