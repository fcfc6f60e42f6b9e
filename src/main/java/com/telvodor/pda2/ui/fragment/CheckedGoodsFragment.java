/*
 * Shows a read-only list of stocked goods with a kind count and a total count above it. The
 * pending arguments are handed to the presenter, which fills the list through initWithValue and
 * the counts through setSummaryText.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.CheckedGoodsAdapter;
import com.telvodor.pda2.library.presenter.ICheckedGoodsPresenter;
import com.telvodor.pda2.library.view.ICheckedGoodsView;

import java.util.List;

public class CheckedGoodsFragment extends BaseFragment2<ICheckedGoodsPresenter> implements ICheckedGoodsView {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_kind_num)
    TextView mTvKindNum;
    @BindView(R.id.tv_total_num)
    TextView mTvTotalNum;

    CheckedGoodsAdapter adapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.position_exchange_f_stocked_goods));
        // Views are bound before this runs, so the presenter's callbacks can set them at once.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void setSummaryText(String str_kind, String str_total) {
        mTvKindNum.setText(str_kind);
        mTvTotalNum.setText(str_total);
    }

    @Override
    public void initWithValue(Object... data) {
        // data[0] must be the list to show; it is used without a type check.
        List dataList = (List) data[0];
        adapter = new CheckedGoodsAdapter(getSelf(), dataList);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(adapter);
    }

    @Override
    public String getPresenterKey() {
        // Returns the presenter key as a fixed class-name string.
        return "com.telvodor.pda2.presenter.presenter.CheckedGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_checked_goods;
    }

    @Override
    public int getIdentity() {
        return 154;
    }
}
