/*
 * A customer search-and-pick page. The search text goes to presenter.search, and the presenter
 * returns matches through refreshListView. A tapped row's position goes to
 * presenter.onClickCustomItem, which answers with popFragment. popFragment hands the chosen
 * CrashSaleInfo to the target fragment with codes 4/4 and pops the back stack. While the page is
 * started, its own toolbar replaces the host activity's toolbar.
 */
package com.telvodor.pda2.transaction.order;

import android.annotation.SuppressLint;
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
import com.telvodor.pda2.adapter.CustomerSelectAdapter;
import com.telvodor.pda2.library.bean.CrashSaleInfo;
import com.telvodor.pda2.library.presenter.ICrashSaleSelectCustomerPresenter;
import com.telvodor.pda2.library.view.ICrashSaleSelectCustomerView;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint ( { "NonConstantResourceId" })
public class CrashSaleSelectCustomerFragment extends BaseFragment2<ICrashSaleSelectCustomerPresenter> implements ICrashSaleSelectCustomerView {

    @BindView(R.id.et_input)
    EditText                    mEtInput;
    @BindView(R.id.tv_search)
    TextView                    mTvSearch;
    @BindView(R.id.rv_list)
    RecyclerView                mRlList;
    @BindView(R.id.tb_toolbar)
    Toolbar                     mToolbar;
    // Created over an empty list in initViews; refreshListView later swaps in the presenter's
    // results.
    CustomerSelectAdapter customerAdapter;

    @Override
    public int getIdentity() {
        return 176;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.CrashSaleSelectCustomerPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_crashsale_select_customer;
    }

    // Hides the host's toolbar and makes this layout's mToolbar the action bar. The cast means the
    // page must be hosted by FragmentContainerActivity2.
    @Override
    public void onStart() {
        super.onStart();
        FragmentContainerActivity2 activity = ((FragmentContainerActivity2) getActivity());
        activity.toolbar.setVisibility(View.GONE);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        FragmentContainerActivity2 activity = ((FragmentContainerActivity2) getActivity());
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(activity.toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        mTvSearch.setOnClickListener(v -> onSearchClick(v));

        customerAdapter = new CustomerSelectAdapter(getContext(), new ArrayList<>());
        customerAdapter.setOnItemClickListener(position -> onCustomerItemClick(position));
        mRlList.setAdapter(customerAdapter);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
    }

    private void onSearchClick(View v) {
        // Sends "" when StringUtils.isEmpty reports the field empty; otherwise it sends the raw
        // text, untrimmed.
        presenter.search(StringUtils.isEmpty(mEtInput.getText()) ? "" : mEtInput.getText().toString());
    }

    private void onCustomerItemClick(int position) {
        presenter.onClickCustomItem(position);
    }

    @Override
    public void popFragment(CrashSaleInfo info) {
        Intent intent = new Intent();
        intent.putExtra("info", info);
        getTargetFragment().onActivityResult(4, 4, intent);
        getFragmentManager().popBackStack();
    }

    @Override
    public void refreshListView(List<CrashSaleInfo> customers) {
        customerAdapter.setCustomers(customers);
        mRlList.smoothScrollToPosition(0);
        customerAdapter.notifyDataSetChanged();
    }
}
