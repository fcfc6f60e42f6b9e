/*
 * Lets the user switch the current warehouse from a searchable list fetched from the server.
 * onCreate binds the views, reads the current warehouse from the shared GoodsDataRepository and
 * starts the load. The response is cached, appended to the warehouses list passed to the adapter,
 * and filtered by the current keyword. Picking a row clears the local goods cache, saves that
 * warehouse as current and closes the screen, opening HomeActivity first if no warehouse was set
 * before.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.adapter.WarehouseSelectAdapter;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.bean.WarehouseResponse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.search.DbGoodsCache;
import com.telvodor.pda2.presenter.network.ResultCallback;

import app.util.KeyboardUtils;
import app.util.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/*** 仓库切换*/
public class SelectWarehouseActivity2 extends BaseActivity2 {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.et_input)
    EditText mEtInput;

    @BindView(R.id.tv_current_warehouse)
    TextView mTvCurrentWarehouse;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private WarehouseSelectAdapter adapter;
    private GoodsDataRepository dataManager;
    /**
     * Captured once in onCreate, before any selection, so finishOrGoHome knows whether this is the
     * first choice.
     */
    private boolean noCurrentWarehouse = false;
    /**
     * Given to the adapter at creation; only the load callback adds to it.
     */
    private List<Warehouse> warehouses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_warehouse2);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        dataManager = GoodsDataRepository.getInstance();
        noCurrentWarehouse = dataManager.getCurrentWarehouse() == null;
        adapter = new WarehouseSelectAdapter(this, warehouses);
        adapter.setOnItemClickListener(pos -> {
            onWarehouseSelected(pos);
        });
        adapter.setSelectedWarehouse(dataManager.getCurrentWarehouse());
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mRvList.setAdapter(adapter);
        // Shows an empty label when no warehouse is set, which also avoids reading name from null.
        mTvCurrentWarehouse.setText(noCurrentWarehouse ? "" : dataManager.getCurrentWarehouse().name);
        mEtInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The adapter does the filtering from the typed keyword.
                adapter.setKeyword(s.toString());
            }
        });
        loadWarehouses();
    }

    private void loadWarehouses() {
        showLoadingView(true);
        dataManager.getWarehouseList("0", new ResultCallback<WarehouseResponse>(getLifecycle()) {
            @Override
            public void onSuccess(WarehouseResponse data) {
                showLoadingView(false);
                // A response with a nonzero code goes through onError, which hides the loading
                // view and shows its message.
                if (data.code != 0) {
                    onError(data.code, data.message);
                    return;
                }
                // The raw list is stored as JSON under the key "i" before it is displayed.
                dataManager.putString("i", BasePresenter2.toJson(data.data));
                // Appends to whatever is already there; loadWarehouses runs only from onCreate
                // here.
                warehouses.addAll(data.data);
                adapter.notifyDataSetChanged();
                // 过滤
                adapter.setKeyword(mEtInput.getText().toString());
            }

            @Override
            public void onError(int code, String message) {
                showLoadingView(false);
                toast(message);
            }

            @Override
            public String getInvoker() {
                return null;
            }
        });
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void onWarehouseSelected(int position) {
        DbGoodsCache goodsCache = new DbGoodsCache(this);
        // The goods cache is cleared before the switch, so cached goods are dropped when the
        // warehouse changes.
        goodsCache.clear();
        // position refers to the filtered rows, so the warehouse is read from
        // getFilteredWarehouses rather than from warehouses.
        Warehouse selected = (Warehouse) adapter.getFilteredWarehouses().get(position);
        dataManager.setCurrentWarehouse(selected);
        KeyboardUtils.hideKeyboard(mEtInput);
        finishOrGoHome();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void finishOrGoHome() {
        // With no prior warehouse this opens HomeActivity and closes this activity.
        if (noCurrentWarehouse) {
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public String getPresenterName() {
        // No presenter name is given; this screen calls the repository directly.
        return null;
    }
}
