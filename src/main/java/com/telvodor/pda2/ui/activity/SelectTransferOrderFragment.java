/*
 * Shows a list of transfer orders in a full-screen fragment, lets the user search it, and sends
 * the tapped order's number back to the fragment that opened it. initViews wires the search button
 * and hands the pending arguments to the presenter. Keywords go to the presenter, and results come
 * back through overridden view methods such as initWithValue, initSearchHint and refreshListView.
 * While the fragment is started, its own toolbar replaces the container activity's toolbar, and
 * onStop restores it.
 */
package com.telvodor.pda2.ui.activity;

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
import com.telvodor.pda2.adapter.TransferOrderAdapter;
import com.telvodor.pda2.library.presenter.ISelectTransferOrderPresenter;
import com.telvodor.pda2.library.view.ISelectTransferOrderView;

import app.util.text.StringUtils;

import java.util.List;

public class SelectTransferOrderFragment extends BaseFragment2<ISelectTransferOrderPresenter> implements ISelectTransferOrderView {

    TransferOrderAdapter adapter;

    @BindView(R.id.tb_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.et_input)
    EditText mEtInput;

    @BindView(R.id.rv_list)
    RecyclerView mRlList;

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @Override
    public void initWithValue(Object... args) {
        // args[0] is cast unchecked to a List, so empty args or an argument of another type fails
        // here.
        adapter = new TransferOrderAdapter(getSelf(), (List) args[0]);
        adapter.setOnItemClickListener(pos -> {
            returnSelectedOrder(pos);
        });
        // This uses the bound mRlList, so it must run after the views are bound.
        mRlList.setAdapter(adapter);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the host is a FragmentContainerActivity2. It hides the host's shared toolbar and
        // makes this layout's toolbar the action bar, with an up arrow.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2) getActivity();
        activity.toolbar.setVisibility(View.GONE);
        activity.setSupportActionBar(mToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Undoes onStart: the container's own toolbar becomes visible and is the action bar again,
        // so other content in the same activity sees it.
        FragmentContainerActivity2 activity = (FragmentContainerActivity2) getActivity();
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(activity.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void onSearchClick(View v) {
        // An empty field searches with an empty string rather than null.
        String keyword = StringUtils.isEmpty(mEtInput.getText()) ? "" : mEtInput.getText().toString();
        presenter.search(keyword);
    }

    @Override
    public void refreshListView() {
        // Scrolls back to the top before redrawing, so new results start at their first row; it
        // relies on the adapter created in initWithValue.
        mRlList.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(View vIew, Bundle savedInstanceState) {
        mTvSearch.setOnClickListener(this::onSearchClick);

        presenter.initWithData(getPendingArguments());
    }


    @Override
    public void initSearchHint(int direction) {
        // 1 从这个存货点移库单 2 移库到这个库位单
        if (direction == 1) {
            // Any value other than 1, including 0, gets the to-warehouse hint.
            mEtInput.setHint(getString(R.string.transfer_f_no_from_warehouse));
        } else {
            mEtInput.setHint(getString(R.string.transfer_f_no_to_warehouse));
        }
    }

    private void returnSelectedOrder(int pos) {
        Intent intent = new Intent();
        intent.putExtra("transfer_no", adapter.getTransfer(pos).transfer_no);
        // The caller must have set a target fragment. Its result handler is called directly with
        // request and result code 1, and the number is under the key transfer_no. The fragment
        // then closes itself.
        getTargetFragment().onActivityResult(1, 1, intent);
        endSelf();
    }

    @Override
    public int getIdentity() {
        return 167;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.SelectTransferOrderPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_transfer_order;
    }
}
