/*
 * Shows stock query results in one ListView that switches between a per-warehouse list and the
 * per-position list of a tapped warehouse. listMode records which list is shown. The presenter
 * fills the list through showWarehouseList (tag 3, mode unchanged) or showPositionList (tag 2,
 * which sets mode 1 and hides the button bar). Tapping a row drills down only in mode 0, and home
 * in mode 1 returns to mode 0 and asks the presenter to restore the earlier view instead of
 * leaving the page. The two buttons ask the presenter for allocation or inventory data.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.PositionStockAdapter;
import com.telvodor.pda2.adapter.StockInventoryAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.PositionStock;
import com.telvodor.pda2.library.bean.WarehouseStock;
import com.telvodor.pda2.library.presenter.IStockInventoryPresenter2;
import com.telvodor.pda2.library.view.IStockInventoryView2;

import java.util.ArrayList;

public class StockInventoryFragment2 extends BaseFragment2<IStockInventoryPresenter2> implements IStockInventoryView2 {

    @BindView(R.id.lv_stock_inventory2)
    ListView lvWarehouse;
    @BindView(R.id.tv_stock_inventory_total)
    TextView tvTotal;
    @BindView(R.id.tv_stock_inventory_title)
    TextView tvTitle;
    @BindView(R.id.btn_stock_inventory2_allocation)
    Button btnAllocation;
    @BindView(R.id.btn_stock_inventory2_inventory)
    Button btnInventory;
    @BindView(R.id.line_stock_inventory2)
    LinearLayout line;
    private ListBaseAdapter currentAdapter;
    /**
     * 0 while the warehouse list is shown, 1 while the position list is shown.
     */
    private int listMode = 0;

    @Override
    public int getIdentity() {
        return 81;
    }

    @Override
    public BaseFragment2 getPage(int tag) {
        // Ignores the tag; every request opens the allocation page.
        return new StockInventoryAllocation();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is taken over only in position mode; the break leads to return true, so the
                // navigation is consumed.
                if (listMode == 1) {
                    listMode = 0;
                    presenter.setBackView();
                    if (line.getVisibility() == View.GONE) {
                        line.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                return super.onOptionsItemSelected(item);
            // Other menu items are not handled here.
            default:
                return false;
        }
        return true;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockInventoryPresenter2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_inventory2;
    }

    @Override
    public void onResume() {
        // The title is set on every resume, before the base class runs, so it is restored whenever
        // the page comes back into view.
        setTitle(getString(R.string.stock_inventory_f_title));
        super.onResume();
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_inventory_f_title));
        // Hands the pending arguments to the presenter before any listener is attached.
        presenter.initWithArguments(getPendingArguments());
        btnAllocation.setOnClickListener(this::onAllocationClicked);
        btnInventory.setOnClickListener(this::onInventoryClicked);
        lvWarehouse.setOnItemClickListener((parent, view, position, id) -> onPositionItemClicked(parent, view, position, id));
    }

    @Override
    public void setText(int id, String text) {
        // Ids 1 and 2 both update the total line through the same format, and ids 3 and 4 both
        // replace the title; other ids do nothing.
        switch (id) {
            case 1:
            case 2:
                tvTotal.setText(getString(R.string.stock_inventory_f_total_stock_num_with_value, text));
                break;
            case 3:
            case 4:
                tvTitle.setText(text);
                break;
        }
    }

    @Override
    public void showPositionList(int tag, ArrayList<PositionStock> positionStocks) {
        switch (tag) {
            case 2:
                // currentAdapter holds whichever adapter is shown; the casts match the type just
                // created.
                currentAdapter = new PositionStockAdapter(getSelf(), positionStocks, 0, 2);
                PositionStockAdapter adapter = (PositionStockAdapter) currentAdapter;
                lvWarehouse.setAdapter(adapter);
                listMode = 1;
                if (line.getVisibility() == View.VISIBLE) {
                    line.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void showWarehouseList(int tag, ArrayList<WarehouseStock> warehouseStocks) {
        switch (tag) {
            case 3:
                currentAdapter = new StockInventoryAdapter(getSelf(), warehouseStocks);
                lvWarehouse.setAdapter((StockInventoryAdapter) currentAdapter);
                break;
        }
    }

    private void onAllocationClicked(View view) {
        presenter.getAllocationInfo();
    }

    private void onInventoryClicked(View view) {
        presenter.getInventoryInfo();
    }

    private void onPositionItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // Taps in the position list do nothing; in the warehouse list, position is the row index
        // passed to the presenter.
        if (listMode == 0) {
            presenter.getPositionStock(position);
        }
    }
}
