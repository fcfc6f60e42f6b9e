/*
 * Abstract data-binding base whose protected field holds the OrderFindByGoodsBaseGoods row that
 * OrderGoodsItemBinding stores in setGoods and renders into its text views.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;

abstract public class BaseOrderGoodsBinding extends ViewDataBinding {

    protected OrderFindByGoodsBaseGoods vm;

    protected BaseOrderGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
