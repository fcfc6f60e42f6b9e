/*
 * Runs the odd-check goods screen, which has a position line, a clear button, a submit button and
 * a RecyclerView of goods; the presenter drives its content through setText, setMode and the
 * refresh methods. initWithValue must deliver the list before the adapter is used, and the refresh
 * and mode methods return early while it is null. Tapping a row reaches the presenter, and editing
 * comes back through popItemEditDialog. Choosing a new position goes out to QueryPositionActivity
 * and returns through onActivityResult.
 */
package com.telvodor.pda2.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.OddCheckGoodsAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IOddCheckGoodsPresenter;
import com.telvodor.pda2.library.view.IOddCheckGoodsView;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.dialog.EditStockDialog;

import app.util.text.StringUtils;

import java.util.List;

/**
 * This screen lists goods through its own oddCheckAdapter and RecyclerView, not through the base list
 * adapter.
 */
public class OddCheckGoodsFragment extends BaseGoodsListFragment<IOddCheckGoodsPresenter> implements IOddCheckGoodsView {
    @BindView(R.id.tv_position)
    TextView mTvPosition;
    @BindView(R.id.btn_clear)
    Button mBtnClear;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    OddCheckGoodsAdapter oddCheckAdapter;

    @Override
    public void initWithValue(Object... data) {
        oddCheckAdapter = new OddCheckGoodsAdapter(getSelf(), (List) data[0]);
        // A row tap reaches the presenter as code 2 with the index turned into a string; for
        // example, row 3 becomes "3".
        oddCheckAdapter.setOnItemClickListener(position -> onItemNumClick(position));
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(oddCheckAdapter);
    }

    /**
     * Skips the base class's menu setup entirely by not calling super.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_odd_check_goods;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.odd_check_goods_f_title));
        // Clear sends code 0 and submit sends code 1.
        mBtnClear.setOnClickListener(v -> onClearClick(v));
        mBtnSubmit.setOnClickListener(v -> onSubmitClick(v));
        presenter.init();
    }

    private void onClearClick(View v) {
        presenter.onClick(0, null);
    }

    private void onSubmitClick(View v) {
        presenter.onClick(1, null);
    }

    private void onItemNumClick(int position) {
        presenter.onClick(2, String.valueOf(position));
    }

    @Override
    public void popItemEditDialog(final Goods goods) {
        final EditStockDialog dialog = new EditStockDialog(getSelf());
        // Opens with the current num and no cost price. The cost field is hidden and the callback
        // drops costPrice, so only the entered num reaches the presenter.
        dialog.setupEditView(goods.num, null);
        dialog.hideCostPrice();
        dialog.setCallback((num, costPrice) -> applyItemNum(goods, num, costPrice));
        // Stored in the shared alertDialog field so that setMode can close it; the dismiss
        // listener clears the field again.
        alertDialog = dialog;
        dialog.setOnDismissListener(dialog1 -> onItemEditDialogDismissed(dialog1));
        alertDialog.show();
    }

    private void applyItemNum(Goods goods, String num, String costPrice) {
        presenter.editItemNum(goods, num);
    }

    private void onItemEditDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void refreshGoodsList(int beginIndex) {
        if (oddCheckAdapter == null) {
            return;
        }
        // Marks beginIndex as the selected row and scrolls to it before redrawing.
        oddCheckAdapter.setSelectedPosition(beginIndex);
        mRvList.scrollToPosition(beginIndex);
        oddCheckAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshListView() {
        if (oddCheckAdapter == null) {
            return;
        }
        oddCheckAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMode(int mode) {
        // An open edit dialog is closed first, even when the list is not set up yet. Mode 1 shows
        // the position and clear controls with the normal list mode; any other value hides them
        // and switches the list to check mode.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (oddCheckAdapter == null) {
            return;
        }
        mTvPosition.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        mBtnClear.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        if (mode == 1) {
            oddCheckAdapter.setNormalMode();
        } else {
            oddCheckAdapter.setCheckMode();
        }
    }

    @Override
    public void setText(int resId, String text) {
        switch (resId) {
            case 0:
                // Code 0 sets the position and falls back to the scan-position prompt when the
                // text is empty. Code 1 relabels the submit button, and all other codes are
                // ignored.
                mTvPosition.setText(StringUtils.isEmpty(text) ? getString(R.string.position_f_scan_position_please) : text);
                break;
            case 1:
                mBtnSubmit.setText(text);
                break;
            case 2:
            default:
                break;
        }
    }

    @Override
    public void goNextActivity(int position, Bundle pendingArguments) {
        // The position argument is not used. The presenter's pending arguments become the extras,
        // and request code 0 ties the result to onActivityResult below.
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        intent.putExtras(pendingArguments);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 is handled. It expects an Intent whose extras hold
        // "SelectPosition" and "SelectPositionId", which are passed to changePosition in that
        // order.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            presenter.changePosition(data.getExtras().getString("SelectPosition"), data.getExtras().getString("SelectPositionId"));
        }
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.OddCheckGoodsPresenter";
    }

    @Override
    public int getIdentity() {
        return 140;
    }
}
