/*
 * Shows batch weigh orders that ended in error, reusing the goods-add layout with a summary row
 * and a confirm button. initViews sets up an empty adapter and the summary row, then passes the
 * pending arguments to the presenter. The presenter fills the list through showTradeList and the
 * summary through setText and isShowSummaryView. The confirm button only closes the screen.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BatchWeighErrorAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BatchWeighOrder;
import com.telvodor.pda2.library.presenter.IWeighBatchErrorPresenter;
import com.telvodor.pda2.library.view.IWeighBatchErrorView;

import java.util.List;

public class WeighBatchErrorFragment extends BaseFragment2<IWeighBatchErrorPresenter> implements IWeighBatchErrorView {
    @Override
    public int getIdentity() {
        return 751;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.WeighBatchErrorPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }

    /**
     * These summary views and submitButton are found by hand in addSummaryView, not bound, so they
     * stay null until it runs.
     */
    protected TextView goodsCountView;
    protected TextView numCountView;
    @BindView(R.id.goodscount_list)
    ListView mListView;
    @BindView(R.id.empty_view)
    TextView emptyView;
    @BindView(R.id.summary)
    LinearLayout mSummaryView;
    protected ListBaseAdapter adapter;
    protected Button submitButton;

    @Override
    public void initViews(View mRoot, Bundle savedInstanceState) {
        setTitle(getString(R.string.weigh_goods_f_abnormal_weighing));
        emptyView.setVisibility(View.GONE);
        // Starts with no items; showTradeList supplies them later.
        adapter = new BatchWeighErrorAdapter(null);
        mListView.setAdapter(adapter);
        // Must run before the presenter starts, because setText writes to the summary views
        // created here.
        addSummaryView();
        presenter.initWithData(getPendingArguments());
    }

    public void addSummaryView() {
        // Inflates the summary row attached to mSummaryView, then looks up its children inside
        // that container.
        LayoutInflater.from(getActivity()).inflate(R.layout.item_base_goods_add_summary_button, mSummaryView, true);
        goodsCountView = (TextView) mSummaryView.findViewById(R.id.goods_count);
        numCountView = (TextView) mSummaryView.findViewById(R.id.num_count);
        submitButton = (Button) mSummaryView.findViewById(R.id.bt_submit);
        submitButton.setText(getString(R.string.p_affirm));
        submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View view) {
        // Confirming only closes the screen; nothing is submitted.
        endSelf();
    }

    @Override
    public void isShowSummaryView(Boolean is) {
        if (is) {
            mSummaryView.setVisibility(View.VISIBLE);
        } else {
            mSummaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setText(int filedId, String text) {
        // Field 1 is the goods count and field 2 the num count; other ids are ignored.
        switch (filedId) {
            case 1:
                goodsCountView.setText(text);
                break;
            case 2:
                numCountView.setText(text);
                break;
        }
    }

    @Override
    public void showTradeList(List<BatchWeighOrder> trades) {
        adapter.setItems(trades);
    }
}
