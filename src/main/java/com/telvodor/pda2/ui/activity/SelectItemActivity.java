/*
 * Shows a searchable list and returns the tapped item to the caller. onCreate gives the intent
 * extras to the presenter, which supplies the list through initWithValue and calls refreshListView
 * after searches. A tap packs the item as a Parcelable under "select" and finishes with result
 * code 1.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SelectItemAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.presenter.ISelectItemPresenter;
import com.telvodor.pda2.library.view.ISelectItemView;

import app.util.text.StringUtils;

import java.util.List;

public class SelectItemActivity extends BaseActivity2<ISelectItemPresenter> implements ISelectItemView {

    @BindView(R.id.et_input)EditText mEtInput;
    @BindView(R.id.tv_search)TextView mTvSearch;
    @BindView(R.id.rv_list)RecyclerView mRlList;
    SelectItemAdapter itemAdapter;

    /**
     * 点击选择物品
     */
    private void returnSelectedItem(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("select", itemAdapter.getItem(position));
        // Result code 1 rather than RESULT_OK, so callers must test for 1; leaving through back
        // gives the default RESULT_CANCELED.
        setResult(1, new Intent().putExtras(bundle));
        finish();
    }

    /**
     * 点击搜索：获取搜索关键字，执行搜索
     */
    private void onSearchClick(View view) {
        // An empty field sends "" to the presenter.
        String keyword = StringUtils.isEmpty(mEtInput.getText()) ? "" : mEtInput.getText().toString();
        presenter.search(keyword);
    }

    @Override
    public void initWithValue(Object... objects) {
        // objects[0] must be a List and becomes the adapter's data; refreshListView depends on
        // itemAdapter, so it can only work after this runs.
        itemAdapter = new SelectItemAdapter(this, (List)objects[0]);
        itemAdapter.setItemClickListener(position -> returnSelectedItem(position));
        mRlList.setAdapter(itemAdapter);
        mRlList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super or setting a result; the toolbar's home arrow is routed
        // here too.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_item);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTvSearch.setOnClickListener(v -> onSearchClick(v));
        // getExtras returns null when the activity was started without extras.
        presenter.initWithData(getIntent().getExtras());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void refreshListView() {
        // Scrolls to the top so a new search result is shown from its first row.
        mRlList.smoothScrollToPosition(0);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.SelectItemPresenter";
    }

    @Override
    public int getIdentity() {
        return 155;
    }
}
