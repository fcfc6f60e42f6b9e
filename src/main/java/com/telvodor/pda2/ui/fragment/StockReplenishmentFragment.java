/*
 * Lists goods that need replenishing and passes per-row completion and a shelving action to the
 * presenter. initViews builds an empty list adapter whose row callback calls finishReplenishment
 * with the row position, then starts the presenter with init followed by initWithData. The
 * presenter drives the view through showGoodsList, which sets how goods info is shown, and
 * showStockDetail, which supplies the rows. The single menu item starts the on-shelf step, and
 * getPage returns GoodsOnShelvesFragment.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IStockReplenishmentPresenter;
import com.telvodor.pda2.library.view.IStockReplenishmentView;
import com.telvodor.pda2.adapter.GoodsReplenishmentAdapter;

import java.util.List;

/**
 * 补货
 */
public class StockReplenishmentFragment extends BaseFragment2<IStockReplenishmentPresenter> implements IStockReplenishmentView {

    @BindView(R.id.out_of_stock_lv)
    ListView mListView;
    private GoodsReplenishmentAdapter replenishAdapter;

    private void finishReplenishment(int position) {
        // Forwards only the row position; the presenter works out which goods item that is.
        presenter.replenishmentFinish(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // SHOW_AS_ACTION_ALWAYS keeps the shelving action on the action bar instead of in the
        // overflow menu.
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.replenishment_goods_f_go_to_the_shelves))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                presenter.goToOnTheShelf();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_goods_f_title));

        // The adapter starts with a null goods list and is created before the presenter starts, so
        // showGoodsList or showStockDetail calls made during init or initWithData find it ready.
        replenishAdapter = new GoodsReplenishmentAdapter(getActivity(), null, this::finishReplenishment);
        mListView.setAdapter(replenishAdapter);
        // init runs before initWithData, which then receives the pending arguments.
        presenter.init();
        presenter.initWithData(getPendingArguments());
    }

    /* ---------------------------notify from presenter---------------------------------- */

    @Override
    public void showGoodsList(int infoKey) {
        // Only the display key changes here; the rows come from showStockDetail.
        replenishAdapter.setInfoKey(infoKey);
    }

    @Override
    public void showStockDetail(List<Goods> stocks) {
        replenishAdapter.setGoods(stocks);
    }

    /* ---------------------------Inner---------------------------------- */

    @Override
    public int getIdentity() {
        return 89;
    }

    @Override
    public String getPresenterKey() {
        // Names the presenter class by string, so a rename or package move must be matched here by
        // hand.
        return "com.telvodor.pda2.presenter.presenter.warehouse.StockReplenishmentPresenter";
    }

    @Override
    public String getMarks() {
        return "Replenishment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_replenishment;
    }

    @Override
    public MVPFragmentView getPage(int position) {
        return new GoodsOnShelvesFragment();
    }
}
