/*
 * Shows the goods to replenish for a warehouse position and passes user actions to a presenter
 * named by key, which answers through the view methods here. initWithValue builds the adapter over
 * the goods list and wires its check, row-click and capacity listeners. After that,
 * refreshListView, selectListView and setText keep the list, the select-all box and the summary
 * line in step. The capacity-maintain mode is offered only when the version setting equals "d"; it
 * toggles the position-capacity link and the adapter's editable state, and it is saved in
 * SettingsManager. Dialogs go into the shared alertDialog field so the barcode confirm handler can
 * dismiss its own dialog.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.WarehouseReplenishmentAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IWarehouseReplenishmentPresenter;
import com.telvodor.pda2.library.view.IWarehouseReplenishmentView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;
import com.telvodor.pda2.ui.dialog.MaintainCapacityDialog;
import com.telvodor.pda2.ui.widget.AutoLogText;

import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;

public class WarehouseReplenishmentFragment extends BaseFragment2<IWarehouseReplenishmentPresenter> implements IWarehouseReplenishmentView {

    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_submit)
    AutoLogText mBtnSubmit;
    @BindView(R.id.btn_replenishment)
    AutoLogText mBtnReplenishment;
    @BindView(R.id.tvChangePositionCapacity)
    TextView tvChangePositionCapacity;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.tv_empty)
    TextView mTvEmpty;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.tv_summary)
    TextView mTvSummary;
    /**
     * Read once when the fragment is constructed; only the value "d" enables the capacity-maintain
     * menu entry and mode.
     */
    String versionType = (String) ErpSettings.getSettingValue(getSelf(), "sys_version_total");

    @Override
    public int getIdentity() {
        return 131;
    }

    @Override
    public MVPFragmentView getPage(int page) {
        // The page index is ignored: every call returns a new ReplenishmentMissionCreateFragment.
        return new ReplenishmentMissionCreateFragment();
    }

    @Override
    public String getPresenterKey() {
        // Returned as the presenter key; it spells out a presenter class by its full name, so it
        // must change if that class is renamed.
        return "com.telvodor.pda2.presenter.presenter.WarehouseReplenishmentPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse_replenishment;
    }

    /**
     * Created in initWithValue; updateSummary, onSelectAllClick, refreshListView and
     * updateCapacityMaintainState all use it, so that call must come first.
     */
    WarehouseReplenishmentAdapter adapter;
    /**
     * Set by setText field 3; while it is null or empty, the position-capacity link does nothing.
     */
    private String positionCode = null;

    /**
     * Shows the whole-position capacity link, and lets the adapter edit capacity per row, only
     * while the mode is on; called at startup and when menu item 3 is toggled.
     */
    private void updateCapacityMaintainState(boolean checked) {
        tvChangePositionCapacity.setVisibility(checked ? View.VISIBLE : View.GONE);
        adapter.setEditable(checked);


    }

    @Override
    public void initWithValue(Object... value) {
        // The first argument must be the goods list; the adapter and the shortage dialog read the
        // same list object, so a shortage edited through the dialog shows on the next adapter
        // refresh.
        List<Goods> dataList = (List<Goods>) value[0];
        adapter = new WarehouseReplenishmentAdapter(getSelf(), dataList);
        adapter.setCheckListener(this::refreshSelectAllState);
        adapter.setItemClickListener(position -> showShortageDialog(dataList, position));
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
        // Runs before the replenishment listener is set; if the summary view is GONE, it returns
        // without reading the adapter.
        updateSummary();
        adapter.setReplenishmentListener(new WarehouseReplenishmentAdapter.ReplenishmentListener() {
            @Override
            public void onPositionClick(@NonNull String code) {
                // Capacity for a whole position, named by the code the adapter reports for the
                // tapped row.
                alertDialog = new MaintainCapacityDialog(requireActivity());
                alertDialog.show();
                if (alertDialog instanceof MaintainCapacityDialog) {
                    ((MaintainCapacityDialog) alertDialog).setConfirmListener((type, num) -> {
                        presenter.changePositionCapacity(code, type, num);
                        return null;
                    });
                }
            }

            @Override
            public void onCapacityClick(int index, String type, String num) {
                // Capacity for one row; the dialog is prefilled with the row's current type and
                // num so the user edits them rather than retyping.
                alertDialog = new MaintainCapacityDialog(requireActivity());
                alertDialog.show();
                if (alertDialog instanceof MaintainCapacityDialog) {
                    ((MaintainCapacityDialog) alertDialog).fillValues(type, num);
                    ((MaintainCapacityDialog) alertDialog).setConfirmListener((newType, newNum) -> {
                        // The callback redraws only row index and the totals; when it runs is left
                        // to the presenter.
                        presenter.changeSingleGoodsCapacity(index, newType, newNum, () -> onItemCapacityChanged(index));
                        return null;
                    });
                }
            }

            // Returns null to satisfy the callback's return type.
            private Object onItemCapacityChanged(int index) {
                adapter.notifyItemChanged(index);
                updateSummary();
                return null;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item 1 starts with an empty title that setText field 2 fills later; it always stays in
        // the action bar.
        menu.add(Menu.NONE, 1, 0, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 2, 0, getString(R.string.warehouse_replenishment_f_tag_input_position_bar_code));
        // Item 3 exists only in version "d"; its check mark starts from the saved preference,
        // which defaults to true when it was never set.
        if ("d".equals(versionType))
            menu.add(Menu.NONE, 3, 0, getString(R.string.warehouse_replenishment_f_stock_capacity_maintain))
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                    .setCheckable(true)
                    .setChecked(SettingsManager.getInstance().getBoolean("check_position_capacity_maintain", true));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Item 1 opens a picker over the stored warehouses.
                popSelectDialog(prefStore.getWarehouses(), getString(R.string.warehouse_f_select_warehouse));
                return true;
            case 2:
                // Item 2 asks for a position barcode in a plain text field; the dialog is stored
                // in alertDialog so onBarcodeInputConfirmed can dismiss it.
                EditText editText = new EditText(getActivity());
                editText.setHint(getString(R.string.warehouse_replenishment_f_input_position_please));
                alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.warehouse_replenishment_f_title_input_position))
                        .setView(editText)
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onBarcodeInputConfirmed(editText, dialog, which))
                        .show();
                return true;

            case 3:
                // A checkable menu item does not toggle itself, so the state is flipped here,
                // applied to the view, and saved so that initViews restores it on the next start.
                boolean state = !item.isChecked();
                item.setChecked(state);
                updateCapacityMaintainState(state);
                SettingsManager.getInstance().putBoolean("check_position_capacity_maintain", state);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View mRoot, Bundle savedInstanceState) {
        setTitle(getString(R.string.warehouse_replenishment_f_title));

        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        mBtnReplenishment.setOnClickListener(this::onReplenishmentClick);
        tvChangePositionCapacity.setOnClickListener(this::onChangePositionCapacityClick);
        mCbSelectAll.setOnClickListener(this::onSelectAllClick);

        // updateCapacityMaintainState on the next line uses the adapter, so presenter.init() must
        // already have delivered the list through initWithValue.
        presenter.init();
        // The mode is on only in version "d" with the saved flag true; in other versions the link
        // stays hidden and rows stay read-only.
        updateCapacityMaintainState("d".equals(versionType) && SettingsManager.getInstance().getBoolean("check_position_capacity_maintain", true));
    }

    private void onSubmitClick(View view) {
        // Passes the action code to the presenter with empty text, as onReplenishmentClick does
        // with its own code.
        presenter.onClick(5, "");
    }

    private void onReplenishmentClick(View view) {
        presenter.onClick(8, "");
    }

    private void onChangePositionCapacityClick(View view) {
        // Ignored until a position is set, because the capacity change is applied to positionCode.
        if (!TextUtils.isEmpty(positionCode)) {
            alertDialog = new MaintainCapacityDialog(requireActivity());
            alertDialog.show();
            if (alertDialog instanceof MaintainCapacityDialog) {
                ((MaintainCapacityDialog) alertDialog).setConfirmListener(this::onPositionCapacityConfirmed);
            }
        }
    }

    /**
     * Reads positionCode when the user confirms, not when the dialog opened; returns null for the
     * Kotlin Unit callback.
     */
    private Unit onPositionCapacityConfirmed(String type, String num) {
        presenter.changePositionCapacity(positionCode, type, num);
        return null;
    }

    private void onSelectAllClick(View view) {
        // Applies the box's new checked state to every row, then recounts the summary.
        adapter.checkAll(mCbSelectAll.isChecked());
        updateSummary();
    }

    @Override
    public void refreshListView() {
        // Full rebind; the select-all box is recomputed so it is checked only when every row is
        // checked.
        adapter.notifyDataSetChanged();
        mCbSelectAll.setChecked(adapter.isAllChecked());
        updateSummary();
    }

    @Override
    public void selectListView(int position) {
        mRvList.smoothScrollToPosition(position);
        updateSummary();
    }

    @Override
    public void setText(int filedId, String text) {
        // Field 2 retitles menu item 1, which needs the options menu to exist already; field 3
        // stores and shows the current position. Other ids are ignored.
        switch (filedId) {
            case 2:
                optionsMenu.findItem(1)
                        .setTitle(text);
                break;
            case 3:
                positionCode = text;
                mTvPosition.setText(text);
                break;
        }
    }

    @Override
    public void showView(int viewId, boolean visible) {
        switch (viewId) {
            // Case 6 with true swaps the whole list screen for the empty message; false shows the
            // list parts again.
            case 6:
                mTvEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
                mLlBottom.setVisibility(visible ? View.GONE : View.VISIBLE);
                mLlTop.setVisibility(visible ? View.GONE : View.VISIBLE);
                mRvList.setVisibility(visible ? View.GONE : View.VISIBLE);
                break;
            case 7:
                // Case 7 refreshes right after showing, because updateSummary does nothing while
                // the view is GONE.
                mTvSummary.setVisibility(visible ? View.VISIBLE : View.GONE);
                updateSummary();
        }
    }

    /**
     * Opens a number dialog prefilled with the row's shortage_num; the remark field is hidden, so
     * only the number is used.
     */
    private void showShortageDialog(List<Goods> dataList, int position) {
        Goods goods = dataList.get(position);
        EditNumRemarkDialog neuxNumDialog = new EditNumRemarkDialog(getActivity());
        neuxNumDialog.setupEditView(goods.shortage_num, null);
        neuxNumDialog.hideRemark();
        neuxNumDialog.setCallback((shortageNum, remark) ->
                applyShortageNum(goods, shortageNum, remark));
        neuxNumDialog.setTitle(getString(R.string.position_f_position_shortage_num));
        neuxNumDialog.show();
    }

    private void applyShortageNum(@NonNull Goods goods  , String shortageNum, String remark){
        // An empty entry keeps the old shortage instead of clearing it.
        if(StringUtils.isEmpty(shortageNum)){
            return;
        }
        goods.shortage_num = shortageNum;
        adapter.notifyDataSetChanged();
        updateSummary();
    }

    private void onBarcodeInputConfirmed(EditText editText, DialogInterface dialogInterface, int which) {
        // Dismisses first, then searches only when the field has text; the trimmed text is logged
        // and sent, so surrounding spaces never reach the presenter.
        alertDialog.dismiss();
        if (!StringUtils.isEmpty(editText.getText())) {
            FileLogger.logInfo("barcode input dialog:" + editText.getText().toString().trim());
            presenter.searchPosition(editText.getText().toString().trim());
        }
    }

    /**
     * index is unused; the box state is recomputed from all rows.
     */
    private void refreshSelectAllState(int index) {
        mCbSelectAll.setChecked(adapter.isAllChecked());
        updateSummary();
    }

    private void updateSummary() {
        // Skips formatting while hidden; showView case 7 calls this again once the view is
        // visible, so the shown text is current.
        if (mTvSummary.getVisibility() == View.GONE) {
            return;
        }
        // The format receives the checked row count and then the adapter's total shortage, e.g. 3
        // checked rows and a total shortage of 12.
        mTvSummary.setText(
                String.format(Locale.getDefault(), getString(R.string.warehouse_replenishment_f_tag_select_num),
                        adapter.getCheckedCount(), adapter.getTotalShortage()));
    }

}
