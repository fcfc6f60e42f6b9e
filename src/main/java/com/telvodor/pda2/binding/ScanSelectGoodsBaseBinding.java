/*
 * Abstract data binding that exposes a container layout and a goods RecyclerView as final public
 * fields. It also keeps a VMBaseScanSelectGoods in viewModel for subclasses.
 */
package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.VMBaseScanSelectGoods;

public abstract class ScanSelectGoodsBaseBinding extends ViewDataBinding {


    @NonNull
    public final LinearLayout container;
    @NonNull
    public final RecyclerView goodsList;
    protected VMBaseScanSelectGoods viewModel;

    /**
     * Passes the binding component, root and local field count to ViewDataBinding, then stores the
     * container and list views as given.
     */
    protected ScanSelectGoodsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout container, RecyclerView goodsList, TextView goodsName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.goodsList = goodsList;
    }


}
