/*
 * Shows a list of stall orders and returns the one the user taps to the fragment that opened it.
 * The presenter receives the pending arguments in initViews and answers through setListData, which
 * builds the adapter. A tap then closes this page and delivers the chosen order as the result.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.StallOrderSelectAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.StallOrder;
import com.telvodor.pda2.library.presenter.ISelectStallOrderPresenter;
import com.telvodor.pda2.library.view.ISelectStallOrderView;

import java.util.List;

public class SelectStallOrderFragment extends BaseFragment2<ISelectStallOrderPresenter> implements ISelectStallOrderView {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private StallOrderSelectAdapter adapter;

    private void onOrderSelected(int position) {

        endSelf();

        // The chosen order travels as a Parcelable under the key "order", with result code 1,
        // straight to the target fragment's onActivityResult using its request code.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", adapter.getOrder(position));
        intent.putExtras(bundle);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_picking_select_bill_title));

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void setListData(List<StallOrder> list) {
        // Each call builds a fresh layout manager and adapter for the given list rather than
        // updating an existing one.
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        adapter = new StallOrderSelectAdapter(getSelf(),list);
        adapter.setListener(position -> onOrderSelected(position));
        mRvList.setAdapter(adapter);
    }

    @Override
    public int getIdentity() {
        return 180;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.SelectStallOrderPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_select_stall_order;
    }
}
