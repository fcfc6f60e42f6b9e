/*
 * Shows a selectable list of replenishment warnings and lets the user turn the selected ones into
 * a replenishment mission through the presenter. The presenter drives setup: initViews hands it
 * the pending arguments, onViewCreated calls its init, and it calls back into initWithValue with
 * the warning list. initWithValue creates the adapter that every selection method relies on.
 * Selection changes flow from the adapter to refreshSelectAll, which keeps the summary text and
 * the select-all box in step. A type spinner, a warehouse menu item and a row-zone label pass the
 * user's choices to the presenter and show what it reports back.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ReplenishmentWarnAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.RowZoneInfo;
import com.telvodor.pda2.library.presenter.IReplenishmentWarningBrowsePresenter;
import com.telvodor.pda2.library.view.IReplenishmentWarningBrowseView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.log.FileLogger;

import java.util.ArrayList;
import java.util.Locale;

public class ReplenishmentWarningBrowseFragment extends BaseFragment2<IReplenishmentWarningBrowsePresenter> implements IReplenishmentWarningBrowseView {
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    @BindView(R.id.tv_row_zone)
    TextView tvRowZone;
    @BindView(R.id.spType)
    AppCompatSpinner spType;
    @BindView(R.id.ll_row_zone)
    LinearLayout llRowZone;

    /**
     * Null until initWithValue runs; the click handlers, refreshSelectAll and refreshListView all
     * dereference it, so they assume the presenter has delivered the list first.
     */
    ReplenishmentWarnAdapter adapter;

    private void onSubmitClick(View view){
        presenter.createReplenishmentMission(adapter.getSelectedItems());
    }

    /**
     * Runs after the click has already toggled the box, so isChecked is the new state: checking
     * selects every row, and unchecking clears every row.
     */
    private void onSelectAllClick(View view){
        adapter.selectAll(mCbSelectAll.isChecked());
    }

    /**
     * Adapter selection callback: recomputes the summary, then ticks the select-all box only when
     * the adapter reports every row selected. Deselecting one row after a select-all therefore
     * unticks it.
     */
    private void refreshSelectAll(){
        updateSummary();

        mCbSelectAll.setChecked(adapter.isAllSelected());
    }

    /**
     * Receives the adapter position of the row whose extra action was clicked and leaves the
     * cancelling to the presenter.
     */
    private void onCancelWarning(int position){
        presenter.cancelSelectWarning(position);
    }

    /**
     * Fills the format resource with two values from the adapter, the selected row count and the
     * summed shortage of those rows, formatted for the device locale.
     */
    private void updateSummary(){
        mTvSummary.setText(String.format(Locale.getDefault(), getString(R.string.replenishment_warning_f_tag_select_num), adapter.getSelectedCount(), adapter.getSelectedShortageSum()));
    }

    @Override
    public int getIdentity() {
        return 129;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentWarningBrowsePresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_warning_browse;
    }

    @Override
    public void initWithValue(Object... args) {
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        // Only args[1] is read here; it must be an ArrayList of rows the adapter understands, and
        // the raw cast defers any element type mismatch to the adapter.
        adapter = new ReplenishmentWarnAdapter(getSelf(), (ArrayList) args[1]);
        adapter.setOnSelectionChangedListener(this::refreshSelectAll);
        adapter.setExtraClickListener(this::onCancelWarning);

        // Sets the summary once up front, since the adapter listener only fires on later selection
        // changes.
        updateSummary();

        mRvList.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The warehouse item starts with an empty title and is always shown in the action bar;
        // setText later fills in the chosen warehouse name.
        menu.add(0, Menu.FIRST, 0, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Tapping the warehouse item opens a picker over the stored warehouses; the chosen name
        // comes back to this view through setText.
        if (item.getItemId() == Menu.FIRST) {
            popSelectDialog(prefStore.getWarehouses(), getString(R.string.warehouse_f_select_warehouse));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.init();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_warning_f_title));

        // Runs before the spinner is set up below, so any value the presenter reports through
        // setReplenishmentType during this call becomes the spinner's starting selection.
        presenter.initWithData(getPendingArguments());
        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        mCbSelectAll.setOnClickListener(this::onSelectAllClick);
        String[] strings = getResources().getStringArray(R.array.replenishment_type_array);

        spType.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, strings));
        // replenishmentType is 0, the first array entry, when nothing was set beforehand.
        spType.setSelection(replenishmentType);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports its initial selection once after layout; this flag swallows that
            // first callback so the presenter only hears about choices the user makes.
            private boolean ignoreFirst = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (ignoreFirst) {
                    ignoreFirst = false;
                    return;
                }

                FileLogger.logInfo("dev==>当前补货类型:" + position);
                presenter.setCurrentReplenishmentType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The row-zone block is shown only when the stored setting equals "d"; any other value,
        // including null, hides it.
        String versionTotal = (String) ErpSettings.getSettingValue(APP.getAppContext(), "sys_version_total");
        llRowZone.setVisibility("d".equals(versionTotal) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshListView() {
        // Only the selection is cleared here; the select-all box is reset separately through
        // resetView.
        adapter.clearSelection();
    }

    /**
     * Index into the replenishment type array. It is read once when initViews configures the
     * spinner, so later calls to setReplenishmentType do not move the spinner.
     */
    private int replenishmentType;

    @Override
    public void setReplenishmentType(int typeIndex) {
        this.replenishmentType = typeIndex;
    }

    @Override
    public void resetView() {
        mCbSelectAll.setChecked(false);
    }

    @Override
    public void setRowZoneInfo(RowZoneInfo rowZoneInfo) {
        // A null zone is shown as the shared "all" string.
        if (rowZoneInfo == null) {
            tvRowZone.setText(getString(R.string.p_all));
        } else {
            tvRowZone.setText(rowZoneInfo.toString());
        }
    }

    @Override
    public void setText(int index, String warehouseName) {
        // Only the warehouse menu item is addressed by index; the null checks cover calls that
        // arrive before the options menu exists.
        if (index == Menu.FIRST) {
            if (optionsMenu != null && optionsMenu.findItem(Menu.FIRST) != null) {
                optionsMenu.findItem(Menu.FIRST).setTitle(warehouseName);
            }
        }
    }

    @Override
    public MVPFragmentView getPage(int i) {
        // The same page type is returned for every index.
        return new ReplenishmentMissionCreateFragment();
    }
}
