/*
 * Screen for creating a replenishment task from a source warehouse picked in an autocomplete
 * field. initViews wires the two buttons, hands the pending arguments to the presenter and reads
 * the new_down_shelves setting. initViewWithValue fills the warehouse fields and refreshListView
 * fills the warning list. Both buttons send the typed source warehouse to the presenter and differ
 * only in a boolean flag. The OK button of popConfirmDialog closes the screen, and getPage picks
 * the next screen from the stored setting.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ReplenishmentMissionCreateAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.WarnInfo;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionCreatePresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionCreateView;
import com.telvodor.pda2.transaction.warehouse.replenishment.downShelves.ReplenishmentDownShelvesFragment;
import com.telvodor.pda2.ui.widget.MyAutoCompleteTextView;

import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 补货任务-创建 Fragment
 */
public class ReplenishmentMissionCreateFragment extends BaseFragment2<IReplenishmentMissionCreatePresenter> implements IReplenishmentMissionCreateView {
    @BindView(R.id.et_from_warehouse)
    MyAutoCompleteTextView mEtFromWarehouse;
    @BindView(R.id.et_to_warehouse)
    MyAutoCompleteTextView mEtToWarehouse;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_create)
    Button mBtnCreate;
    @BindView(R.id.btn_create_and_jump)
    Button mBtnCreateAndJump;

    ReplenishmentMissionCreateAdapter mAdapter;

    /**
     * Read once in initViews from new_down_shelves, default false, and used only by getPage. A
     * change to the setting takes effect only after initViews runs again.
     */
    private boolean mNewDownShelves;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_mission_create;
    }

    /**
     * 生成
     */
    void onCreateClick(View view) {
        // Sends the raw autocomplete text, which may be empty or a name not in the dropdown. The
        // flag false is the only difference from onCreateAndJumpClick.
        presenter.createReplenishmentMission(false, mEtFromWarehouse.getText().toString());
    }

    /**
     * 生成并跳转
     */
    void onCreateAndJumpClick(View view) {
        presenter.createReplenishmentMission(true, mEtFromWarehouse.getText().toString());
    }

    /**
     * 确认弹窗-确定
     */
    void onConfirmClick(DialogInterface dialog, int which) {
        endSelf();
    }

    /**
     * 确认弹窗-Dismiss
     */
    void onDialogDismiss(DialogInterface dialog) {
        // Clears the field once the dialog is gone, so alertDialog never points at a dismissed
        // dialog.
        alertDialog = null;
    }

    @Override
    public void initViewWithValue(Object... args) {
        // Expects at least four arguments: index 0 holds the dropdown names, index 1 the
        // destination text and index 3 the source text. Fewer arguments throw
        // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
        List<String> warehouseNameList = (List<String>) args[0];
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getSelf(),
                android.R.layout.simple_spinner_dropdown_item,
                warehouseNameList);
        mEtFromWarehouse.setAdapter(adapter);
        // The source field is editable and keeps the dropdown built from args[0]; the destination
        // field only gets text.
        mEtFromWarehouse.setText((String)args[3]);
        mEtToWarehouse.setText((String)args[1]);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_warning_f_title_create_replenishment_task));
        mBtnCreate.setOnClickListener(this::onCreateClick);
        mBtnCreateAndJump.setOnClickListener(this::onCreateAndJumpClick);

        // mNewDownShelves is read after initWithData, so a getPage call made during initWithData
        // would still see false.
        presenter.initWithData(getPendingArguments());
        mNewDownShelves = SettingsManager.getInstance().getBoolean("new_down_shelves", false);
    }

    @Override
    public void popConfirmDialog(int type, String tip, boolean cancelable) {
        // Does nothing while the fragment has no activity, so no dialog is built while detached.
        if (getActivity() != null) {
            // OK calls onConfirmClick, which ends this screen. Any dismissal, including a cancel
            // when cancelable is true, clears alertDialog.
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(tip)
                    .setPositiveButton(getString(R.string.p_ok), this::onConfirmClick)
                    .setOnDismissListener(this::onDialogDismiss)
                    .create();
            alertDialog.setCancelable(cancelable);
            alertDialog.show();
        }
    }

    @Override
    public void refreshListView(ArrayList<WarnInfo> datas) {
        // Each call builds a new adapter and a new layout manager rather than updating the old
        // ones, so the list shows exactly the given datas.
        mAdapter = new ReplenishmentMissionCreateAdapter(getSelf(), datas);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    public MVPFragmentView getPage(int pageIdentity) {
        // pageIdentity is ignored. With new_down_shelves true the next page is
        // ReplenishmentDownShelvesFragment; otherwise it is
        // ReplenishmentOperationsPerformFragment.
        return mNewDownShelves ? new ReplenishmentDownShelvesFragment()
                : new ReplenishmentOperationsPerformFragment();
    }

    @Override
    public int getIdentity() {
        return 130;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentMissionCreatePresenter";
    }
}
