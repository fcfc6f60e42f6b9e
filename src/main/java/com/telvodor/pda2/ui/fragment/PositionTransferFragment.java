/*
 * Shows a transfer list in a ListView with a goods type and count summary, and forwards row taps
 * and submit presses to the presenter as numbered click codes. The transfer type given to
 * initWithValue picks the title in initViews, so initWithValue is expected to run first. showData
 * installs a new adapter over the given list, and refreshListView enables or greys out the
 * inherited submit button depending on whether that adapter has rows.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.adapter.PositionStepTransferAdapter;
import com.telvodor.pda2.library.presenter.IBaseTransferPresenter;

import java.util.List;

public class PositionTransferFragment extends BaseTransferFragment<IBaseTransferPresenter> {

    @BindView(R.id.tv_goods_type)
    TextView mTvGoodsType;

    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;

    @BindView(R.id.lv_list)
    ListView mLvList;

    private PositionStepTransferAdapter adapter;
    private String transferType;

    /**
     * The tapped row index goes out as a decimal string, so tapping row 3 sends code 5 with "3".
     */
    private void onPositionItemClick(AdapterView adapterView, View view, final int position, long l) {
        presenter.onClick(5, String.valueOf(position));
    }

    private void onSubmitClick2(View view) {
        presenter.onClick(4, null);
    }

    @Override
    public void initWithValue(Object... values) {
        // Only the first value is read and cast to String; a non-String value throws
        // ClassCastException and an empty array throws ArrayIndexOutOfBoundsException.
        transferType = (String) values[0];
    }

    @Override
    public void refreshListView() {

        if (adapter != null) adapter.notifyDataSetChanged();

        // Before showData has run the adapter is null, so the button stays disabled, just as it
        // does for an empty list.
        if (adapter == null || adapter.getCount() == 0) {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorNotCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        } else {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setBackgroundColor(getResources().getColor(R.color.colorCommitBlue));
            mBtnSubmit.setTextColor(getResources().getColor(R.color.white));
        }

        // Sent on every refresh after the button state is set, whether or not the list has rows.
        presenter.onClick(11, "");
    }

    @Override
    public void refreshSummaryView(String goodsType, String goodsCount) {

        mTvGoodsType.setText(goodsType);
        mTvGoodsCount.setText(goodsCount);

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        mTvEmpty.setText(getString(R.string.transfer_billing_f_please_scan_position_and_goods));
        mTvEmpty.setVisibility(View.VISIBLE);
        presenter.initWithData(getPendingArguments());
        // Only the exact string "1" selects the first title; null or any other value gets the
        // detail-transfer title.
        if ("1".equals(transferType)) {
            setTitle(getString(R.string.transfer_f_position_transfer));
        } else {
            setTitle(getString(R.string.transfer_billing_f_detail_transfer));
        }
        setHasOptionsMenu(true);
        mBtnSubmit.setOnClickListener(v -> onSubmitClick2(v));
    }

    @Override
    public void showData(String posOrGd, List<?> list) {

        // Listener and adapter are replaced on each call, so rows from an earlier showData are
        // dropped, not merged; the raw List cast skips element type checks.
        mLvList.setOnItemClickListener((adapterView, view, i, l) -> onPositionItemClick(adapterView, view, i, l));
        adapter = new PositionStepTransferAdapter((List) list);
        mLvList.setAdapter(adapter);
    }

    @Override
    public MVPFragmentView getPage(int type) {
        // The type argument is ignored and each call returns a new TransferAddGoodsFragment.
        return new TransferAddGoodsFragment();
    }

    @Override
    public int getIdentity() {
        return 143;
    }

    @Override
    public void showView(int type, boolean visibility) {

        // Visibility requests from the presenter have no effect on this page.
        return;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_step_transfer_spec;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.PositionTransferPresenter";
    }

}
