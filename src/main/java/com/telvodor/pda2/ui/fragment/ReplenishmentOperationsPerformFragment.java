/*
 * Screen where a replenishment task is carried out item by item. initViews turns on the options
 * menu and hands the pending arguments to the presenter. The view is then filled through
 * initWithValue, setText, showView, refreshListView, setWindowType and the dialog methods. Item
 * taps and edited quantities go back to the presenter, and the finish dialog asks the presenter to
 * create a transfer order with true or false. At most one dialog is held in alertDialog: each pop
 * method returns early while one is showing, and both dismiss listeners clear the field.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ReplenishmentSownAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.presenter.IReplenishmentOperationsPerformPresenter;
import com.telvodor.pda2.library.view.IReplenishmentOperationsPerformView;
import com.telvodor.pda2.ui.dialog.ConfirmDialog;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

/**
 * 补货任务-执行 Fragment
 */
public class ReplenishmentOperationsPerformFragment extends BaseFragment2<IReplenishmentOperationsPerformPresenter>
        implements IReplenishmentOperationsPerformView {
    @BindView(R.id.tv_current_position)
    TextView mTvCurrentPosition;
    @BindView(R.id.tv_next_position)
    TextView mTvNextPosition;
    @BindView(R.id.rv_list)
    RecyclerView mRlList;
    @BindView(R.id.tv_goods_total_num)
    TextView mTvTotalNum;
    @BindView(R.id.tv_check_num_count)
    TextView mTvFinishNum;
    @BindView(R.id.btn_finish)
    Button mBtnFinish;

    ReplenishmentSownAdapter mAdapter;

    /**
     * Set by setWindowType. The auto-move-up menu item, id 400, is added only when this is true.
     */
    private boolean mWindowMode;

    /**
     * Mirrors the autoMoveUp setting and is refreshed whenever item 400 is added or toggled. It
     * decides whether the finish dialog shows its first button and which of its two texts is used.
     */
    private boolean mAutoMoveUp;
    /**
     * Kept so setWindowType can add item 400 when window mode arrives after the menu was already
     * built.
     */
    private Menu mMenu;

    /**
     * Both fields default to empty, so the equals check in popFinishDialog never sees null. Before
     * initWithValue runs they are equal, so the move-finished message is chosen.
     */
    String mTitle = "";
    String mWarehouseName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_operations_perform;
    }

    /**
     * 完成
     * @param view
     */
    void onFinishClick(View view) {
        popFinishDialog();
    }

    /**
     * 商品信息点击
     * @param position
     */
    void onItemClick(int position) {
        // The position is turned into a string and sent with code 300; for example, position 2
        // becomes "2".
        presenter.onClick(300, "" + position);
    }

    /**
     * 生成调度单-确定点击
     * @param view
     */
    void onTransferYesClick(View view) {
        // The presenter is called before the dismiss, and the dismiss then runs
        // onFinishDialogDismiss, which nulls alertDialog. Only popFinishDialog installs this
        // listener, so alertDialog is the finish dialog here.
        presenter.createTransferOrder(true);
        alertDialog.dismiss();
    }

    /**
     * 生成调度单-否点击
     * @param view
     */
    void onTransferNoClick(View view) {
        presenter.createTransferOrder(false);
        alertDialog.dismiss();
    }

    /**
     * 关闭弹窗
     * @param view
     */
    void onCancelClick(View view) {
        alertDialog.dismiss();
    }

    /**
     * 完成-弹窗-Dismiss
     */
    void onFinishDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void endSelf() {
        // Any open dialog is closed and forgotten before the screen is left.
        if (isDialogShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // 1 is the value of FragmentManager.POP_BACK_STACK_INCLUSIVE. With a null name this pops
        // every entry on the back stack at once, not just the top one.
        getFragmentManager().popBackStackImmediate(null, 1);
    }

    /**
     * 商品信息修改
     * @param detail item
     * @param num    数量
     * @param remark remark，未使用
     */
    void onGoodsNumChanged(ReplenishmentMissionDetail detail, String num, String remark) {
        // An empty input counts as zero, so a cleared field sends "0". remark fits the dialog
        // callback's shape and is ignored.
        if (StringUtils.isEmpty(num)) {
            num = "0";
        }
        presenter.changeGoodsNum(detail, num);
    }

    /**
     * 商品信息编辑-弹窗-Dismiss
     */
    void onEditDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void initWithValue(Object... args) {
        // Expects args[0] to be the item list, args[1] the warehouse name and args[2] the title.
        // The title also labels menu item 100, so it should arrive before the menu is built.
        mAdapter = new ReplenishmentSownAdapter(getSelf(), (List<ReplenishmentMissionDetail>) args[0]
                , 0);
        mAdapter.setOnItemClickListener(this::onItemClick);
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRlList.addItemDecoration(new DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL));
        mRlList.setAdapter(mAdapter);

        mWarehouseName = (String) args[1];
        mTitle = (String) args[2];
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        final String firstMenu = mTitle;
        // Item 100 shows the title and stays in the action bar. onOptionsItemSelected does not
        // handle it, so a tap on it goes to super.
        menu.add(Menu.NONE, 100, Menu.NONE, firstMenu)
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 200, Menu.NONE, getString(R.string.barcode_f_input_barcode));
        // Covers the case where window mode was set before the menu existed; setWindowType covers
        // the opposite order.
        if (mWindowMode) {
            mAutoMoveUp = SettingsManager.getInstance().getBoolean("autoMoveUp", false);
            mMenu.add(0, 400, Menu.NONE, getString(R.string.replenishment_task_f_auto_move_up))
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                    .setCheckable(true)
                    .setChecked(mAutoMoveUp);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 200) {
            showBarcodeInputDialog();
            return true;
        } else if (item.getItemId() == 400) {
            // Toggles from the item's current check state, so an unchecked item becomes true. It
            // then updates the presenter, the cached flag and the stored setting, so the next menu
            // build starts checked.
            boolean autoMoveUp = !item.isChecked();
            item.setChecked(autoMoveUp);
            presenter.changeAutoMoveUp(autoMoveUp);
            mAutoMoveUp = autoMoveUp;
            SettingsManager.getInstance().putBoolean("autoMoveUp", autoMoveUp);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_task_f_title_replenishment));
        setHasOptionsMenu(true);
        mBtnFinish.setOnClickListener(this::onFinishClick);

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void popFinishDialog() {
        // Returns without effect while another dialog is open, so a second Finish tap cannot stack
        // dialogs.
        if (isDialogShowing()) {
            return;
        }
        // When the title equals the warehouse name, the message is the move-finished text;
        // otherwise it is the replenishment-finished text. For example, title "A" with warehouse
        // "A" picks the move text.
        ConfirmDialog confirmDialog = new ConfirmDialog(getSelf()
                , mTitle.equals(mWarehouseName) ?
                getString(R.string.replenishment_task_f_replenishment_move_finished)
                : getString(R.string.replenishment_task_f_replenishment_finished)
                , getString(R.string.replenishment_task_f_generate_and_jump)
                , mAutoMoveUp ? getString(R.string.replenishment_task_f_generate_now_auto_move_up)
                : getString(R.string.replenishment_task_f_generate_now)
                , getString(R.string.replenishment_task_f_wait));
        // The first button, which calls createTransferOrder(true), is hidden unless auto move up
        // is on.
        confirmDialog.setButton1Hidden(!mAutoMoveUp);
        confirmDialog.setButton1Listener(this::onTransferYesClick);
        confirmDialog.setButton2Listener(this::onTransferNoClick);
        confirmDialog.setButton3Listener(this::onCancelClick);
        alertDialog = confirmDialog;
        alertDialog.setOnDismissListener(this::onFinishDialogDismiss);
        alertDialog.show();
    }

    @Override
    public void popItemEditDialog(String title, ReplenishmentMissionDetail detail) {
        if (isDialogShowing()) {
            return;
        }
        EditNumRemarkDialog dialog = new EditNumRemarkDialog(getSelf());
        // The field starts at 0 and the remark is hidden. The lambda captures detail, so the
        // entered value goes back for that item only.
        dialog.setupEditView("0", null);
        dialog.hideRemark();
        //设置监听事件
        dialog.setCallback((num, remark) -> onGoodsNumChanged(detail, num, remark));
        alertDialog = dialog;
        alertDialog.setOnDismissListener(this::onEditDialogDismiss);
        alertDialog.show();
    }

    @Override
    public void refreshListView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setText(int identity, String text) {
        // Identities 1 and 2 insert text into formatted resource strings, and 4 and 5 set the
        // position labels as given. Any other identity is ignored.
        switch (identity) {
            case 1:
                mTvFinishNum.setText(String.format(getString(R.string.replenishment_task_f_replenishment_num2), text));
                break;
            case 4:
                mTvCurrentPosition.setText(text);
                break;
            case 5:
                mTvNextPosition.setText(text);
                break;
            case 2:
                mTvTotalNum.setText(String.format(getString(R.string.replenishment_task_f_total_num2), text));
                break;
        }
    }

    @Override
    public void setWindowType(boolean isWindow) {
        // Records the mode even when no menu exists yet, so onCreateOptionsMenu can add item 400
        // later.
        mWindowMode = isWindow;
        if (isWindow && mMenu != null) {
            mAutoMoveUp = SettingsManager.getInstance().getBoolean("autoMoveUp", false);
            mMenu.add(0, 400, Menu.NONE, getString(R.string.replenishment_task_f_auto_move_up))
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                    .setCheckable(true)
                    .setChecked(mAutoMoveUp);
        }
    }



    @Override
    public void showView(int identity, boolean isEnable) {
        // Only identity 3 is handled. It enables or disables the finish button and switches its
        // background colour to match.
        switch (identity) {
            case 3:
                mBtnFinish.setEnabled(isEnable);
                mBtnFinish.setBackgroundColor(getSelf().getResources()
                        .getColor(isEnable ? R.color.colorCommitBlue : R.color.colorNotCommitBlue));
                break;
        }
    }

    @Override
    public MVPFragmentView getPage(int pageIdentity) {
        // Every page identity leads to ReplenishmentGoodsSowingFragment.
        return new ReplenishmentGoodsSowingFragment();
    }

    @Override
    public int getIdentity() {
        // Same value that ReplenishmentMissionDetailFragment.getPage maps in its case 134.
        return 134;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentOperationsPerformPresenter";
    }
}
