/*
 * Runs one stall picking task, showing the current and next positions, the goods to pick in a
 * RecyclerView, and the totals. The presenter fills all of these in through setText, setListData
 * and showView. Row taps open a quantity editor whose result goes to the presenter, and submit
 * also goes to the presenter, which calls refreshList to redraw. The menu item opens a barcode
 * input dialog.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.StallPickingAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStallPickingExecutePresenter;
import com.telvodor.pda2.library.view.IStallPickingExecuteView;
import com.telvodor.pda2.ui.dialog.EditNumRemarkDialog;

import app.util.text.StringUtils;

import java.util.List;

public class StallPickingExecuteFragment extends BaseFragment2<IStallPickingExecutePresenter>
        implements IStallPickingExecuteView
{
    @BindView(R.id.tv_current_position)
    TextView mTvCurPosition;

    @BindView(R.id.tv_next_position)
    TextView mTvNextPosition;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    @BindView(R.id.tv_total_check_num)
    TextView mTvTotalCheckNum;

    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @BindView(R.id.ll_position)
    LinearLayout mLlPosition;

    /**
     * Built in setListData. refreshList and the row-edit dialog both use it, so the presenter must
     * supply the list first.
     */
    StallPickingAdapter adapter;

    @Override
    public int getIdentity()
    {
        return 0xb5;
    }

    @Override
    public String getPresenterKey()
    {
        return "com.telvodor.pda2.presenter.presenter.StallPickingExecutePresenter";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_stall_picking_execute;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is matched in onOptionsItemSelected.
        menu.add(0, 1, 0, getString(R.string.p_input_barcode));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case 1:
                showBarcodeInputDialog();
                break;
        }
        // The super result is returned even for item 1, so the base class still sees the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState)
    {
        setTitle(getString(R.string.stall_picking_title));
        mBtnSubmit.setOnClickListener(this::onSubmitClick);
        // Called after the submit listener is attached. The presenter starts from the fragment's
        // pending arguments.
        presenter.initWithData(getPendingArguments());
    }

    private void onSubmitClick(View view)
    {
        presenter.submit();
    }

    @Override
    public void refreshList()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListData(List<Goods> list)
    {
        adapter = new StallPickingAdapter(getSelf(), list);
        adapter.setItemClickListener(this::showEditNumDialog);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
    }

    private void showEditNumDialog(int position)
    {
        EditNumRemarkDialog dialog = new EditNumRemarkDialog(getSelf());
        // The dialog starts from the row's current num with an empty remark. The remark field is
        // hidden, so only the quantity can be changed.
        dialog.setupEditView(adapter.getGoods(position).num, "");
        dialog.setEditable(true);
        dialog.hideRemark();
        dialog.setCallback((num, remark) -> onGoodsNumEdited(position, num, remark));
        dialog.show();
    }

    private void onGoodsNumEdited(int position, String num, String remark)
    {
        // The remark from the dialog is ignored. num goes to the presenter exactly as entered,
        // together with the row position that identifies the goods.
        presenter.editGoodsNum(position, num);
    }

    @Override
    public void setText(int index, String text)
    {
        // The base class handles the index first, and the cases below add this screen's own text
        // views.
        super.setText(index, text);
        switch (index) {
            case 0:
                mTvCurPosition.setText(text);
                break;
            case 1:
                // An empty next position clears the label instead of showing the prefix alone. For
                // the text "B-02", the label reads the stall_picking_next string followed by
                // "B-02".
                if (StringUtils.isEmpty(text)) {
                    mTvNextPosition.setText("");
                } else {
                    mTvNextPosition.setText(getString(R.string.stall_picking_next) + text);
                }
                break;
            case 2:
                mTvTotalNum.setText(text);
                break;
            case 3:
                mTvTotalCheckNum.setText(text);
                break;
        }
    }

    @Override
    public void showView(int index, boolean show)
    {
        super.showView(index, show);
        // Index 4 shows or hides the whole position panel. Other indexes are left to the base
        // class.
        if (index == 4) {
            mLlPosition.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
