/*
 * Shows the goods of one process order and forwards user actions to ProductOrderStockOutPresenter,
 * which calls back through the ProductOrderStockOutView methods. initViews attaches the adapter
 * and the row-tap and commit listeners, then hands the pending arguments to initWithData, which
 * loads the order. The presenter then fills the list with refreshList, updates single rows with
 * notifyItemChange and writes the footer totals with setCheckNum and setSumInNum. Menu item 1
 * opens the barcode input dialog as a second way to scan.
 */
package com.telvodor.pda2.transaction.stockout.product.productStockOut;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;
import com.telvodor.pda2.library.view.ProductOrderStockOutView;
import com.telvodor.pda2.transaction.stockin.product.productStockIn.ProductStockInGoodsAdapter;
import com.telvodor.pda2.transaction.stockout.product.goodsEdit.StockOutGoodsEditFragment;

import app.util.RepeatClickUtils;

import java.util.List;

/**
 * 加工出库: the goods of one process order (process_id from the order check), counted by scan
 * and submitted by ProductOrderStockOutPresenter.commit.
 */
public final class ProductOrderStockOutFragment extends BaseFragment2<ProductOrderStockOutPresenter> implements ProductOrderStockOutView, View.OnClickListener {

    /**
     * This one adapter is shared by refreshList and notifyItemChange, so a changed row index
     * always refers to the list the presenter last passed in.
     */
    private final ProductStockInGoodsAdapter adapter = new ProductStockInGoodsAdapter();

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        setTitle(getString(R.string.product_stock_out_name));
        RecyclerView rvGoods = v.findViewById(ResourceIds.rv_diff_bills);
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvGoods.setAdapter(adapter);
        // The adapter position indexes showGoodsList, which the presenter hands to refreshList.
        adapter.setItemClickListener(position -> {
            presenter.itemClickEditGoods(position);
            // The listener is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // The commit view gets this fragment as its listener through RepeatClickUtils, and onClick
        // then picks it out by id.
        RepeatClickUtils.INSTANCE.setOnRepeatClickListener(v.findViewById(ResourceIds.tvCommit), this);
        // The presenter is started only after the adapter and listeners are in place, so list
        // updates it sends back land on an attached adapter.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void onClick(View v) {
        // Only the commit view is handled, and a null view is ignored.
        if (v != null && v.getId() == R.id.tvCommit) {
            presenter.commit();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Id 1 is the id that onOptionsItemSelected checks; group and order are 0.
        menu.add(0, 1, 0, getString(R.string.barcode_f_barcode_input));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other id, including the base class's own items, falls through to the super call.
        if (item.getItemId() == 1) {
            showBarcodeInputDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshList(List<PurchaseStockGoods> goodsList) {
        adapter.setGoodsList(goodsList);
    }

    @Override
    public void notifyItemChange(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void setCheckNum(String checkNum) {
        // The view is looked up on each call through getView(), so this may only run while the
        // fragment's view exists.
        TextView tvCheckAllNum = getView().findViewById(ResourceIds.tvCheckAllNum);
        tvCheckAllNum.setText(getString(R.string.product_stock_in_checked_num_tag, checkNum));
    }

    @Override
    public void setSumInNum(String sumNum) {
        TextView tvSumNum = getView().findViewById(ResourceIds.tvSumNum);
        tvSumNum.setText(getString(R.string.replenishment_task_f_total_num2, sumNum));
    }

    /** Page 2: the goods edit page that ProductOrderStockOutPresenter.itemClickEditGoods opens. */
    @Override
    public MVPFragmentView getPage(int which) {
        // Any other page number is resolved by the base class.
        return which == 2 ? new StockOutGoodsEditFragment() : super.getPage(which);
    }

    @Override
    public String getPresenterKey() {
        return ProductOrderStockOutPresenter.class.getName();
    }

    @Override
    public int getIdentity() {
        return 206;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_order_stock_in;
    }
}
