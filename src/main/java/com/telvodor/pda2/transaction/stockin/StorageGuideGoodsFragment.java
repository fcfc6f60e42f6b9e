/*
 * Read-only page that lists the goods passed in through its pending arguments under
 * "allGoodsList". It declares no presenter key and calls no presenter. All of its work happens
 * once in initViews, which builds the adapter, configures it and attaches it to the list.
 */
package com.telvodor.pda2.transaction.stockin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.StockinOrderAdapter;

import app.prefs.SettingsManager;

import java.util.ArrayList;

public class StorageGuideGoodsFragment extends BaseFragment2 {


    @BindView(R.id.listView)
    ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pickandsepa_goods;
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    private StockinOrderAdapter goodsAdapter;

    @Override
    public String getPresenterKey() {
        return null;
    }

    @Override
    public void initViews(View rootView, Bundle state) {

        setTitle(getString(R.string.goods_f_list));

        // Raw list: its elements go to StockinOrderAdapter without any type check.
        ArrayList mListData = getPendingArguments().getParcelableArrayList("allGoodsList");
        goodsAdapter = new StockinOrderAdapter(getActivity(), mListData);
        // When "goods_info_key" has never been stored, 2 is used as the info type.
        int sortType = SettingsManager.getInstance().getInt("goods_info_key", 2);
        goodsAdapter.setInfoType(sortType);
        goodsAdapter.setShowBox(true);
        listView.setAdapter(goodsAdapter);

    }
}
