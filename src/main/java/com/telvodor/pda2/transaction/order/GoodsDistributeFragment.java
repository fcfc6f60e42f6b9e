/*
 * Shows goods distribution details in a ListView backed by PickingGoodsAdapter, with views looked
 * up by hand in initViews. The fragment registers with the app EventBus in onViewCreated and
 * unregisters in onDestroyView, so the registration follows the view's lifetime. The batch and
 * expiry-date display flags start from the pending arguments and can later be replaced by the
 * presenter through setBatchExpireDateShow. showGoodsList fills the adapter, then checks and
 * scrolls to the selected row.
 */
package com.telvodor.pda2.transaction.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.PickingGoodsAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IGoodsDistributeView;

import app.util.EventBus;

import java.util.List;

public class GoodsDistributeFragment extends BaseFragment2 implements IGoodsDistributeView {

    public ListView mLvGoodsList;
    public TextView mTvEmpty;

    private PickingGoodsAdapter mAdapter;

    private int mBatchShow;
    private int mExpireDateShow;

    @Override
    public int getIdentity() {
        return 70;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.GoodsDistributePresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    @Override
    public void onDestroyView() {

        // Unregistering happens before super, pairing with the register call in onViewCreated so a
        // recreated view does not register a second time.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_distribution_f_detail));

        mLvGoodsList = (ListView) view.findViewById(R.id.goodscount_list);
        mTvEmpty = (TextView) view.findViewById(R.id.empty_view);

        // The empty-view label is cleared rather than hidden.
        mTvEmpty.setText("");

        // Missing keys default to 0 for both flags, and the flags are applied to the adapter
        // before it is attached.
        mBatchShow = getPendingArguments().getInt("batchShow", 0);
        mExpireDateShow = getPendingArguments().getInt("expireDateShow", 0);


        mAdapter = new PickingGoodsAdapter(null);
        mAdapter.setDisplayFlags(mBatchShow, mExpireDateShow);
        mLvGoodsList.setAdapter(mAdapter);

        // The adapter exists before initWithData, so presenter calls such as setShowConfig or
        // showGoodsList made during it find mAdapter set.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void scrollToItem(final int position) {
        mLvGoodsList.setItemChecked(position, true);
        mLvGoodsList.smoothScrollToPosition(position);
    }


    @Override
    public void setBatchExpireDateShow(int batchShow, int expireDateShow) {
        mAdapter.setDisplayFlags(batchShow, expireDateShow);
    }

    @Override
    public void setShowConfig(int showConfig) {
        mAdapter.setInfoType(showConfig);
    }


    @Override
    public void showGoodsList(List<Goods> goodsList, int selectedPosition) {
        mAdapter.setItems(goodsList);
        // The items are set first so the checked row and scroll target refer to the new list, for
        // example position 3 checks and scrolls to the fourth goods row.
        mLvGoodsList.setItemChecked(selectedPosition, true);
        mLvGoodsList.smoothScrollToPosition(selectedPosition);
    }

}
