/*
 * Runs the stock-out examination screen. Scanner events reach the presenter only when no dialog or
 * loading indicator is showing, and the presenter calls back through the IExamineGoodsView methods
 * to update the goods list, summary counts, menus, pack area and dialogs. The pop* methods check
 * isDialogShowing first, so new dialogs are dropped while another is open, and they share the
 * inherited alertDialog field, which dismiss listeners reset to null. Package selection goes
 * through SelectItemActivity with request code 100, and password checks go through
 * ExamineGoodsPresenter2. The examMode and openPackRegister flags decide whether the pack area is
 * visible.
 */
package com.telvodor.pda2.transaction.stockout;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.ExamineGoodsAdapter;
import com.telvodor.pda2.adapter.GoodsImageAdapter2;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.NewPackageInfo;
import com.telvodor.pda2.library.view.IExamineGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.presenter.presenter.stockout.ExamineGoodsPresenter2;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.transaction.order.ExamineSuitGoodsFragment;
import com.telvodor.pda2.ui.activity.SelectItemActivity;
import com.telvodor.pda2.ui.dialog.PasswordDialog;
import com.telvodor.pda2.ui.fragment.ExamineGoodsSettingFragment;
import com.telvodor.pda2.ui.widget.NoInputView;

import app.log.FileLogger;

