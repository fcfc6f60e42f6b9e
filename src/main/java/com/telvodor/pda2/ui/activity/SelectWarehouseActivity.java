/*
 * Lists warehouses by name, filters them as the user types, and passes the chosen warehouse's
 * position to the presenter, which later asks the activity to move on. Names come from each
 * Warehouse's toString. allWarehouseNames keeps the full list and displayedNames the filtered one,
 * and a tap maps the displayed row back to its index in the full list. goNextActivity then opens
 * the guide screen when the intent asked for it; otherwise it opens one of two home screens,
 * chosen from stored settings.
 */
package com.telvodor.pda2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseActivity2;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IWarehouseSelectPresenter;
import com.telvodor.pda2.library.view.IWarehouseSelectView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/*** 选择仓库*/
public class SelectWarehouseActivity extends BaseActivity2<IWarehouseSelectPresenter> implements IWarehouseSelectView {
    private ListView listView;
    private ClearEditView searchEdit;
    /**
     * Full name list in the presenter's order; it is null until the first showWarehouseList, and
     * the search watcher checks for that.
     */
    private List<String> allWarehouseNames;
    /**
     * Read from the isShowGuide extra; true sends goNextActivity to the guide instead of a home
     * screen.
     */
    Boolean showGuide = false;
    /**
     * Names currently shown; this is the same list object as allWarehouseNames when no filter
     * applies.
     */
    private List<String> displayedNames = new ArrayList<>();

    @Override
    public String getPresenterName() {
        return "com.telvodor.pda2.presenter.presenter.SelectWarehousePresenter";
    }

    @Override
    public int getIdentity() {
        return 4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_select);
        showGuide = getIntent().getBooleanExtra("isShowGuide", false);
        initToolbar();
        setTitle(getString(R.string.warehouse_f_warehouse_select));

        searchEdit = (ClearEditView) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listview);

        // Loading starts before the watcher is attached; typing before the list arrives is ignored
        // because allWarehouseNames is still null.
        presenter.loadAllWarehouse();

        setupSearchWatcher();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuItem refresh = menu.add(0, Menu.FIRST, 0, getString(R.string.p_refresh));
        refresh.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reloads from the server for whichever item is chosen; the only item this activity adds
        // is the refresh entry.
        presenter.loadWarehouseFromServer();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showWarehouseList(List<Warehouse> warehouseList) {

        if (displayedNames == null)
            displayedNames = new ArrayList<>();
        allWarehouseNames = StreamSupport.stream(warehouseList).map(warehouse -> warehouse.toString()).collect(Collectors.toList());
        // The shown list and the full list become the same object, so any search text already
        // typed stops filtering until the next edit.
        displayedNames = allWarehouseNames;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, displayedNames);
        listView.setAdapter(adapter);
        // The click listener is replaced on each reload.
        listView.setOnItemClickListener((parent, view, position, id) -> onWarehouseItemClick(parent, view, position, id));
    }

    private void onWarehouseItemClick(AdapterView parent, View view, int position, long id) {

        if (displayedNames == null)
            return;

        // position indexes the filtered list. For example, with names A, B, C filtered down to C,
        // row 0 is C, and indexOf gives 2, which is the index passed on. If two warehouses have
        // the same text, indexOf returns the first of them.
        String selectedWarehouse = displayedNames.get(position);
        int warehouseIndex = allWarehouseNames.indexOf(selectedWarehouse);

        KeyboardUtils.hideKeyboard(searchEdit);
        presenter.onSelectOneWarehouse(warehouseIndex);
    }

    private void setupSearchWatcher() {
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                if (allWarehouseNames == null)
                    return;

                // Empty text restores the whole list; otherwise each name is kept if it contains
                // the text, a case-sensitive substring test.
                if (TextUtils.isEmpty(s.toString())) {

                    displayedNames = allWarehouseNames;
                } else {
                    List<String> warehouses = StreamSupport.stream(allWarehouseNames).filter(warehouseName -> warehouseName.toString().contains(s.toString())).collect(Collectors.toList());
                    if (warehouses == null || warehouses.isEmpty()) {
                        warehouses = new ArrayList<>();
                    }
                    displayedNames = warehouses;
                }
                // A new adapter is built on every change rather than updating the old one.
                listView.setAdapter(new ArrayAdapter<>(SelectWarehouseActivity.this, android.R.layout.simple_list_item_1, displayedNames));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    public void goNextActivity(int activityId, Bundle arguments) {
        Intent intent = new Intent();
        if (showGuide) {
            intent.setClass(SelectWarehouseActivity.this, GuideActivity.class);
            intent.putExtra("type", GuideActivity.GuideType.LOGIN.name());
        } else {
            // HomeActivity opens only when the stored system version is "d" and the new-home flag,
            // which defaults to true when absent, is set. For example, version "d" with no stored
            // flag opens HomeActivity, while any other version opens MainActivity2.
            String erpCode = (String) ErpSettings.getSettingValue(getSelf(), "sys_version_total");
            boolean showNewVersionHome = GoodsDataRepository.getInstance().getBoolean("show_new_version_home_page", true);
            if ("d".equals(erpCode) && showNewVersionHome) {
                intent.setClass(this, HomeActivity.class);
            } else {
                intent.setClass(this, MainActivity2.class);
            }
        }
        startActivity(intent);
        // Finishing means going back does not return to warehouse selection.
        this.finish();
    }
}
