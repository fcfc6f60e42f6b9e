/*
 * Lets the user pick a purchase-return stock-out order from a list, found either by typed text or
 * by a barcode scan. Both paths end in presenter.searchOrder, and results come back through
 * setListData into the adapter. initViews builds the list and hands the pending arguments to the
 * presenter, and tapping a row sends that order to the presenter to edit. While started, the
 * fragment swaps the host activity's toolbar for its own and restores it on stop. getPage supplies
 * the follow-up screen for page id 1.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PurchaseReturnOrderAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.PurchaseReturnStockOutOrder;
import com.telvodor.pda2.library.presenter.ISelectPurchaseReturnStockOutOrderPresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseReturnStockOutOrderView;

import app.util.text.StringUtils;

import java.util.List;

public class SelectPurchaseReturnStockOutOrderFragment extends BaseFragment2<ISelectPurchaseReturnStockOutOrderPresenter> implements ISelectPurchaseReturnStockOutOrderView, PurchaseReturnOrderAdapter.OnOrderClickListener {
    @BindView(R.id.tb_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.tv_search)
    TextView mTvSearch;
    @BindView(R.id.rv_list)
    RecyclerView mRlList;
    PurchaseReturnOrderAdapter adapter;

    /**
     * RecyclerView相关操作
     */
    private void setupRecyclerView(){
        // Runs from initViews before presenter.initWithData, so the adapter exists by the time
        // results reach setListData.
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRlList.addItemDecoration(new DividerItemDecoration(getSelf(), LinearLayoutManager.VERTICAL));
        adapter = new PurchaseReturnOrderAdapter(getSelf());
        // Row taps come back to onOrderClick on this fragment.
        adapter.setOnOrderClickListener(this);
        mRlList.setAdapter(adapter);
    }

    private void onSearchClick(View view) {
        hideKeyboard();
        // When the input is empty, the search runs with an empty key. Otherwise the
        // text is trimmed before searching.
        String key = StringUtils.isEmpty(mEtInput.getText()) ? "" : mEtInput.getText().toString().trim();
        presenter.searchOrder(key);
    }

    @Override
    public void onOrderClick(PurchaseReturnStockOutOrder order) {
        presenter.editPurchaseReturnStockOutOrder(order);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // A scan is written into the input with the cursor at its end, then searched as scanned,
        // without trimming. Empty scans are ignored.
        if(!StringUtils.isEmpty(event.barcode)) {
            mEtInput.setText(event.barcode);
            mEtInput.setSelection(event.barcode.length());
            presenter.searchOrder(event.barcode);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host is cast to FragmentContainerActivity2, its own toolbar is hidden, and this
        // layout's toolbar becomes the action bar with an up arrow.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2) getActivity();
        if(activity != null) {
            activity.toolbar.setVisibility(View.GONE);
            activity.setSupportActionBar(mToolbar);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reverses onStart: the activity's own toolbar is shown again and made the action bar,
        // with the up arrow kept.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2) getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(activity.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Focus starts in the input so typing can begin at once.
        mEtInput.requestFocus();
        mTvSearch.setOnClickListener(v -> onSearchClick(v));

        setupRecyclerView();

        // Called last, after the list and adapter exist, so any data the presenter pushes back has
        // somewhere to go.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void setListData(List<PurchaseReturnStockOutOrder> purchaseOrderList) {
        adapter.setOrders(purchaseOrderList);
    }

    @Override
    public MVPFragmentView getPage(int pageId) {
        // Page id 1 opens ReturnGoodsStockout2; any other id falls back to the base class.
        if(pageId == 1) {
            return new ReturnGoodsStockout2();
        }
        return super.getPage(pageId);
    }

    @Override
    public int getIdentity() {
        return 179;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockout.SelectPurchaseReturnStockOutOrderPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_purchase_return_stock_out_order;
    }
}