import app.prefs.SettingsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public class ExamineGoodsFragmentTest extends BaseGoodsListFragment<BaseGoodsListPresenter> implements IExamineGoodsView {

    private TextView packSelectView;
    private TextView packNameView;
    private ConstraintLayout packLayout;

    private NoInputView barcodeInput;

    /**
     * Read again from settings on each onResume; together with examMode it decides pack-area
     * visibility in refreshSummaryView.
     */
    private boolean openPackRegister;
    private boolean examMode;

    /**
     * Assigned in inflateSummaryView; every refresh hides it, and only examError shows it.
     */
    Button submitButton;

    /**
     * An empty password only shows a toast and leaves the dialog open. Otherwise the presenter
     * checks it, and its callback dismisses the dialog. Returns null to satisfy the Kotlin Unit
     * type; presenter must be an ExamineGoodsPresenter2 here.
     */
    private Unit checkPassword(PasswordDialog dlg, String password) {
        if (TextUtils.isEmpty(password)) {
            toast(getString(R.string.stockout_examine_f_please_input_password));
        } else {
            ((ExamineGoodsPresenter2) presenter).confirmPassword(password, () -> {
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                return null;
            });
        }
        return null;
    }

    /**
     * which is the tapped row index, used to pick the matching entry from goods.
     */
    private void onGoodsSelected(List<Goods> goods, DialogInterface dialog, int which) {
        if (presenter != null) {
            ((BaseGoodsListPresenter) presenter).afterSearchedOneGoods(goods.get(which));
        }
    }

    private void onGoodsDialogDismissed(DialogInterface dialog) {
        this.alertDialog = null;
    }

    /**
     * The chosen index is sent to the presenter as a string.
     */
    private void onSnSelected(DialogInterface dialog, int position) {
        presenter.onClick(DELETE_SN, String.valueOf(position));
    }

    private void onSnDialogDismissed(DialogInterface dialog) {
        this.alertDialog = null;
    }

    /**
     * "No" has no listener and never calls the callback; only "yes" calls it, with TRUE.
     */
    private Unit buildFinishExamDialog(Function1<Boolean, Unit> callback, AlertDialog.Builder builder) {
        builder.setNegativeButton(getString(R.string.p_no),
                null);
        builder.setPositiveButton(getString(R.string.p_yes),
                (dialog, which) -> {
                    callback.invoke(Boolean.TRUE);
                });
        return null;
    }

    /**
     * Hides the button before sending code 6, so it cannot be tapped again until examError shows
     * it.
     */
    private void onSubmitClick(View v) {
        submitButton.setVisibility(View.GONE);
        presenter.onClick(6, null);
    }

    private void onBarcodeInputClick(View v) {
        barcodeInput.onFocusGained();
    }

    /**
     * Sends the focus state to the presenter as "1" or "0".
     */
    private Unit onBarcodeFocusChanged(Boolean hasFocus) {
        presenter.onClick(PACK_SCAN_FOCUS, hasFocus ? "1" : "0");
        return null;
    }

    private void onPackSelectClick(View v) {
        // 包件
        if (adapter.getItems().size() == 0) {
            // 列表为空时提示先扫描订单或物流单号
            toast(getString(R.string.goods_weighing_f_scan_order_or_logistics_no));
        } else {
            presenter.onClick(SELECT_PACK, null);
        }
    }

    @Override
    public void examError() {
        // Html.fromHtml renders the font tag, so both error lines show in red.
        String error = "<font color=\"#ff0000\">" + getString(R.string.perform_register_f_order_exception) + "</font>";
        goodsCountView.setText(Html.fromHtml(error));
        error = "<font color=\"#ff0000\">" + getString(R.string.perform_register_f_order_examine_error) + "</font>";
        numCountView.setText(Html.fromHtml(error));
        submitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void inflateSummaryView() {
        // With attachToRoot true, inflate returns summaryContainer itself, so the lookups below
        // search the whole container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button, summaryContainer, true);

        goodsCountView = view.findViewById(R.id.goods_count);
        numCountView = view.findViewById(R.id.num_count);

        submitButton = view.findViewById(R.id.bt_submit);

        submitButton.setText(getString(R.string.p_affirm));
        submitButton.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> onSubmitClick(v));
    }

    @Override
    public void goActivity(Bundle bundle) {
        // The chosen package comes back in onActivityResult under request code 100.
        Intent intent = new Intent(getSelf(), SelectItemActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    @Override
    public void hintPackageInfo() {
        packLayout.setVisibility(View.GONE);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        GoodsImageAdapter2 adapter = new GoodsImageAdapter2(getSelf(), null);
        // Display mode comes from preference "d26", defaulting to 211; onResume and
        // popGoodsSelectDialog read the same key.
        adapter.setMode(prefStore.getInt("d26", 211));
        return adapter;
    }

    @Override
    public void initMenus(String menuTitle, boolean showDone) {
        // optionsMenu must already exist, so this works only after the options menu has been
        // created.
        optionsMenu.findItem(R.id.action_warehouse_select).setTitle(menuTitle);
        optionsMenu.findItem(R.id.action_done).setVisible(showDone);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
    }

    @Override
    public void notifyInputPassword() {
        // requireActivity throws if the fragment is not attached.
        PasswordDialog passwordDialog = new PasswordDialog(requireActivity());
        passwordDialog.setPasswordListener(password -> checkPassword(passwordDialog, password));
        passwordDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Only result code 1 is accepted. Missing extras, a null "select" entry, or a
                // presenter of another type leave everything unchanged.
                if (resultCode != 1) {
                    return;
                }
                if (data.getExtras() != null) {
                    NewPackageInfo newPackageInfo = data.getExtras().getParcelable("select");
                    if (newPackageInfo == null)
                        return;

                    if (presenter instanceof ExamineGoodsPresenter2) {
                        ((ExamineGoodsPresenter2) presenter).onSelectPackage(newPackageInfo);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is handled in onOptionsItemSelected, which opens page 167; getPage maps 167 to
        // ExamineGoodsSettingFragment.
        menu.add(Menu.NONE, 1, 0, getString(R.string.perform_register_f_set_entrance));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the scan field's focus when the view goes away.
        if (barcodeInput != null) {
            barcodeInput.onFocusLost();
        }
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while alertDialog is showing, when the barcode is null or empty, or
        // while the loading dialog is up; accepted scans are logged before being passed on.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        if (event.barcode == null || event.barcode.length() == 0) {
            return;
        }
        if (!loadingDialog.isShowing()) {
            FileLogger.logInfo("scanBarcode:" + event.barcode);
            presenter.onScanBarcodeWithScan(event.barcode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles the item first; this switch only sees items the base class left
        // unhandled.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_warehouse_select:
                presenter.onClick(1, null);
                return true;
            case 1:
                goFragmentSafe(167, null);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        // Read before super.onResume, and the adapter mode is applied after it, so a changed
        // preference takes effect each time the page resumes.
        openPackRegister = SettingsManager.getInstance().getBoolean("open_pack_register", false);
        super.onResume();
        ((GoodsImageAdapter2) adapter).setMode(prefStore.getInt("d26", 211));
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View view, Bundle savedInstanceState) {
        // The base setup runs first; presenter.init runs last, once the views and listeners below
        // are in place.
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.stockout_examine_f_title));

        packLayout = view.findViewById(R.id.ctl_pack);
        packNameView = view.findViewById(R.id.tv_pack_name);
        packSelectView = view.findViewById(R.id.tv_pack_select);

        barcodeInput = view.findViewById(R.id.et_barcode_scan);
        barcodeInput.setOnClickListener(v -> onBarcodeInputClick(v));
        barcodeInput.setFocusListener(hasFocus -> onBarcodeFocusChanged(hasFocus));
        packSelectView.setOnClickListener(v -> onPackSelectClick(v));

        // Same default sound id that reset restores through setText(3, "12").
        successSoundId = 12;
        emptyView.setText(getString(R.string.stockout_examine_f_scan_logistics_order_no));

        presenter.init();
    }


    @Override
    public void popConfirmDialog(int type, String msg) {
        if (isDialogShowing()) {
            // With no dialog showing, every type goes through. If one is showing, type 8 replaces
            // an open alertDialog and type 5 goes through anyway; any other type is dropped. Type
            // 8 while only numEditDialog is open fails the first test and is dropped, since 8 is
            // not 5.
            if (type == 8 && alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            } else if (type != 5) {
                return;
            }
        }
        super.popConfirmDialog(type, msg);
    }

    @Override
    public void popGoodsNumEditDialog(int sourceModule) {
        if (isDialogShowing()) {
            return;
        }
        super.popGoodsNumEditDialog(sourceModule);
    }

    @Override
    public void popGoodsSelectDialog(List<Goods> goodsList) {
        if (isDialogShowing()) {
            return;
        }
        ExamineGoodsAdapter adapter = new ExamineGoodsAdapter(getContext(),
                goodsList);
        // Uses the same "d26" preference as the main list adapter.
        adapter.setVisibilityMask(prefStore.getInt("d26", 211));
        adapter.setMode(1);
        // Kept in alertDialog so onEvent and isDialogShowing see it until its dismiss listener
        // clears it.
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.stock_query_f_select_goods))
                .setAdapter(adapter, (dialog, which) -> onGoodsSelected(goodsList, dialog, which))
                .setOnDismissListener(dialog -> onGoodsDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void popSelectSnDialog(String[] sns) {
        if (isDialogShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.perform_register_f_select_sn_code_to_delete))
                .setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, sns),
                        (dialog, which) -> onSnSelected(dialog, which))
                .setOnDismissListener(dialog -> onSnDialogDismissed(dialog))
                .create();
        alertDialog.show();
    }

    @Override
    public void refreshGoodsList(int position) {
        setCurrentSelectPosition(position);
        goodsListView.smoothScrollToPosition(position);
        // 条目少于两条时刷新菜单栏
        if (adapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void refreshGoodsListNoRoll(int position) {
        setCurrentSelectPosition(position);
        // Selects the row but scrolls to the top, unlike refreshGoodsList, which scrolls to the
        // selected row.
        goodsListView.smoothScrollToPosition(0);
        // 条目少于两条时刷新菜单栏
        if (adapter.getItems().size() < 2) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void refreshOrderNum(String orderCount, String goodsCount) {
        // Each count refresh hides the submit button that examError may have shown.
        submitButton.setVisibility(View.GONE);
        if (goodsCountView != null) {
            goodsCountView.setText(Html.fromHtml(orderCount));
        }
        if (numCountView != null) {
            numCountView.setText(Html.fromHtml(goodsCount));
        }
    }

    @Override
    public void refreshSummaryView(String goodsInfo, String goodsCountInfo) {
        if (goodsCountView != null) {
            goodsCountView.setText(goodsInfo);
        }
        if (numCountView != null) {
            numCountView.setText(goodsCountInfo);
        }
        // The pack area shows only when all three hold: not examMode, non-empty goodsInfo, and
        // openPackRegister. For example, empty goodsInfo hides it even when pack registration is
        // on.
        if (!examMode && !TextUtils.isEmpty(goodsInfo) && openPackRegister) {
            packLayout.setVisibility(View.VISIBLE);
        } else {
            packLayout.setVisibility(View.GONE);
        }
        submitButton.setVisibility(View.GONE);
    }

    @Override
    public void reset() {
        // Only dismisses the count dialog, redraws the list, restores sound id 12 and rebuilds the
        // menu; the list items are not cleared.
        if (numEditDialog != null && numEditDialog.isShowing()) {
            numEditDialog.dismiss();
        }
        adapter.notifyDataSetChanged();
        setText(3, "12");
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void setCurrentSelectPosition(int currentPosition) {
        ((GoodsImageAdapter2) adapter).setCheckedPosition(currentPosition);
        // Redraw so the newly checked row shows as selected.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPackScanGetFocus() {
        toast(getString(R.string.goods_weighing_f_scan_goods_pack_code));
        barcodeInput.onFocusGained();
    }

    @Override
    public void setText(int type, String msg) {
        switch (type) {
            case 3:
                // msg must be numeric; otherwise Integer.parseInt throws NumberFormatException.
                successSoundId = Integer.parseInt(msg);
                break;
            case 101:
                packNameView.setText(msg);
                // Once a pack name is shown, the scan field gives up focus.
                if (barcodeInput.hasInputFocus()) {
                    barcodeInput.onFocusLost();
                }
                break;
            default:
                super.setText(type, msg);
                break;
        }
    }

    @Override
    public void showExamViewByMode(boolean istrue) {
        this.examMode = istrue;

        // 如果是快速审单状态
        if (istrue) {
            // Only fast mode clears the list; switching back to normal mode keeps whatever rows
            // are present.
            adapter.clear();
            optionsMenu.findItem(R.id.action_warehouse_select).setTitle(getString(R.string.stockout_examine_f_fast_examine));
            emptyView.setText(getString(R.string.stockout_examine_f_scan_logistics_no_complete_examine));

            packLayout.setVisibility(View.GONE);
        } else {
            optionsMenu.findItem(R.id.action_warehouse_select).setTitle(getString(R.string.stockout_examine_f_general_examine));
            emptyView.setText(getString(R.string.stockout_examine_f_scan_logistics_no_and_goods));
        }
    }

    @Override
    public void showNoticeFinishExam(Function1<Boolean, Unit> callback) {
        // The lambda adds the yes/no buttons to the builder; the returned dialog is kept in
        // alertDialog so scans are ignored while it is open.
        alertDialog = CommonExtKt.showAlertDialog(this, null,
                getString(R.string.stockout_examine_f_is_finish_exam), builder -> buildFinishExamDialog(callback, builder));
    }

    @Override
    public MVPFragmentView getPage(int identify) {
        // 167 opens the settings page and 175 opens ExamineSuitGoodsFragment; other ids go to the
        // base class.
        switch (identify) {
            case 167:
                return new ExamineGoodsSettingFragment();
            case 175:
                return new ExamineSuitGoodsFragment();
            default:
                return super.getPage(identify);
        }
    }

    @Override
    protected boolean isDialogShowing() {
        // Adds numEditDialog to the base check, so an open count dialog also blocks new dialogs
        // and is counted by popConfirmDialog.
        if (super.isDialogShowing()) {
            return true;
        } else if (numEditDialog != null && numEditDialog.isShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void popConfirmDialog(int sourceModule, String msg, boolean isFinish) {
        // Unlike the two-argument variant, this one makes no exceptions and always drops the
        // request while a dialog is open.
        if (isDialogShowing()) {
            return;
        }

        super.popConfirmDialog(sourceModule, msg, isFinish);
    }

    @Override
    public int getIdentity() {
        return 9;
    }

    @Override
    public String getPresenterKey() {
        // Fully qualified name of ExamineGoodsPresenter2, matching the casts to that class
        // elsewhere in this fragment.
        return "com.telvodor.pda2.presenter.presenter.stockout.ExamineGoodsPresenter2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_goods_add;
    }
}
