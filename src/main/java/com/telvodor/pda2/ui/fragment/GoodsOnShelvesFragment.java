/*
 * Fragment that lists goods for shelving during replenishment, with the current goods name and its
 * positions shown above the list. The presenter gets the pending arguments in initViews and
 * receives row taps by position and the Complete menu action. It answers through showGoodsList,
 * showGoodInfo and refreshGoodsList. The fragment stays registered with the app's EventBus from
 * onViewCreated to onDestroyView.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IGoodsOnShelvesPresenter;
import com.telvodor.pda2.library.view.IGoodsOnShelvesView;

import app.util.EventBus;

import java.util.List;

public class GoodsOnShelvesFragment extends BaseFragment2<IGoodsOnShelvesPresenter> implements IGoodsOnShelvesView {
    @BindView(R.id.goods_info)
    TextView goods_info;
    @BindView(R.id.position_info)
    TextView position_info;
    @BindView(R.id.lv_goods_on_shelves)
    ListView mListView;
    private GoodsOnShelvesAdapter goodsAdapter;

    @Override
    public int getIdentity() {
        return 93;
    }

    /**
     * The same name that close pops back to.
     */
    @Override
    public String getMarks() {
        return "Replenishment";
    }

    private void onGoodsListItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(position);
    }

    @Override
    public void close() {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the "Replenishment" entry is
        // popped as well as the entries above it.
        getFragmentManager().popBackStackImmediate("Replenishment", 1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, 1, 0, getString(R.string.p_complete)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, matching the register call in
        // onViewCreated.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            presenter.goodsOnShelvesFinish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.replenishment_goods_f_title));
        // The adapter starts with no data, and showGoodsList fills it.
        goodsAdapter = new GoodsOnShelvesAdapter(getActivity(), null);
        mListView.setAdapter(goodsAdapter);

        presenter.initWithData(getPendingArguments());
        mListView.setOnItemClickListener(this::onGoodsListItemClick);
    }

    /**
     * Despite its name the argument is a row index: after the redraw that row is checked and
     * scrolled into view.
     */
    @Override
    public void refreshGoodsList(int isChecked) {
        goodsAdapter.notifyDataSetChanged();
        mListView.setItemChecked(isChecked, true);
        mListView.smoothScrollToPosition(isChecked);
    }

    @Override
    public void showGoodInfo(String name, StringBuilder position) {
        goods_info.setText(name);
        position_info.setText(position);
    }

    @Override
    public void showGoodsList(int type, List<Goods> listGoods) {
        goodsAdapter.setInfoType(type);
        goodsAdapter.setGoods(listGoods);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.GoodsOnShelvesPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_on_shelves;
    }
}
