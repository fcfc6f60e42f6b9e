/*
 * Shows one header text and a single ListView for an abnormal-goods check. The presenter fills the
 * list either with the order list (showOrderList) or with the goods being examined
 * (showGoodsList). Each call installs a new adapter on the same ListView, so the screen switches
 * between the two views. Row taps go to the presenter only as a position, which refers to
 * whichever adapter is current. The empty view and the click listener are set before initWithData,
 * so rows shown while the presenter starts up already respond.
 */
package com.telvodor.pda2.transaction.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsBoxAdapter;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IAbnormalGoodsCheckPresenter;
import com.telvodor.pda2.library.view.IAbnormalGoodsCheckView;

import java.util.List;

public class AbnormalGoodsCheck extends BaseFragment2<IAbnormalGoodsCheckPresenter> implements IAbnormalGoodsCheckView{


    @BindView(R.id.order_info)
    TextView mOrderInfo;
    @BindView(R.id.list_view)
    ListView mListView;

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.AbnormalGoodsCheckPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_abnormal_goods_check;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.check_goods_f_title));

        // The empty view stays visible while the list has no adapter or its adapter has no rows.
        mListView.setEmptyView(rootView.findViewById(R.id.empty_view));
        mListView.setOnItemClickListener((parent, itemView, position, id) -> presenter.onOrderItemClick(position));
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void showOrderList(List<Goods> orderList) {
        // The previous adapter is discarded; a later showGoodsList replaces this one in the same
        // ListView.
        GoodsBoxAdapter orderListAdapter = new GoodsBoxAdapter(orderList);
        mListView.setAdapter(orderListAdapter);
    }

    @Override
    public void showOrderInfo(String info) {
        mOrderInfo.setText(info);
    }

    @Override
    public void showGoodsList(List<Goods> orderList) {
        GoodsExamineAdapter orderListAdapter = new GoodsExamineAdapter(orderList);
        mListView.setAdapter(orderListAdapter);
    }

}
