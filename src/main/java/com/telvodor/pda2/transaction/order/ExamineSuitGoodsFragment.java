/*
 * Shows the goods inside a suit in a list whose adapter type is chosen only when the presenter
 * calls showGoodsList. initViews sets the title, hides the empty view and then passes the pending
 * arguments to the presenter. Each showGoodsList call builds a new adapter, attaches it, and then
 * applies the display setting and the items.
 */
package com.telvodor.pda2.transaction.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.GoodsImageAdapter2;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter3;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.PickingOneBillAdapter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IExamineSuitGoodsPresenter;
import com.telvodor.pda2.library.view.IExamineSuitGoodsView;

import java.util.List;

public class ExamineSuitGoodsFragment extends BaseFragment2<IExamineSuitGoodsPresenter> implements IExamineSuitGoodsView {

    @BindView(R.id.goodscount_list)
    ListView mLvGoodsList;
    @BindView(R.id.empty_view)
    TextView emptyView;

    /**
     * Null until showGoodsList runs, then replaced on every call.
     */
    protected ListBaseAdapter mAdapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.crash_sale_f_suit_detail));
        emptyView.setVisibility(View.GONE);

        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void showGoodsList(List<Goods> goodsList, int showConfig, int goodsListStyle) {
        // For example, style 1 gives GoodsImageAdapter2 with its mode read from prefStore key
        // "d26" (default 211), and style 2 gives PickingOneBillAdapter with the presenter's
        // setting. Style 3 and any other value, such as 0, fall to GoodsOnShelvesAdapter3.
        switch (goodsListStyle) {
            case 1:
                mAdapter = new GoodsImageAdapter2(getSelf(), null);
                ((GoodsImageAdapter2) mAdapter).setMode(prefStore.getInt("d26", 211));
                break;
            case 2:
                mAdapter = new PickingOneBillAdapter(null, presenter.getPickingOneBillSetting());
                break;
            case 3:
            default:
                mAdapter = new GoodsOnShelvesAdapter3(null);
                break;
        }
        // The adapter is attached before setInfoType and setItems, so the list shows whatever the
        // adapter holds after those calls.
        mLvGoodsList.setAdapter(mAdapter);

        mAdapter.setInfoType(showConfig);
        mAdapter.setItems(goodsList);
    }


    @Override
    public int getIdentity() {
        return 175;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.order.ExamineSuitGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add;
    }
}
