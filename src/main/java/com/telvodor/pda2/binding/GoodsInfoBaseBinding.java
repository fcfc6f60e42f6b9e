/*
 * Abstract data binding for a goods card. It holds the card's image, three layout containers and
 * seven text views as final public fields, along with the current GoodsInfoState. A subclass
 * passes the views into the constructor and implements setGoodsInfo to store the state and
 * schedule a rebind.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.widget.BaseGoodsInfo;

public abstract class GoodsInfoBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView goodsImage;
    @NonNull
    public final LinearLayout shortageLayout;
    @NonNull
    public final LinearLayout stockLayout;
    @NonNull
    public final LinearLayout pickLayout;
    @NonNull
    public final TextView goodsNameView;
    @NonNull
    public final TextView codeView;
    @NonNull
    public final TextView specView;
    @NonNull
    public final TextView stockView;
    @NonNull
    public final TextView priceView;
    @NonNull
    public final TextView amountView;
    @NonNull
    public final TextView unitView;
    /**
     * Written by the subclass's setGoodsInfo and read at the start of each binding pass. Null is
     * allowed and binds default values.
     */
    protected BaseGoodsInfo.GoodsInfoState goodsInfo;

    /**
     * Views are assigned by position. Several arguments share a type, so swapping two TextView
     * arguments still compiles but binds text to the wrong view.
     */
    protected GoodsInfoBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView goodsImage, LinearLayout shortageLayout, LinearLayout stockLayout, LinearLayout pickLayout, TextView goodsNameView, TextView codeView, TextView specView, TextView stockView, TextView priceView, TextView amountView, TextView unitView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goodsImage = goodsImage;
        this.shortageLayout = shortageLayout;
        this.stockLayout = stockLayout;
        this.pickLayout = pickLayout;
        this.goodsNameView = goodsNameView;
        this.codeView = codeView;
        this.specView = specView;
        this.stockView = stockView;
        this.priceView = priceView;
        this.amountView = amountView;
        this.unitView = unitView;
    }

    public abstract void setGoodsInfo(@Nullable BaseGoodsInfo.GoodsInfoState goodsInfo);

}
