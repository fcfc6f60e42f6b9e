/*
 * Lists replenishment tasks for the warehouse chosen in a spinner, with a toggle between personal
 * and full lists and a selection mode that shows submit and cancel buttons. initWithValue expects
 * four values: the warehouses, the tasks, the initial warehouse index and whether the new
 * down-shelves option exists. Spinner changes, button presses and row clicks go to the presenter,
 * which switches selection mode through showView and asks getPage for the next screen. For page
 * 134 the checkbox, whose state is kept in settings, chooses between two down-shelves screens.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.ReplenishmentMissionAdapter;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionBrowsePresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionBrowseView;
import com.telvodor.pda2.transaction.warehouse.replenishment.downShelves.ReplenishmentDownShelvesFragment;

import app.prefs.SettingsManager;

import java.util.List;

public class ReplenishmentMissionBrowseFragment extends BaseFragment2<IReplenishmentMissionBrowsePresenter>
        implements IReplenishmentMissionBrowseView {

    @BindView(R.id.btn_query_list)
    Button btnQueryList;
    @BindView(R.id.rb_new)
    CheckBox cbNew;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.sp_warehouse)
    Spinner mSpWarehouse;

    ReplenishmentMissionAdapter adapter;
    /**
     * Starts false, so the first press switches to the full list.
     */
    private boolean queryAll;
    /**
     * Remembered so showView can bring the checkbox back when selection mode ends.
     */
    private boolean hasNewShelves;


    private void onQueryToggleClick(View view) {
        queryAll = !queryAll;
        // The label names the mode the next press switches to: after switching to the full list
        // the button offers the personal list.
        btnQueryList.setText(getString(queryAll ?
                R.string.replenishment_task_f_query_personal : R.string.replenishment_task_f_query_all_list));
        presenter.showAll(queryAll);
    }

    private void onSubmitClick(View view) {
        // The selected missions are sent to the presenter as a JSON string under code 2.
        presenter.onClick(2, JSON.toJSONString(adapter.getSelectedMissions()));
    }

    private void onCancelClick(View view) {
        presenter.onClick(1, null);
    }

    private void onDetailItemClick(final int position) {
        presenter.onDetailClick(position);
    }

    private void onOptItemClick(final int position) {
        presenter.onOptClick(position);
    }

    private void onItemClick(final int position) {
        presenter.onClick(0, String.valueOf(position));
    }

    @Override
    public void initWithValue(Object... values) {
        // The adapter is rebuilt on each call, so any previous selection is lost. It is in place
        // before the spinner is set, whose selection (which may fire at once) loads the list into it.
        adapter = new ReplenishmentMissionAdapter(getSelf(), (List) values[1]);
        adapter.setOnDetailClickListener(position -> onDetailItemClick(position));
        adapter.setOnOptClickListener(position -> onOptItemClick(position));
        adapter.setOnLongClickListener(position -> onItemClick(position));
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
        // The warehouse list is installed only once, on the first call. Later calls keep the
        // spinner's list and current choice and report that warehouse straight to the presenter.
        if (mSpWarehouse.getAdapter() == null) {
            ArrayAdapter<Warehouse> warehouseAdapter =
                    new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, (List<Warehouse>) values[0]);
            mSpWarehouse.setAdapter(warehouseAdapter);
            // values[2] is unboxed from Integer, so a null there throws NullPointerException.
            mSpWarehouse.setSelection((Integer) values[2]);
        } else {
            presenter.onChangeWarehouse((Warehouse) mSpWarehouse.getSelectedItem());
        }
        hasNewShelves = (Boolean) values[3];
        if (hasNewShelves) {
            cbNew.setVisibility(View.VISIBLE);
            // The checkbox starts from the stored "new_down_shelves" setting, false if it was
            // never set, and its listener in initViews writes changes back.
            boolean newShelves = SettingsManager.getInstance().getBoolean("new_down_shelves", false);
            cbNew.setChecked(newShelves);
        } else {
            cbNew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is started only after the base class has finished its own view setup.
        presenter.init();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_task_f_title_view_task));
        mSpWarehouse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The warehouse is taken from the spinner's selected item, not from the position
                // argument.
                presenter.onChangeWarehouse((Warehouse) mSpWarehouse.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        cbNew.setOnCheckedChangeListener((buttonView, isChecked) -> SettingsManager.getInstance().putBoolean("new_down_shelves", isChecked));
        btnQueryList.setOnClickListener(v -> onQueryToggleClick(v));
        mBtnSubmit.setOnClickListener(v -> onSubmitClick(v));
        mBtnCancel.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    public void popConfirmDialog(final int dialogType, String message, boolean check) {
        // Without an attached activity there is no context to build the dialog, so the request is
        // dropped.
        if (getActivity() == null) return;
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface))
                .create();
        // When check is false, back and outside taps do not close the dialog, so only OK does.
        alertDialog.setCancelable(check);
        alertDialog.show();
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showView(int type, boolean showOrHide) {
        switch (type) {
            // Type 1 with true enters selection mode: submit and cancel appear and the query
            // toggle and checkbox hide. With false this is reversed, but the checkbox returns only
            // when hasNewShelves is true.
            case 1:
                mBtnCancel.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
                mBtnSubmit.setVisibility(showOrHide ? View.VISIBLE : View.GONE);
                btnQueryList.setVisibility(showOrHide ? View.GONE : View.VISIBLE);
                if (showOrHide) {
                    cbNew.setVisibility(View.GONE);
                } else {
                    if (hasNewShelves) {
                        cbNew.setVisibility(View.VISIBLE);
                    }
                }
                // Selection is cleared only on entering selection mode; leaving it just turns the
                // mode off.
                if (showOrHide) adapter.clearSelection();
                adapter.setSelectionMode(showOrHide);
                break;
        }
    }

    @Override
    public MVPFragmentView getPage(int idx) {
        MVPFragmentView next;
        switch (idx) {
            case 133:
                next = new ReplenishmentMissionDetailFragment();
                break;
            case 134:

                // The checkbox is read at navigation time, so its state at that moment decides
                // which down-shelves screen opens.
                if (cbNew.isChecked()) {
                    next = new ReplenishmentDownShelvesFragment();
                } else {
                    next = new ReplenishmentOperationsPerformFragment();
                }
                break;
            case 135:
                next = new ReplenishmentGoodsSowingFragment();
                break;
            // Any other index gives null, so callers get no page for it.
            default:
                next = null;
        }
        return next;
    }

    @Override
    public int getIdentity() {
        return 132;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_mission_browse;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentMissionBrowsePresenter";
    }

}
