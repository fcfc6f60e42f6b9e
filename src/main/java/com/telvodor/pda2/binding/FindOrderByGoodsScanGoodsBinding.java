/*
 * Binds a scanning page's nineteen views to the ScreenState held in the LiveData of a
 * VmFindOrderByGoodsScanGoods, and routes that page's clicks back to the view model. setVm,
 * invalidateAll and any change of the observed LiveData each set a bit in mDirtyFlags and ask for
 * a rebind. executeBindings then takes and clears those bits, reads the current ScreenState, works
 * out texts, colors and visibilities from it and pushes them into the views. Two text watchers
 * copy edits of the title and message views back into that same ScreenState object. Four binder
 * objects hold this instance and call its handler methods, which forward to the view model only
 * when one has been set.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ItemClickBinder;
import com.telvodor.pda2.listener.ItemClickResultBinder;
import com.telvodor.pda2.listener.PositionPredicate;
import com.telvodor.pda2.listener.ViewClickBinder;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;
import com.telvodor.pda2.library.bean.SortingInfoBean;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.VmFindOrderByGoodsScanGoods;
import com.telvodor.pda2.ui.widget.BaseGoodsInfo;
import com.telvodor.pda2.ui.widget.DataBindingAdapter;
import com.telvodor.pda2.ui.widget.Scaffold;

import java.util.List;

/**
 * Implementing the four handler interfaces lets this one object be the callback target of every
 * listener binder built in the constructor. Each handler reads scanGoods at call time, so a view
 * model set later by setVm is used by all listeners without rebuilding them.
 */
