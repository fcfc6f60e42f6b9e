/*
 * Final form of a goods count: the presenter fills a spinner of count types, and the chosen type
 * and a remark are sent together when the submit menu item is tapped.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.view.IGoodCountSubmit;
import com.telvodor.pda2.library.view.IGoodCountSubmitView;

public class GoodsCountSubmitTestN extends BaseFragment2<IGoodCountSubmit> implements IGoodCountSubmitView {
    @BindView(R.id.count_type)
    Spinner mReason;
    @BindView(R.id.count_remark)
    EditText mRemarks;

    public void submitCount() {
        String remarks = mRemarks.getText().toString();
        // Types are sent 1-based, so the first entry, at position 0, becomes "1". With nothing
        // selected the spinner reports -1, which becomes "0".
        String type = String.valueOf(mReason.getSelectedItemPosition() + 1);

        presenter.submit(remarks, type);
    }

    @Override
    public void initCountTypeView(String[] type) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, type);
        mReason.setAdapter(spinnerAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates only the submit menu; onOptionsItemSelected maps its action_done item to
        // submitCount.
        inflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                submitCount();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Both views are assigned by id before the presenter starts, so any later call to
        // initCountTypeView or submitCount finds them set.
        mReason = (Spinner) view.findViewById(R.id.count_type);
        mRemarks = (EditText) view.findViewById(R.id.count_remark);

        // The presenter receives the pending arguments passed to this page.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public int getIdentity() {
        return 25;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goodcountcommit;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.GoodCountSubmitPresenterN";
    }
}
