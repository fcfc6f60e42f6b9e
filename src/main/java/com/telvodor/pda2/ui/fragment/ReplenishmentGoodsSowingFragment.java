/*
 * Runs the sowing step of a replenishment task: a RecyclerView of detail rows, current and next
 * position labels, total and finished counts, and a finish button. initWithValue builds the
 * adapter from the list it is given and stores the menu title, and the options menu offers a
 * scan-once toggle and manual barcode entry. A row tap goes to the presenter, which can open
 * popItemEditDialog; the edited quantity comes back through changeGoodsNum. The presenter sets the
 * labels through setText and the finishable flag through showView, and onFinishClick confirms only
 * while that flag is true.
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
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.ReplenishmentSownAdapter;
import com.telvodor.pda2.library.bean.ReplenishmentMissionDetail;
import com.telvodor.pda2.library.presenter.IReplenishmentGoodsSowingPresenter;
import com.telvodor.pda2.library.view.IReplenishmentGoodsSowingView;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.text.StringUtils;

import java.util.List;

public class ReplenishmentGoodsSowingFragment extends BaseFragment2<IReplenishmentGoodsSowingPresenter>
        implements IReplenishmentGoodsSowingView {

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

    /**
     * Created in initWithValue; refreshListView before that throws NullPointerException.
     */
    ReplenishmentSownAdapter adapter;

    /**
     * Starts from the stored preference in initWithValue and is flipped by menu item 100.
     */
    Boolean scanOnce = false;
    /**
     * Stays false until the presenter calls showView with type 3, so finishing is blocked until
     * then.
     */
    Boolean finishable = false;
    String menuTitle = "";


    private void onFinishClick(View view) {
        // While finishing is not allowed a toast is shown and the presenter is not called.
        if (!finishable){
            toast("有货品未完成播种");
            return;
        }
        presenter.onConfirmClick(1);
    }

    private void onSowingItemClick(final int position) {
        presenter.onClick(6, "" + position);
    }

    @Override
    public void endSelf() {
        // The dialog is dismissed before popping so it does not stay on screen after this page
        // goes.
        if (isDialogShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, and with a null name the pop goes beyond the top
        // entry and clears the whole back stack.
        getFragmentManager().popBackStackImmediate(null, 1);
    }

    @Override
    public void initWithValue(Object... values) {
        // Only a stored "1" turns the option on; a missing key falls back to "0", which leaves it
        // off.
        scanOnce = prefStore.getString("s1", "0").equals("1");
        // Raw List cast: the element type is not checked here.
        adapter = new ReplenishmentSownAdapter(getSelf(), (List) values[0], 1);
        adapter.setOnItemClickListener(position -> onSowingItemClick(position));
        mRlList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRlList.addItemDecoration(new DividerItemDecoration(getSelf(), LinearLayoutManager.VERTICAL));
        mRlList.setAdapter(adapter);
        menuTitle = (String) values[1];
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reads menuTitle, so initWithValue must have run before the menu is created. Item 300 is not
        // handled below and falls through to super.
        menu.add(Menu.NONE, 300, Menu.NONE, menuTitle).
                setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 100, Menu.NONE, getString(R.string.goods_f_setting_scan_once)).
                setCheckable(scanOnce);
        menu.add(Menu.NONE, 200, Menu.NONE, getString(R.string.barcode_f_input_barcode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 100:
                // Only the flag and the presenter change here; the check mark is redrawn by
                // onPrepareOptionsMenu the next time the menu is prepared.
                scanOnce = !scanOnce;
                item.setCheckable(scanOnce);
                presenter.setScanOnce(scanOnce);
                return true;
            case 200:
                showBarcodeInputDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs before each menu display, so item 100 is always checkable and its check mark always
        // matches scanOnce, whatever setCheckable was given earlier.
        menu.findItem(100).setCheckable(true).setChecked(scanOnce);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_task_f_title_sow));
        mBtnFinish.setOnClickListener(v -> onFinishClick(v));
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void popItemEditDialog(String defaultSowingNum, ReplenishmentMissionDetail item) {
        // Only one dialog at a time: a request that arrives while one is showing is dropped.
        if (isDialogShowing()) return;
        EditNumRemarkDialog dialog = new EditNumRemarkDialog(getSelf());
        // The field is prefilled with the item's current num.
        dialog.setupEditView(item.num, null);
        dialog.hideRemark();
        dialog.setCallback((newNum, remark) -> onNumChanged(item, newNum, remark));
        // Kept in alertDialog so isDialogShowing and endSelf can see it; the dismiss listener
        // clears it again.
        alertDialog = dialog;
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        alertDialog.show();
    }

    private void onNumChanged(ReplenishmentMissionDetail item, String newNum, String remark) {
        // An empty entry becomes "0", so clearing the field sends zero; the remark is not passed
        // on, matching the hidden remark field.
        newNum = StringUtils.isEmpty(newNum) ? "0" : newNum;
        presenter.changeGoodsNum(item, newNum);
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        alertDialog = null;
    }

    @Override
    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setText(int type, String content) {
        // Types 4 and 5 show the text as is, while 2 and 1 fill it into format strings; for
        // example type 2 with "12" places 12 in the total-number template. Other types are
        // ignored.
        switch (type) {
            case 4:
                mTvCurrentPosition.setText(content);
                break;
            case 5:
                mTvNextPosition.setText(content);
                break;
            case 2:
                mTvTotalNum.setText(String.format(getString(R.string.replenishment_task_f_total_num2), content));
                break;
            case 1:
                mTvFinishNum.setText(String.format(getString(R.string.replenishment_task_f_replenishment_num2), content));
                break;
        }
    }

    @Override
    public void showView(int type, boolean showOrHide) {
        switch (type) {
            // Only type 3 has an effect. It records finishable and recolours the button, which
            // stays clickable either way because onFinishClick checks the flag.
            case 3:
                finishable = showOrHide;
                mBtnFinish.setBackgroundColor(getSelf().getResources().getColor(showOrHide ? R.color.colorCommitBlue : R.color.colorNotCommitBlue));
                break;
        }
    }

    @Override
    public int getIdentity() {
        return 135;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_goods_sowing;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.ReplenishmentGoodsSowingPresenter";
    }

}
