package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;
import com.telvodor.pda2.library.view.ProductOrderStockInView;
import com.telvodor.pda2.transaction.stockin.product.goodsEdit.StockInGoodsEditFragment;

import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;
import java.util.List;

public final class ProductOrderStockInFragment extends BaseFragment2<ProductOrderStockInPresenter> implements ProductOrderStockInView, View.OnClickListener{


    private final Lazy adapter = LazyKt.lazy(AdapterFactory.INSTANCE);

    private void initView() {
        RecyclerView rvDiff = (RecyclerView) findView(ResourceIds.rv_diff_bills);
        rvDiff.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvDiff.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvDiff.setAdapter(getAdapter());

        getAdapter().setItemClickListener(new ItemClickHandler());

        RepeatClickUtils utils=RepeatClickUtils.INSTANCE;
        AppCompatTextView tvCommit=(AppCompatTextView) findView(ResourceIds.tvCommit);
        utils.setOnRepeatClickListener(tvCommit,this);
    }


    /**
     * 点击商品项时进入商品编辑
     */
    private final class ItemClickHandler extends Lambda<kotlin.Unit> implements kotlin.jvm.functions.Function1<Integer, kotlin.Unit> {

        ItemClickHandler() {
            super(1);
        }

        @Override
        public kotlin.Unit invoke(Integer o) {
            onItemClick(o.intValue());
            return kotlin.Unit.INSTANCE;
        }

        /**
         * The adapter position is passed through unchanged, and the presenter indexes
         * showGoodsList with it. Rows must stay in list order.
         */
        public final void onItemClick(int position) {
            presenter.itemClickEditGoods(position);
        }
    }

    /**
     * 刷新对应项列表
     *
     * @param position {@link Int} 要刷新的项
     */
    @Override
    public void notifyItemChange(int position) {
        // Only the changed row is redrawn after a scan, not the whole list.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // A null view is treated as a non-commit click.
        Integer viewId = v != null ? v.getId() : null;
        if (viewId != null && viewId.intValue() == R.id.tvCommit) {
            presenter.commit();
        }
    }


    /**
     * Initialize the contents of the options menu and add the barcode input item.
     *
     * @param menu     The options menu in which you place your items.
     * @param inflater
     * @see #onOptionsItemSelected
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 must match the check in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.barcode_f_barcode_input));
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     *
     * @param item The menu item that was selected.
     * @return boolean true when the barcode input item was handled here,
     * else the result of the base implementation.
     * @see #onCreateOptionsMenu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showBarcodeInputDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 初始化视图，完成视图相关的一次性操作。
     */
    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        setTitle(getString(R.string.product_stock_in_name));
        // The list and adapter are set up before the presenter starts loading, so refreshList has
        // a list to fill.
        initView();
        presenter.initWithData(getPendingArguments());
    }

    /**
     * 刷新商品列表
     *
     * @param orderList {@link List} 商品列表
     */
    @Override
    public void refreshList(List<PurchaseStockGoods> orderList) {
        getAdapter().setGoodsList(orderList);
    }

    /**
     * 设置已验合计，总数
     *
     * @param checkNum {@link String} 已验数量
     */
    @Override
    public void setCheckNum(String checkNum) {
        TextView tvCheckAllNum = (AppCompatTextView) findView(ResourceIds.tvCheckAllNum);
        tvCheckAllNum.setText(getString(R.string.product_stock_in_checked_num_tag, new Object[]{checkNum}));

    }

    /**
     * 设置通知数量
     *
     * @param sumNum {@link String}
     */
    @Override
    public void setSumInNum(String sumNum) {
        TextView tvSumNum = (AppCompatTextView) findView(ResourceIds.tvSumNum);
        tvSumNum.setText(getString(R.string.replenishment_task_f_total_num2, new Object[]{sumNum}));
    }

    /**
     * 返回 presenter 的类名
     *
     * @return {@link String}
     */
    @Override
    public String getPresenterKey() {
        // The key is the presenter's class name, so it is tied to ProductOrderStockInPresenter.
        String name = ProductOrderStockInPresenter.class.getName();
        return name;
    }

    @Override
    public MVPFragmentView getPage(int which) {
        MVPFragmentView fragment;
        // Page 2 is the goods edit page that ProductOrderStockInPresenter.itemClickEditGoods
        // opens.
        if (which != 2) {
            fragment = super.getPage(which);
        } else {
            fragment = new StockInGoodsEditFragment();
        }
        return fragment;
    }

    private final ProductStockInGoodsAdapter getAdapter() {
        // The cast holds because AdapterFactory.invoke returns a ProductStockInGoodsAdapter.
        return (ProductStockInGoodsAdapter) adapter.getValue();
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getIdentity() {
        return 202;
    }

    /**
     * Found views are cached by id. This returns null while the fragment has no root view, and
     * nothing is cached then.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View child = (View) this.viewCache.get(Integer.valueOf(id));
        if (child == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            child = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), child);
        }
        return child;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is destroyed, so a recreated layout is looked up
        // fresh rather than served from the old one.
        clearViewCache();
    }


    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_order_stock_in;
    }
}
