/*
 * Abstract binding base for a settings page. It keeps public final references to five CheckBox and
 * five RadioButton views, plus a protected mVm slot for a VmFindOrderByGoodsSetting that
 * subclasses fill in and bind.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting.VmFindOrderByGoodsSetting;
import com.telvodor.pda2.ui.widget.FlowLayout;

public abstract class  FindOrderByGoodsSettingBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox mShowStockCheck;
    @NonNull
    public final CheckBox mShowNoPickCheck;

    @NonNull
    public final RadioButton mSortDefaultRadio;

    @NonNull
    public final RadioButton mSortNameRadio;

    @NonNull
    public final RadioButton mSortCodeRadio;

    @NonNull
    public final RadioButton mSortQtyRadio;


    @NonNull
    public final RadioButton mSortTimeRadio;

    @NonNull
    public final CheckBox mShowPickedCheck;

    @NonNull
    public final CheckBox mShowUnpickedCheck;

    @NonNull
    public final CheckBox mShowDoneCheck;

 /**
  * No code in this class assigns it; it stays null until a subclass sets it.
  */
 protected VmFindOrderByGoodsSetting mVm;

 /**
  * The CheckBox and RadioButton arguments are stored as given. _bindingComponent, _root and
  * _localFieldCount go straight to ViewDataBinding, which uses the count to size its
  * observed-field slots.
  */
 protected FindOrderByGoodsSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
 	,CheckBox mShowStockCheckchkShowStock
 	,CheckBox mShowNoPickCheckchkNoPick
	,RadioButton mSortDefaultRadiorbSortDefault
	,RadioButton mSortNameRadiorbSortName
	,RadioButton mSortCodeRadiorbSortCode
	,RadioButton mSortQtyRadiorbSortQty
	,RadioButton mSortTimeRadiorbSortTime
	,CheckBox mShowPickedCheckchkShowPicked
 	,FlowLayout mShowPickedCheckflLayout,CheckBox mShowUnpickedCheckchkShowUnpick
	,CheckBox mShowDoneCheckchkShowDone
){ super(_bindingComponent , _root , _localFieldCount);
        // Each field is final, so these views are fixed for the life of the binding.
        this.mShowStockCheck = mShowStockCheckchkShowStock;
        this.mShowNoPickCheck = mShowNoPickCheckchkNoPick;
        this.mSortDefaultRadio = mSortDefaultRadiorbSortDefault;
        this.mSortNameRadio = mSortNameRadiorbSortName;
        this.mSortCodeRadio = mSortCodeRadiorbSortCode;
        this.mSortQtyRadio = mSortQtyRadiorbSortQty;
        this.mSortTimeRadio = mSortTimeRadiorbSortTime;
        this.mShowPickedCheck = mShowPickedCheckchkShowPicked;
            this.mShowUnpickedCheck = mShowUnpickedCheckchkShowUnpick;
            this.mShowDoneCheck = mShowDoneCheckchkShowDone;
        }

}
