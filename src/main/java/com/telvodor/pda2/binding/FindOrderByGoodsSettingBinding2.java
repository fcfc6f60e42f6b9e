/*
 * Binds the find-order-by-goods settings screen to a VmFindOrderByGoodsSetting and the
 * SettingValue held in its LiveData. Bits in mDirtyFlags record what changed: the LiveData value,
 * the view model variable, or a full invalidation. executeBindings snapshots and clears those
 * bits, reads the current SettingValue, derives switch, radio and checkbox states from its fields,
 * and pushes them to the views. Three switches write their state straight back into SettingValue
 * fields through inverse listeners. The other switches, radios and checkboxes route clicks by
 * numeric source id through handleViewClick into view model calls, and a Scaffold item click goes
 * through handleItemClickResult to onSave.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.text.StringUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ItemClickResultBinder;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting.VmFindOrderByGoodsSetting;
import com.telvodor.pda2.ui.widget.FlowLayout;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

public class FindOrderByGoodsSettingBinding2 extends FindOrderByGoodsSettingBinding implements ViewClickBinder.ViewClickHandler, ItemClickResultBinder.ItemClickResultHandler {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids without a binding tag to their slot in the bindings array. show_panel3 lands
     * in slot 19, the last of the 20 slots, which the constructor hands to the parent as the
     * FlowLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.show_panel3, 19);
    }
    // views
    private final Scaffold scaffold;
    private final RadioGroup specRadioGroup;
    private final SwitchCompat switchOne;
    private final SwitchCompat switchTwo;
    private final SwitchCompat switchThree;
    private final SwitchCompat switchFour;
    private final RadioGroup goodsRadioGroup;
    private final SwitchCompat switchSeven;
    private final LinearLayout rootLayout;
    /**
     * Writes switchOne's checked state back into SettingValue.flag42 when it changes. Each null
     * check (view model, LiveData, value) turns the write into a no-op before a setting is bound.
     * The value object is changed in place and nothing is posted to the LiveData, so its observers
     * are not notified.
     */
    private InverseBindingListener switchOneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newState = switchOne.isChecked();
            StateViewModel vm = mVm;
            boolean vmIsNotNull = vm != null;
            if (vmIsNotNull) {
                // getLiveData returns a raw LiveData, so the value is cast to SettingValue; any
                // other value type would throw ClassCastException here.
                LiveData liveData = vm.getLiveData();
                boolean hasLiveData = liveData != null;
                if (hasLiveData) {
                    VmFindOrderByGoodsSetting.SettingValue value = (VmFindOrderByGoodsSetting.SettingValue) liveData.getValue();
                    boolean hasValue = value != null;
                    if (hasValue) {
                        value.flag42 = newState;
                    }
                }
            }
        }
    };
    /**
     * Same write-back as switchOneListener, for switchTwo into flag38.
     */
    private InverseBindingListener switchTwoListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newState = switchTwo.isChecked();
            StateViewModel vm = mVm;
            boolean vmIsNotNull = vm != null;
            if (vmIsNotNull) {
                LiveData liveData = vm.getLiveData();
                boolean hasLiveData = liveData != null;
                if (hasLiveData) {
                    VmFindOrderByGoodsSetting.SettingValue value = (VmFindOrderByGoodsSetting.SettingValue) liveData.getValue();
                    boolean hasValue = value != null;
                    if (hasValue) {
                        value.flag38 = newState;
                    }
                }
            }
        }
    };
    /**
     * Same write-back, for switchThree into flag39, which executeBindings later pushes back to
     * switchThree.
     */
    private InverseBindingListener switchThreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean newState = switchThree.isChecked();
            StateViewModel vm = mVm;
            boolean vmIsNotNull = vm != null;
            if (vmIsNotNull) {
                LiveData liveData = vm.getLiveData();
                boolean hasLiveData = liveData != null;
                if (hasLiveData) {
                    VmFindOrderByGoodsSetting.SettingValue value = (VmFindOrderByGoodsSetting.SettingValue) liveData.getValue();
                    boolean hasValue = value != null;
                    if (hasValue) {
                        value.flag39 = newState;
                    }
                }
            }
        }
    };
    // listeners
    private final ViewBindingAdapters.ViewClickListener filterThreeListener;
    private final ViewBindingAdapters.ViewClickListener goodsListener;
    /**
     * Item-click listener for the Scaffold menu; its source id 1 is not looked at by
     * handleItemClickResult.
     */
    private final Scaffold.OnItemClickListener scaffoldListener;
    private final ViewBindingAdapters.ViewClickListener filterFiveListener;
    private final ViewBindingAdapters.ViewClickListener specNameListener;
    private final ViewBindingAdapters.ViewClickListener goodsShortNameListener;
    private final ViewBindingAdapters.ViewClickListener filterEightListener;
    private final ViewBindingAdapters.ViewClickListener specCodeListener;
    private final ViewBindingAdapters.ViewClickListener goodsNameListener;
    private final ViewBindingAdapters.ViewClickListener filterOneListener;
    private final ViewBindingAdapters.ViewClickListener goodsSpecNoListener;
    private final ViewBindingAdapters.ViewClickListener filterSixListener;
    private final ViewBindingAdapters.ViewClickListener goodsSwitchListener;
    /**
     * Pending work bits: 0x1 for a LiveData value change, 0x2 for a replaced view model, 0x4 for a
     * full rebind including listener setup. Higher bits are only set on a local copy inside
     * executeBindings to pick derived branches. It starts at -1 (all bits), but the constructor's
     * invalidateAll overwrites it with 0x4.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root and fills a 20-slot array of views, placing each by its layout
     * tag or by sViewsWithIds.
     */
    public FindOrderByGoodsSettingBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 1 as the local field count because the only observed object is the settings LiveData
     * (local field id 0). The array indices must match the layout: slots 18, 17, 6, 7, 8, 12, 11,
     * 15, 19, 16 and 14 go to the parent, and the rest go to this class's own fields.
     */
    private FindOrderByGoodsSettingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (CheckBox) bindings[18]
                , (CheckBox) bindings[17]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[8]
                , (RadioButton) bindings[12]
                , (RadioButton) bindings[11]
                , (CheckBox) bindings[15]
                , (FlowLayout) bindings[19]
                , (CheckBox) bindings[16]
                , (CheckBox) bindings[14]
        );
        // The layout tags served only to locate views for mapBindings, so each mapped view's tag
        // is reset to null.
        this.mShowStockCheck.setTag(null);
        this.mShowNoPickCheck.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scaffold = (Scaffold) bindings[1];
        this.scaffold.setTag(null);
        this.specRadioGroup = (RadioGroup) bindings[10];
        this.specRadioGroup.setTag(null);
        this.switchOne = (SwitchCompat) bindings[13];
        this.switchOne.setTag(null);
        this.switchTwo = (SwitchCompat) bindings[2];
        this.switchTwo.setTag(null);
        this.switchThree = (SwitchCompat) bindings[3];
        this.switchThree.setTag(null);
        this.switchFour = (SwitchCompat) bindings[4];
        this.switchFour.setTag(null);
        this.goodsRadioGroup = (RadioGroup) bindings[5];
        this.goodsRadioGroup.setTag(null);
        this.switchSeven = (SwitchCompat) bindings[9];
        this.switchSeven.setTag(null);
        this.mSortDefaultRadio.setTag(null);
        this.mSortNameRadio.setTag(null);
        this.mSortCodeRadio.setTag(null);
        this.mSortQtyRadio.setTag(null);
        this.mSortTimeRadio.setTag(null);
        this.mShowPickedCheck.setTag(null);
        this.mShowUnpickedCheck.setTag(null);
        this.mShowDoneCheck.setTag(null);
        // Attaches this binding to the root view so the binding can be found from it later.
        setRootTag(root);
        // listeners
        this.filterThreeListener = new ViewClickBinder(this, 10);
        // Source ids and their views: 2 switchFour, 6 switchSeven, 3/4/5 the default/name/code
        // sort radios, 8/7 the qty/time sort radios, and 9 to 13 the done, picked, unpicked,
        // no-pick and stock checkboxes. executeBindings pairs each listener with its view.
        this.goodsListener = new ViewClickBinder(this, 6);
        this.scaffoldListener = new ItemClickResultBinder(this, 1);
        this.filterFiveListener = new ViewClickBinder(this, 11);
        this.specNameListener = new ViewClickBinder(this, 7);
        this.goodsShortNameListener = new ViewClickBinder(this, 4);
        this.filterEightListener = new ViewClickBinder(this, 12);
        this.specCodeListener = new ViewClickBinder(this, 8);
        this.goodsNameListener = new ViewClickBinder(this, 3);
        this.filterOneListener = new ViewClickBinder(this, 9);
        this.goodsSpecNoListener = new ViewClickBinder(this, 5);
        this.filterSixListener = new ViewClickBinder(this, 13);
        this.goodsSwitchListener = new ViewClickBinder(this, 2);
        // Sets 0x4 and schedules the first rebind, which also attaches every listener.
        invalidateAll();
    }

    /**
     * Reached through onFieldChange when the observed LiveData changes. Only field id 0 is
     * handled: it sets 0x1 and returns true so the base class treats the change as needing a
     * rebind. Any other field id returns false.
     */
    private boolean onSettingChanged(MutableLiveData<VmFindOrderByGoodsSetting.SettingValue> InLiveData, int fieldId) {
        switch (fieldId) {
            case 0: {
                // executeBindings reads and clears the flag word under the same lock, so this OR
                // cannot interleave with that reset.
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
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the settings LiveData registered in executeBindings; no other local
        // field is registered.
        switch (localFieldId) {
            case 0: {
                return onSettingChanged((MutableLiveData<VmFindOrderByGoodsSetting.SettingValue>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variateSet = true;
        // 19 is the variable id of the setting view model; setSetting passes the same id to
        // notifyPropertyChanged.
        if (19 == variableId) {
            setSetting((VmFindOrderByGoodsSetting) variable);
        } else {
            variateSet = false;
        }
        return variateSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 or 0x2 bit is replaced by 0x4. That is
            // still enough, because executeBindings checks all three bits with the 0x7 mask.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Stores the view model, sets 0x2 and schedules a rebind. The LiveData is registered only
     * inside executeBindings, so its value changes are not observed until that rebind runs.
     */
    public void setSetting(VmFindOrderByGoodsSetting setting) {
        this.mVm = setting;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final boolean handleItemClickResult(int sourceId, int viewId) {
        final VmFindOrderByGoodsSetting vm = mVm;
        boolean vmIsNotNull = vm != null;
        return vmIsNotNull ? vm.onSave() : false;
    }

    // Listener Stub Implementations
    @Override
    public final void handleViewClick(int sourceId, View viewSource) {
        // Each case re-reads mVm and skips the call when it is null. Cases 2 to 5 pass "0", "2",
        // "3", "1" to toggleOption40; 6 to 8 pass "0", "5", "8" to toggleOption41; 9 to 13 pass
        // "1", "3", "5", "8", "6" to toggleDisplayField. These are the same codes executeBindings
        // compares against, and any other source id does nothing.
        boolean vmIsNotNull;
        switch (sourceId) {
            case 2: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption40("0");
                }
                break;
            }
            case 3: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption40("2");
                }
                break;
            }
            case 4: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption40("3");
                }
                break;
            }
            case 5: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption40("1");
                }
                break;
            }
            case 6: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption41("0");
                }
                break;
            }
            case 7: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption41("5");
                }
                break;
            }
            case 8: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleOption41("8");
                }
                break;
            }
            case 9: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleDisplayField("1");
                }
                break;
            }
            case 10: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleDisplayField("3");
                }
                break;
            }
            case 11: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleDisplayField("5");
                }
                break;
            }
            case 12: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleDisplayField("8");
                }
                break;
            }
            case 13: {
                final VmFindOrderByGoodsSetting vm = mVm;
                vmIsNotNull = vm != null;
                if (vmIsNotNull) {
                    vm.toggleDisplayField("6");
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock, so changes arriving during this pass set fresh bits
        // and lead to another rebind instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Lifecycle lifecycle = null;
        LiveData settingGetLiveData = null;
        boolean showUnpickedCheckChecked = false;
        boolean showNoPickCheckChecked = false;
        int goodsRadioGroupCheckedButton = 0;
        boolean showStockCheckChecked = false;
        boolean showDoneCheckChecked = false;
        boolean showPickedCheckChecked = false;
        boolean settingIsSpecZero = false;
        boolean show = false;
        VmFindOrderByGoodsSetting.SettingValue settingGetValue = null;
        List<Scaffold.MenuEntry> settingGetMenus = null;
        boolean goodsRadioGroupRadioGroup = false;
        boolean switchOneChecked = false;
        String settingGetValueSpec = null;
        boolean settingGetValueSmartSort = false;
        String settingGetFilter = null;
        String settingGetValue2 = null;
        boolean switchTwoChecked = false;
        boolean settingIsSpecNotZero = false;
        boolean settingIsGoodsNoZero = false;
        boolean settingIsGoodsNoNotZero = false;
        boolean filterIncludeOne = false;
        boolean filterIncludeSix = false;
        final StateViewModel vm = mVm;

        // Any of the three external bits (0x7) recomputes all view state from the current
        // SettingValue; without them no view is touched below.
        if ((dirtyFlags & 0x7L) != 0) {
            if (vm != null) {
                settingGetLiveData = vm.getLiveData();
                lifecycle = vm.getLifecycle();
            }
            // Registers the LiveData as local field 0 so later value changes reach onFieldChange.
            updateLiveDataRegistration(0, settingGetLiveData);

            if (settingGetLiveData != null) {
                settingGetValue = (VmFindOrderByGoodsSetting.SettingValue) settingGetLiveData.getValue();
            }

            if (settingGetValue != null) {
                settingGetValueSmartSort = settingGetValue.flag39;
                settingGetValueSpec = settingGetValue.option41;
                switchOneChecked = settingGetValue.flag42;
                settingGetValue2 = settingGetValue.option40;
                settingGetMenus = settingGetValue.menuItems;
                switchTwoChecked = settingGetValue.flag38;
                settingGetFilter = settingGetValue.displayText;
            }

            // option41 equal to "0" sets 0x100; any other value, null included, sets 0x80, which
            // enables the spec radio choice further down.
            settingIsSpecZero = false;
            if (settingGetValueSpec != null) {
                settingIsSpecZero = settingGetValueSpec.equals("0");
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (settingIsSpecZero) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // option40 equal to "0" sets 0x400; any other value, null included, sets 0x200, which
            // enables the goods radio choice further down.
            settingIsGoodsNoZero = false;
            if (settingGetValue2 != null) {
                settingIsGoodsNoZero = settingGetValue2.equals("0");
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (settingIsGoodsNoZero) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }

            // A non-empty displayText sets 0x10, 0x40, 0x1000, 0x10000 and 0x400000, one per
            // filter checkbox test below. Otherwise the alternative bits are set; no later branch
            // reads them, so every checkbox value stays false.
            show = StringUtils.isNotEmpty(settingGetFilter);
            if ((dirtyFlags & 0x7L) != 0) {
                if (show) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x200000L;
                }
            }

            // switchSeven and switchFour show whether option41 and option40 differ from "0".
            settingIsSpecNotZero = !settingIsSpecZero;
            settingIsGoodsNoNotZero = !settingIsGoodsNoZero;
        }

        // contains is a substring test on displayText. For example, "135" checks done ("1"),
        // picked ("3") and unpicked ("5"), while stock ("6") and no-pick ("8") stay unchecked.
        if ((dirtyFlags & 0x1000L) != 0) {
            // read filter.contains("1")
            if (settingGetFilter != null) {
                filterIncludeOne = settingGetFilter.contains("1");
            }
        }

        if ((dirtyFlags & 0x10000L) != 0) {
            // read filter.contains("6")
            if (settingGetFilter != null) {
                filterIncludeSix = settingGetFilter.contains("6");
            }
        }

        boolean specRadioGroupCheckStringRbSpecNameSettingGetValueSpec = false;
        int specRadioGroupCheckStringRbSpecNameMRbSpecCode = 0;
        // Runs only for option41 other than "0": "5" selects rb_spec_name, and any other value
        // selects rb_spec_code.
        if ((dirtyFlags & 0x80L) != 0) {
            if (settingGetValueSpec != null) {
                specRadioGroupCheckStringRbSpecNameSettingGetValueSpec = settingGetValueSpec.equals("5");
            }
            if ((dirtyFlags & 0x80L) != 0) {
                if (specRadioGroupCheckStringRbSpecNameSettingGetValueSpec) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }

            if (specRadioGroupCheckStringRbSpecNameSettingGetValueSpec) {
                specRadioGroupCheckStringRbSpecNameMRbSpecCode = R.id.rb_spec_name;
            } else {
                specRadioGroupCheckStringRbSpecNameMRbSpecCode = R.id.rb_spec_code;
            }
        }

        if ((dirtyFlags & 0x40L) != 0) {
            // read filter.contains("5")
            if (settingGetFilter != null) {
                showUnpickedCheckChecked = settingGetFilter.contains("5");
            }
        }

        if ((dirtyFlags & 0x400000L) != 0) {
            // read filter.contains("8")
            if (settingGetFilter != null) {
                showNoPickCheckChecked = settingGetFilter.contains("8");
            }
        }

        if ((dirtyFlags & 0x10L) != 0) {
            // read filter.contains("3")
            if (settingGetFilter != null) {
                showPickedCheckChecked = settingGetFilter.contains("3");
            }
        }

        boolean goodsName = false;
        // Runs only when option40 is not "0". It reads option40 from the LiveData again to test
        // for "2", which selects rb_goods_name below; any other value sets 0x80000 for the next
        // choice.
        if ((dirtyFlags & 0x200L) != 0) {
            if (vm != null) {
                settingGetLiveData = vm.getLiveData();
            }
            this.updateLiveDataRegistration(0, settingGetLiveData);

            if (settingGetLiveData != null) {
                settingGetValue = (VmFindOrderByGoodsSetting.SettingValue) settingGetLiveData.getValue();
            }

            if (settingGetValue != null) {
                settingGetValue2 = settingGetValue.option40;
            }

            if (settingGetValue2 != null) {
                goodsName = settingGetValue2.equals("2");
            }
            if ((dirtyFlags & 0x200L) != 0) {
                if (goodsName) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        }

        // Final checkbox states. With an empty displayText every filter checkbox is false,
        // whatever the contains tests gave, and option41 "0" clears the spec group with -1.
        if ((dirtyFlags & 0x7L) != 0) {
            // filter check boxes stay unchecked while the filter is empty
            if (!show) {
                showUnpickedCheckChecked = show;
            }
            if (!show) {
                showPickedCheckChecked = show;
            }
            if (settingIsSpecZero) {
                specRadioGroupCheckStringRbSpecNameMRbSpecCode = -1;
            }
            if (!show) {
                showNoPickCheckChecked = show;
            }
            if (!show) {
                showDoneCheckChecked = show;
            } else {
                showDoneCheckChecked = filterIncludeOne;
            }
            if (!show) {
                showStockCheckChecked = show;
            } else {
                showStockCheckChecked = filterIncludeSix;
            }
        }

        // Reached for option40 other than "0" and "2": "3" selects rb_goods_short_name, and
        // anything else, such as "1", selects rb_goods_spec_no.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (settingGetValue2 != null) {
                goodsRadioGroupRadioGroup = settingGetValue2.equals("3");
            }
            if ((dirtyFlags & 0x80000L) != 0) {
                if (goodsRadioGroupRadioGroup) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }

            if (goodsRadioGroupRadioGroup) {
                goodsRadioGroupCheckedButton = R.id.rb_goods_short_name;
            } else {
                goodsRadioGroupCheckedButton = R.id.rb_goods_spec_no;
            }
        }

        // The order of these overrides matters. "2" replaces the short-name/spec-no choice, and
        // the next block replaces everything with -1 (no selection) when option40 is "0". For
        // example, "3" ends as rb_goods_short_name and "0" ends as -1.
        if ((dirtyFlags & 0x200L) != 0) {
            if (goodsName) {
                goodsRadioGroupCheckedButton = R.id.rb_goods_name;
            }
        } else {
            goodsRadioGroupCheckedButton = 0;
        }

        if ((dirtyFlags & 0x7L) != 0) {
            if (settingIsGoodsNoZero) {
                goodsRadioGroupCheckedButton = -1;
            }
        } else {
            goodsRadioGroupCheckedButton = 0;
        }

        // CompoundButtonBindingAdapter.setChecked leaves a view alone when its state already
        // matches. This keeps a value just written back by an inverse listener from being set on
        // the switch again.
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mShowStockCheck, showStockCheckChecked);
            CompoundButtonBindingAdapter.setChecked(this.mShowNoPickCheck, showNoPickCheckChecked);
            // Scaffold gets the screen title, the menu entries from SettingValue.menuItems and the
            // view model's lifecycle; with no view model both the menus and the lifecycle are
            // null.
            Scaffold.setup(this.scaffold, this.scaffold.getResources().getString(R.string.find_order_by_goods_f_setting_title), null, scaffoldListener, settingGetMenus, lifecycle);
            RadioGroupBindingAdapter.setCheckedButton(this.specRadioGroup, specRadioGroupCheckStringRbSpecNameMRbSpecCode);
            CompoundButtonBindingAdapter.setChecked(this.switchOne, switchOneChecked);
            CompoundButtonBindingAdapter.setChecked(this.switchTwo, switchTwoChecked);
            CompoundButtonBindingAdapter.setChecked(this.switchThree, settingGetValueSmartSort);
            CompoundButtonBindingAdapter.setChecked(this.switchFour, settingIsGoodsNoNotZero);
            RadioGroupBindingAdapter.setCheckedButton(this.goodsRadioGroup, goodsRadioGroupCheckedButton);
            CompoundButtonBindingAdapter.setChecked(this.switchSeven, settingIsSpecNotZero);
            CompoundButtonBindingAdapter.setChecked(this.mShowPickedCheck, showPickedCheckChecked);
            CompoundButtonBindingAdapter.setChecked(this.mShowUnpickedCheck, showUnpickedCheckChecked);
            CompoundButtonBindingAdapter.setChecked(this.mShowDoneCheck, showDoneCheckChecked);
        }

        if ((dirtyFlags & 0x4L) != 0) {
            // listeners are attached once, on the first full rebind
            ViewBindingAdapters.bindClickListener(this.mShowStockCheck, this.filterSixListener, null);
            ViewBindingAdapters.bindClickListener(this.mShowNoPickCheck, this.filterEightListener, null);
            // switchOne to switchThree get only an inverse listener that edits SettingValue
            // directly. switchFour and switchSeven go through click ids 2 and 6 and the view model
            // instead.
            CompoundButtonBindingAdapter.setListeners(this.switchOne, null, switchOneListener);
            CompoundButtonBindingAdapter.setListeners(this.switchTwo, null, switchTwoListener);
            CompoundButtonBindingAdapter.setListeners(this.switchThree, null, switchThreeListener);
            ViewBindingAdapters.bindClickListener(this.switchFour, this.goodsSwitchListener, null);
            ViewBindingAdapters.bindClickListener(this.switchSeven, this.goodsListener, null);
            ViewBindingAdapters.bindClickListener(this.mSortDefaultRadio, this.goodsNameListener, null);
            ViewBindingAdapters.bindClickListener(this.mSortNameRadio, this.goodsShortNameListener, null);
            ViewBindingAdapters.bindClickListener(this.mSortCodeRadio, this.goodsSpecNoListener, null);
            ViewBindingAdapters.bindClickListener(this.mSortQtyRadio, this.specCodeListener, null);
            ViewBindingAdapters.bindClickListener(this.mSortTimeRadio, this.specNameListener, null);
            ViewBindingAdapters.bindClickListener(this.mShowPickedCheck, this.filterThreeListener, null);
            ViewBindingAdapters.bindClickListener(this.mShowUnpickedCheck, this.filterFiveListener, null);
            ViewBindingAdapters.bindClickListener(this.mShowDoneCheck, this.filterOneListener, null);
        }
    }

}
