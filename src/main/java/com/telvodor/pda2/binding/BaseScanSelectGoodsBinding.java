/*
 * Abstract data-binding base that carries two variables for ScanSelectGoodsItemBinding: the Goods
 * row, set by setGoods, and the VMBaseScanSelectGoods view model, set by setViewModel. The
 * subclass reads both when it rebinds.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.VMBaseScanSelectGoods;

abstract public class BaseScanSelectGoodsBinding extends ViewDataBinding {

    protected Goods goods;
    protected VMBaseScanSelectGoods vm;

    protected BaseScanSelectGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
