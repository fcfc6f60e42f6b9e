/*
 * Shows the goods handed in under "detail_list" in a ListView through GoodsPerformanceAdapter.
 * Each row's goods-info format comes from the "goods_info_key" setting, which defaults to 2.
 */
package com.telvodor.pda2.transaction.order.performRegister;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsPerformanceAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.BatchPerformRegisterGoodsListView;

import app.prefs.SettingsManager;

import java.util.List;

/**
 * Card 4 of the performance register: the goods of the batch found by the start/end order numbers,
 * handed in under "detail_list". Read-only, so it has no presenter and getPresenterKey returns null.
 */
public class BatchPerformRegisterGoodsListFragment extends BaseFragment2 implements BatchPerformRegisterGoodsListView {

    private GoodsPerformanceAdapter goodsAdapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.perform_register_f_title));
        ListView listView = view.findViewById(R.id.lv_goods_list);
        goodsAdapter = new GoodsPerformanceAdapter(null);
        // The setting is read once here, so a change to it only shows after this page is built
        // again.
        goodsAdapter.setInfoType(SettingsManager.getInstance().get("goods_info_key", 2));
        listView.setAdapter(goodsAdapter);
        Bundle arguments = getPendingArguments();
        if (arguments != null) {
            // getParcelableArrayList returns null when the key is absent, and that null goes to
            // setItems as is. Without any arguments, refreshList is never called here.
            refreshList(arguments.getParcelableArrayList("detail_list"));
        }
    }

    @Override
    public void refreshList(List<Goods> goodsList) {
        goodsAdapter.setItems(goodsList);
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public String getPresenterKey() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_perform_register_goods_list;
    }
}
