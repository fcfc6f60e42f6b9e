/*
 * Read-only detail screen for one replenishment task, with a single action button. initViews wires
 * the button to presenter.receiveTask, passes the pending arguments to the presenter and reads the
 * new_down_shelves setting. initWithValue fills the item list, the remark and the header labels
 * from a positional argument array. popConfirmDialog shows a plain message. getPage maps identity
 * 135 to the sowing screen and identity 134 to one of two down-shelf screens.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ReplenishmentMissionDetailAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.presenter.IReplenishmentMissionDetailPresenter;
import com.telvodor.pda2.library.view.IReplenishmentMissionDetailView;
import com.telvodor.pda2.transaction.warehouse.replenishment.downShelves.ReplenishmentDownShelvesFragment;

import app.prefs.SettingsManager;

import java.util.ArrayList;

/**
 * 补货任务-查看详情 Fragment
 */
public class ReplenishmentMissionDetailFragment extends BaseFragment2<IReplenishmentMissionDetailPresenter>
        implements IReplenishmentMissionDetailView {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_warehouse_out)
    TextView mTvWarehouseOut;
    @BindView(R.id.tv_warehouse_in)
    TextView mTvWarehouseIn;
    @BindView(R.id.tv_creator)
    TextView mTvCreator;
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.btn_receive_task)
    Button mBtnReceiveTask;

    ReplenishmentMissionDetailAdapter mAdapter;

    /**
     * Loaded from new_down_shelves, default false, in initViews, and used only by getPage for
     * identity 134.
     */
    private boolean mNewDownShelves;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_mission_detail;
    }

    /**
     * 一键领取任务
     */
    void onReceiveClick(View view) {
        presenter.receiveTask();
    }

    /**
     * 弹窗dismiss
     */
    void onDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void initWithValue(Object... args) {
        // Needs seven arguments: 0 is the item list, 1 the remark, 2 the out warehouse, 3 the in
        // warehouse, 4 the creator, 5 the create time and 6 the button label. A shorter array
        // throws ArrayIndexOutOfBoundsException.
        mAdapter = new ReplenishmentMissionDetailAdapter(getSelf(), (ArrayList) args[0]);
        mAdapter.setRemark((String) args[1]);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(mAdapter);

        // Each label is its resource prefix joined to the argument by string concatenation, so a
        // null argument shows as the text "null" after the prefix. Only args[6] is dereferenced
        // with toString, so only a null there throws.
        mTvWarehouseOut.setText(getString(R.string.transfer_f_tag_out_warehouse_colon) + args[2]);
        mTvWarehouseIn.setText(getString(R.string.transfer_f_tag_in_warehouse_colon) + args[3]);
        mTvCreator.setText(getString(R.string.replenishment_task_f_creator) + args[4]);
        mTvCreateTime.setText(getString(R.string.replenishment_task_f_create_time) + args[5]);
        // The button text comes from the presenter, not from a fixed resource.
        mBtnReceiveTask.setText(args[6].toString());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.p_view_details));
        mBtnReceiveTask.setOnClickListener(this::onReceiveClick);

        presenter.initWithData(getPendingArguments());
        mNewDownShelves = SettingsManager.getInstance().getBoolean("new_down_shelves", false);
    }

    @Override
    public void popConfirmDialog(int type, String tip, boolean cancelable) {
        if (getActivity() != null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(tip)
                    .setPositiveButton(getString(R.string.p_ok), null)
                    .setOnDismissListener(this::onDialogDismiss)
                    .create();
            alertDialog.setCancelable(cancelable);
            alertDialog.show();
        }
    }

    @Override
    public MVPFragmentView getPage(int pageIdentity) {
        switch (pageIdentity) {
            // 135 opens ReplenishmentGoodsSowingFragment. 134 is the same value as
            // ReplenishmentOperationsPerformFragment's getIdentity; when the setting is on,
            // ReplenishmentDownShelvesFragment is returned instead. Any other identity falls back
            // to BaseFragment2.
            case 135:
                return new ReplenishmentGoodsSowingFragment();
            case 134:
                return mNewDownShelves ? new ReplenishmentDownShelvesFragment()
                        : new ReplenishmentOperationsPerformFragment();
            default:
                return super.getPage(pageIdentity);
        }
    }

    @Override
    public int getIdentity() {
        return 133;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentMissionDetailPresenter";
    }
}
