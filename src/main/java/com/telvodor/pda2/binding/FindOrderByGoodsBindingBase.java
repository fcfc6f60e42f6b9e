package com.telvodor.pda2.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.VmFindOrderByGoods;
import com.telvodor.pda2.ui.widget.ClearEditView;

/**
 * Holds the views and the view model that the generated subclass binds.
 */
public abstract class FindOrderByGoodsBindingBase extends ViewDataBinding {

    /**
     * @param bindingComponent
     *      The binding components
     * @param root
     *      The root View of the inflated layout
     * @param localFieldCount
     *      The number of observed local fields
     */
    protected FindOrderByGoodsBindingBase(Object bindingComponent, View root, int localFieldCount
            , Button searchButton, Button clearButton, ClearEditView goodsInput) {
        // localFieldCount must match the number of observed fields that the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.searchButton = searchButton;
        this.clearButton = clearButton;
        this.goodsInput = goodsInput;
    }

    /**
     * Assigned only through the subclass setter, which also requests a rebind.
     */
    protected VmFindOrderByGoods goods;

    public final Button searchButton;

    public final Button clearButton;

    public final ClearEditView goodsInput;

}