public class FindOrderByGoodsScanGoodsBinding
    extends FindOrderByGoodsScanGoodsBindingBase
    implements   ItemClickResultBinder.ItemClickResultHandler,
        ItemClickBinder.ItemClickHandler,
        ViewClickBinder.ViewClickHandler,
        PositionPredicate.PositionChecker {
     /**
      * No included layouts exist, so mapBindings has no nested bindings to build.
      */
     @Nullable
     private static final ViewDataBinding.IncludedLayouts sIncludes=
     null;
     /**
      * Null because no view is looked up by id; all nineteen are reached by their binding index.
      */
     @Nullable
     private static final SparseIntArray sViewsWithIds;
     static  {
         sViewsWithIds=
         null;
     }
     // writes the text of mboundView3 back into the screen state
     private InverseBindingListener
         mKeywordWatcher=
    new InverseBindingListener(){
        @Override
        public void onChange() {
             // The text is read from the view when the watcher fires, so it holds the edit that
             // triggered it.
             String keywordTextVal=
                 TextViewBindingAdapter.getTextString(FindOrderByGoodsScanGoodsBinding.this.mboundView3);
             // scanGoods, its LiveData and the current value can each be null before a view model
             // is set or a state is posted; any null drops the edit silently.
             StateViewModel screenStateObj=FindOrderByGoodsScanGoodsBinding.this.scanGoods;
             boolean screenStateObjNotNull=screenStateObj!=null;
             if(screenStateObjNotNull) {
                 LiveData screenStateObjLiveDataVal=screenStateObj.getLiveData();
                 boolean screenStateObjLiveDataValNotNull=screenStateObjLiveDataVal!=null;
                 if(screenStateObjLiveDataValNotNull) {
                    VmFindOrderByGoodsScanGoods.ScreenState screenStateVal=
                        (VmFindOrderByGoodsScanGoods.ScreenState) screenStateObjLiveDataVal.getValue();
                    if(screenStateVal!=null) {
                        // Only the field of the existing ScreenState object is changed. setValue
                        // is not called, so LiveData observers, this binding included, are not
                        // told and the edit schedules no rebind.
                        screenStateVal.title=keywordTextVal;
                    }
                 }
             }
        }
    };
     // writes the text of mboundView4 back into the screen state
     private InverseBindingListener
         mSecondKeywordWatcher=
    new InverseBindingListener(){
        @Override
        public void onChange() {
             String secondKeywordTextVal=
                 TextViewBindingAdapter.getTextString(FindOrderByGoodsScanGoodsBinding.this.mboundView4);
             // Same null chain as the title watcher: no view model, no LiveData or no current
             // value means the edit is dropped.
             StateViewModel screenStateObj=FindOrderByGoodsScanGoodsBinding.this.scanGoods;
             boolean screenStateObjNotNull=screenStateObj!=null;
             if(screenStateObjNotNull) {
                 LiveData screenStateObjLiveDataVal=screenStateObj.getLiveData();
                 boolean screenStateObjLiveDataValNotNull=screenStateObjLiveDataVal!=null;
                 if(screenStateObjLiveDataValNotNull) {
                    VmFindOrderByGoodsScanGoods.ScreenState screenStateVal=
                        (VmFindOrderByGoodsScanGoods.ScreenState) screenStateObjLiveDataVal.getValue();
                    if(screenStateVal!=null) {
                        // As with the title, the value is written in place without notifying
                        // observers.
                        screenStateVal.message=secondKeywordTextVal;
                    }
                 }
             }
        }
    };

    /**
     * Bit 0x1 marks a change of the observed LiveData, 0x2 a new view model and 0x4 a full refresh
     * that also attaches listeners and watchers. Every read and write holds the lock on this. It
     * starts as -1 with all bits set, and the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

     // views
     @NonNull
     private final LinearLayout mboundView0;
     /**
      * Each view is cast from the mapBindings array at the index that matches the number in its
      * field name.
      */
     @NonNull
     private final Scaffold mboundView1;
     @NonNull
     private final TextView mboundView10;
     /**
      * Order panel: visible only while state.loaded is false.
      */
     @NonNull
     private final LinearLayout mboundView11;
     @NonNull
     private final BaseGoodsInfo mboundView12;
     @NonNull
     private final TextView mboundView13;
     @NonNull
     private final TextView mboundView14;
     @NonNull
     private final TextView mboundView15;
     @NonNull
     private final TextView mboundView16;
     /**
      * List filled from orderInfo.goods_list with the adapter_find_order_by_goods row layout; a
      * row click reaches showOrderInfo.
      */
     @NonNull
     private final RecyclerView mboundView17;
     /**
      * Shown only when pickComplete is true; its click reaches exitPage through
      * mPickActionListener.
      */
     @NonNull
     private final Button mboundView18;
     @NonNull
     private final LinearLayout mboundView2;
     /**
      * Shows state.title, hidden when the title is null or empty; edits flow back through
      * mKeywordWatcher.
      */
     @NonNull
     private final TextView mboundView3;
     /**
      * Shows state.message; edits flow back through mSecondKeywordWatcher.
      */
     @NonNull
     private final TextView mboundView4;
     /**
      * Pick panel: visible only while state.loaded is true, so it and the order panel are never
      * shown together.
      */
     @NonNull
     private final LinearLayout mboundView5;
     @NonNull
     private final TextView mboundView6;
     @NonNull
     private final TextView mboundView7;
     @NonNull
     private final TextView mboundView8;
     @NonNull
     private final TextView mboundView9;
     // Listeners
    private final Scaffold.OnItemClickListener mMenuItemClickListener;
    /**
     * Row clicks of mboundView17 go through this listener to handleItemClick, which calls
     * showOrderInfo.
     */
    private final ViewBindingAdapters.ItemClickListener mGoodsItemListener;
    /**
     * Attached to mboundView18 on a full refresh; its clicks reach handleViewClick and so
     * exitPage.
     */
    private final ViewBindingAdapters.ViewClickListener mPickActionListener;
    /**
     * Passed to Scaffold.setup as the back listener. It is built over this as a PositionPredicate,
     * whose checker isItemEnabled returns confirmQuit's result, or false with no view model.
     */
    private final Scaffold.BackPressListener mBackListener;

    public FindOrderByGoodsScanGoodsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the number of bound views, indexes 0 to 18. With null includes and no id map,
        // every view comes from its binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * fieldId 0 means the LiveData's value itself changed, which marks bit 0x1. Any other id is
     * ignored and returns false, so it causes no rebind.
     */
    private boolean onChangeVmData(MutableLiveData<VmFindOrderByGoodsScanGoods.ScreenState> VmData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit remains. This includes the time right after construction, since
        // invalidateAll leaves 0x4 set until executeBindings runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. It is the LiveData registered in executeBindings,
        // matching the local field count of 1 given to the superclass.
        switch (localFieldId) {
            case 0 :
                return onChangeVmData((MutableLiveData<VmFindOrderByGoodsScanGoods.ScreenState>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 19 is accepted and routed to setVm; any other id is left alone and
        // reported as false.
        if (19 == variableId) {
            setVm((VmFindOrderByGoodsScanGoods) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x4 alone already passes every guard in
            // executeBindings, so other pending bits add nothing.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public void setVm(@Nullable VmFindOrderByGoodsScanGoods Vm) {
        this.scanGoods = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings re-read the view model, re-register its
            // LiveData and refresh every view. Listeners and watchers are not re-attached, since
            // that needs 0x4.
            mDirtyFlags |= 0x2L;
        }
        // Observers of this binding learn that variable 19 changed; the rebind is then scheduled.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // Listener Stub Implementations

        @Override
        public final void handleItemClick(int sourceViewId, int callbackArg_0) {
            // localize variables for thread safety
            VmFindOrderByGoodsScanGoods Vm = this.scanGoods;
            // With no view model the row click is dropped; the view id and position are not used.
            boolean VmJavaLangObjectNull = (Vm) != (null);
            if (VmJavaLangObjectNull) {
                Vm.showOrderInfo();
            }
        }

        @Override
        public final boolean handleItemClickResult(int sourceViewId, int callbackArg_0) {
            // localize variables for thread safety
            VmFindOrderByGoodsScanGoods Vm = this.scanGoods;
            boolean VmJavaLangObjectNull = (Vm) != (null);
            // The menu click result is whatever showBarcodeInput returns, or false when no view
            // model is set.
            return (VmJavaLangObjectNull) ? (Vm.showBarcodeInput()) : (false);
        }

        @Override
        public final boolean isItemEnabled(int sourceViewId) {
            // localize variables for thread safety
            VmFindOrderByGoodsScanGoods Vm = this.scanGoods;
            boolean VmJavaLangObjectNull = (Vm) != (null);
            // The back check answers with confirmQuit's result, and with false when no view model
            // is set.
            return (VmJavaLangObjectNull) ? (Vm.confirmQuit()) : (false);
        }

        @Override
        public final void handleViewClick(int sourceViewId,
            android.view.View callbackArg_0) {
            // localize variables for thread safety
            VmFindOrderByGoodsScanGoods Vm = this.scanGoods;
            boolean VmJavaLangObjectNull = (Vm) != (null);
            // exitPage runs only when a view model is set; the clicked view is not used.
            if (VmJavaLangObjectNull) {
                Vm.exitPage();
            }
        }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a change that arrives during this
            // pass sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        VmFindOrderByGoodsScanGoods Vm = this.scanGoods;
        int orderStateColor;
        String curGoodsPicked;
        String curGoodsTotal;
        String orderText;
        int pickPanelVisibility;
        List<Scaffold.MenuEntry> scaffoldItems;
        String showSnText;
        String logisticsNo;
        int orderPanelVisibility;
        Lifecycle lifecycle;
        Goods goods;
        String picklistNo;
        int goodsProgressColor;
        int pickButtonVisibility;
        String orderTotal;
        String goodsTotal;
        String goodsUnpick;
        String goodsProgressText;
        int maxNum;
        List<OrderFindByGoodsBaseGoods> goodsList;
        String title;
        int titleVisibility;
        int titleColor;
        int messageColor;
        String pickNo;
        String orderUnpick;
        String message;
        // Any of 0x1, 0x2 or 0x4 recomputes every value. There is no finer split, so a single
        // state change rewrites all views.
        if ((dirtyFlags & 0x7L) != 0) {
                LiveData vmData;
                if (Vm != null) {
                    vmData = Vm.getLiveData();
                    lifecycle = Vm.getLifecycle();
                } else {
                    lifecycle = null;
                    vmData = null;
                }

                // Slot 0 follows the current view model. A new LiveData replaces the old
                // observation, and a null view model unregisters it.
                updateLiveDataRegistration(0, vmData);

                VmFindOrderByGoodsScanGoods.ScreenState vmDataGetValue;
                if (vmData != null) {
                    vmDataGetValue = (VmFindOrderByGoodsScanGoods.ScreenState) vmData.getValue();
                } else {
                    vmDataGetValue = null;
                }
                boolean loaded;
                boolean showSn;
                OrderFindByGoods orderInfo;
                boolean orderFinished;
                boolean pickComplete;
                SortingInfoBean pickInfo;
                // With no state value every field falls back to null, false or 0. The views then
                // show empty texts and red colors, show the order panel, and hide the pick panel,
                // the title and the pick button.
                if (vmDataGetValue != null) {
                    loaded = vmDataGetValue.loaded;
                    showSn = vmDataGetValue.showSn;
                    orderInfo = vmDataGetValue.orderInfo;
                    orderFinished = vmDataGetValue.orderFinished;
                    scaffoldItems = vmDataGetValue.scaffoldItems;
                    pickComplete = vmDataGetValue.pickComplete;
                    pickInfo = vmDataGetValue.pickInfo;
                    title = vmDataGetValue.title;
                    message = vmDataGetValue.message;
                    goods = vmDataGetValue.goods;
                    maxNum = vmDataGetValue.maxNum;
                } else {
                    goods = null;
                    title = null;
                    message = null;
                    pickComplete = false;
                    pickInfo = null;
                    scaffoldItems = null;
                    orderFinished = false;
                    showSn = false;
                    orderInfo = null;
                    maxNum = 0;
                    loaded = false;
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(loaded) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x7L) != 0) {
                    if(showSn) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(orderFinished) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x7L) != 0) {
                    if(pickComplete) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                // loaded swaps the two panels: true shows mboundView5 and hides mboundView11,
                // false does the reverse.
                pickPanelVisibility = loaded ? View.VISIBLE : View.GONE;
                orderPanelVisibility = loaded ? View.GONE : View.VISIBLE;
                // BaseGoodsInfo takes this flag as the string "true" or "false", not as a boolean.
                showSnText = showSn ? "true" : "false";
                // orderFinished picks green for the title and message text and white_green for the
                // mboundView2 background; otherwise they get red_normal and orange_light. Each
                // color is resolved through the resources of the view it is for.
                if(orderFinished) {
                        messageColor = ViewDataBinding.getColorFromResource(mboundView4, R.color.green_normal);
                }
                else {
                        messageColor = ViewDataBinding.getColorFromResource(mboundView4, R.color.red_normal);
                }
                if(orderFinished) {
                        titleColor = ViewDataBinding.getColorFromResource(mboundView3, R.color.green_normal);
                }
                else {
                        titleColor = ViewDataBinding.getColorFromResource(mboundView3, R.color.red_normal);
                }
                if(orderFinished) {
                        orderStateColor = ViewDataBinding.getColorFromResource(mboundView2, R.color.white_green);
                }
                else {
                        orderStateColor = ViewDataBinding.getColorFromResource(mboundView2, R.color.orange_light);
                }
                // The progress text turns green once the order is finished, red before that.
                goodsProgressColor = ViewDataBinding.getColorFromResource(mboundView16, orderFinished ? R.color.green : R.color.red);
                pickButtonVisibility = pickComplete ? View.VISIBLE : View.GONE;

                String tradeNo;
                String goodsPicked;
                String orderGoodsTotal;
                // Without orderInfo the list, counts and numbers are all null, and the list view
                // is bound with a null list.
                if (orderInfo != null) {
                    goodsList = orderInfo.goods_list;
                    curGoodsPicked = orderInfo.cur_goods_picked;
                    curGoodsTotal = orderInfo.cur_goods_total;
                    picklistNo = orderInfo.picklist_no;
                    tradeNo = orderInfo.trade_no;
                    goodsPicked = orderInfo.goods_picked;
                    logisticsNo = orderInfo.logistics_no;
                    orderGoodsTotal = orderInfo.goods_total;
                } else {
                    tradeNo = null;
                    orderGoodsTotal = null;
                    goodsPicked = null;
                    logisticsNo = null;
                    curGoodsPicked = null;
                    curGoodsTotal = null;
                    picklistNo = null;
                    goodsList = null;
                }

                if (pickInfo != null) {
                    orderUnpick = pickInfo.order_unpick;
                    goodsTotal = pickInfo.goods_total;
                    goodsUnpick = pickInfo.goods_unpick;
                    pickNo = pickInfo.pick_no;
                    orderTotal = pickInfo.order_total;
                } else {
                    orderUnpick = null;
                    pickNo = null;
                    orderTotal = null;
                    goodsTotal = null;
                    goodsUnpick = null;
                }

                // A null title counts as length 0, the same as an empty one.
                int titleLength;
                if (title != null) {
                    titleLength = title.length();
                } else {
                    titleLength = 0;
                }
                // Java concatenation turns a null tradeNo into "null". For tradeNo "T100" the text
                // is the resource prefix + "T100" + "  >", and with no orderInfo it becomes prefix
                // + "null  >".
                String orderPrefix = mboundView15.getResources().getString(R.string.find_order_by_goods_f_order) + tradeNo;
                // goods_picked "3" and goods_total "5" give "3/5". With no orderInfo both parts
                // are null and the text reads "null/null".
                String goodsPickedPrefix = goodsPicked + "/";
                boolean hasTitle = titleLength != 0;
                if ((dirtyFlags & 0x7L) != 0) {
                    dirtyFlags |= hasTitle ? 0x4000L : 0x2000L;
                }
                orderText = orderPrefix + "  >";
                goodsProgressText = goodsPickedPrefix + orderGoodsTotal;
                // The title view shows only for a non-empty title: both "" and null give length 0
                // and GONE.
                titleVisibility = hasTitle ? View.VISIBLE : View.GONE;
        } else {
                // These defaults only meet Java's definite-assignment rule. The view updates below
                // run under the same 0x7 test, so they are never applied.
                orderText = null;
                orderPanelVisibility = 0;
                goods = null;
                maxNum = 0;
                showSnText = null;
                goodsUnpick = null;
                titleVisibility = 0;
                titleColor = 0;
                pickButtonVisibility = 0;
                goodsProgressColor = 0;
                pickNo = null;
                orderUnpick = null;
                message = null;
                title = null;
                goodsProgressText = null;
                messageColor = 0;
                orderStateColor = 0;
                curGoodsPicked = null;
                curGoodsTotal = null;
                goodsList = null;
                scaffoldItems = null;
                lifecycle = null;
                pickPanelVisibility = 0;
                logisticsNo = null;
                picklistNo = null;
                orderTotal = null;
                goodsTotal = null;
        }

        if ((dirtyFlags & 0x7L) != 0) {

                // Scaffold receives the fixed title resource, the back and menu listeners, the
                // state's menu entries and the view model's lifecycle; with no view model the
                // lifecycle is null.
                Scaffold.setup(this.mboundView1, this.mboundView1.getResources().getString(R.string.find_order_by_goods_f_title), mBackListener, mMenuItemClickListener, scaffoldItems, lifecycle);

                TextViewBindingAdapter.setText(this.mboundView10, goodsUnpick);

                this.mboundView11.setVisibility(orderPanelVisibility);

                // goods, maxNum and the showSn string come from the state. The current-goods total
                // is passed with red, and the picked count with green and a label resource. The
                // remaining constant arguments are passed as they stand.
                BaseGoodsInfo.applyAttributes(this.mboundView12, goods, maxNum, showSnText, "true", null, null, null,
        18, null, curGoodsTotal, ViewDataBinding.getColorFromResource(this.mboundView12, R.color.red), this.mboundView12.getResources().getString(R.string.find_order_by_goods_f_picking_num), curGoodsPicked, ViewDataBinding.getColorFromResource(this.mboundView12, R.color.green));

                TextViewBindingAdapter.setText(this.mboundView13, logisticsNo);

                TextViewBindingAdapter.setText(this.mboundView14, picklistNo);

                TextViewBindingAdapter.setText(this.mboundView15, orderText);

                TextViewBindingAdapter.setText(this.mboundView16, goodsProgressText);

                this.mboundView16.setTextColor(goodsProgressColor);

                // Each pass hands the current goods_list and the row listener to the list adapter
                // with the adapter_find_order_by_goods row layout.
                DataBindingAdapter.bind(this.mboundView17, R.layout.adapter_find_order_by_goods
, goodsList, mGoodsItemListener, null, null);

                this.mboundView18.setVisibility(pickButtonVisibility);

                ViewBindingAdapter.setBackground(this.mboundView2, Converters.convertColorToDrawable(orderStateColor));

                // Setting the title text here can fire mKeywordWatcher, which writes the same text
                // back into state.title.
                TextViewBindingAdapter.setText(this.mboundView3, title);

                this.mboundView3.setTextColor(titleColor);

                this.mboundView3.setVisibility(titleVisibility);

                TextViewBindingAdapter.setText(this.mboundView4, message);

                this.mboundView4.setTextColor(messageColor);

                this.mboundView5.setVisibility(pickPanelVisibility);

                TextViewBindingAdapter.setText(this.mboundView6, pickNo);

                TextViewBindingAdapter.setText(this.mboundView7, orderTotal);

                TextViewBindingAdapter.setText(this.mboundView8, orderUnpick);

                TextViewBindingAdapter.setText(this.mboundView9, goodsTotal);
        }
        // 0x4 is set only by invalidateAll and the initial -1, so listeners and watchers are
        // attached on a full refresh, not on every state change.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewBindingAdapters.bindClickListener(this.mboundView18, mPickActionListener, null);
            TextViewBindingAdapter.setTextWatcher(this.mboundView3, null
            , null
            , null
            , mKeywordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.mboundView4, null
            , null
            , null
            , mSecondKeywordWatcher);
        }
    }

    /**
     * Receives the views found by mapBindings; 1 is the number of observed fields, matching the
     * single LiveData slot.
     */
    private FindOrderByGoodsScanGoodsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The binding tag was needed only for mapBindings to find this view, so it is cleared once
        // the view is held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (Scaffold) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (BaseGoodsInfo) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (RecyclerView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (Button) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Links the root view to this binding so the binding can be found from the root.
        setRootTag(root);
            // listeners
            mMenuItemClickListener = new ItemClickResultBinder(this, 2);
            // Each binder is given this object as its handler and a number from 1 to 4 as its
            // source id, which the handler methods do not use.
            mGoodsItemListener = new ItemClickBinder(this, 3);
            mPickActionListener = new ViewClickBinder(this, 4);
            mBackListener = new PositionPredicate(this, 1);
            // Called last because executeBindings reads the listener fields assigned just above.
            // It sets 0x4 and requests a rebind, so the first pass binds every view and attaches
            // listeners even before setVm.
            invalidateAll();
    }
}
