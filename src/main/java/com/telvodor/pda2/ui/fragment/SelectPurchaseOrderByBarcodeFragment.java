/*
 * Searches purchase orders by a typed barcode and lets the user pick one from the list. Results
 * are shown through a PurchaseAdapter that must be supplied with setAdapter2 before initViews,
 * since initViews dereferences it. The presenter, found by its class-name key, fills the input
 * text and the list through refreshEditText and refreshListData. A tap on a row hands the chosen
 * purchase straight to the target fragment's onActivityResult. While the fragment is started its
 * own toolbar replaces the host activity's toolbar, and onStop swaps them back.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.base.PurchaseAdapter;
import com.telvodor.pda2.library.bean.Purchase;
import com.telvodor.pda2.library.presenter.ISelectPurchaseOrderByBarcodePresenter;
import com.telvodor.pda2.library.view.ISelectPurchaseOrderByBarcodeView;

import app.util.text.StringUtils;

import java.util.List;

public class SelectPurchaseOrderByBarcodeFragment extends BaseFragment2<ISelectPurchaseOrderByBarcodePresenter> implements
                                                                                                       ISelectPurchaseOrderByBarcodeView {
    @BindView(R.id.et_input)        EditText        mEtInput;
    @BindView(R.id.tv_search)        TextView        mTvSearch;
    @BindView(R.id.rv_list)        RecyclerView    mRlList;
    @BindView(R.id.tb_toolbar)        Toolbar         mToolbar;
    PurchaseAdapter adapter;

    /**
     * Sends both the purchase number and the Parcelable purchase with result code 1 and the target
     * request code by calling the target fragment's onActivityResult directly; a target fragment
     * must be set or this throws.
     */
    private void onPurchaseSelected(int position){
        Bundle bundle = new Bundle();
        bundle.putString("purchase_no", adapter.getPurchase(position).purchase_no);
        bundle.putParcelable("purchase", adapter.getPurchase(position));

        Intent intent = new Intent();//创建Intent对象
        intent.putExtras(bundle);//装入我们的Bundle
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);

    }

    /**
     * An empty input skips the search; otherwise the text goes to the presenter as typed.
     */
    private void onSearchClick(View v){
        if (StringUtils.isEmpty(mEtInput.getText().toString())){
            return;
        }
        presenter.searchPurchaseByBarcode(mEtInput.getText().toString());
    }

    /**
     * Returns this so it can be chained when the fragment is created.
     */
    public SelectPurchaseOrderByBarcodeFragment setAdapter2(PurchaseAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @Override
    public int getIdentity() {
        return 178;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the host is FragmentContainerActivity2; the cast fails for any other activity.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2)getActivity();
        activity.toolbar.setVisibility(View.GONE);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Restores the host's toolbar as the action bar, undoing onStart.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2)getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(activity.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        adapter.setSelectionListener(this::onPurchaseSelected);
        mTvSearch.setOnClickListener(this::onSearchClick);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRlList.setAdapter(adapter);
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.SelectPurchaseOrderByBarcodePresenter";
    }

    @Override
    public void refreshEditText(String text) {
        mEtInput.setText(text);
    }

    @Override
    public void refreshListData(List<Purchase> purchases) {
        adapter.setPurchases(purchases);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_purchase_by_barcode;
    }
}
