/*
 * Shows the goods list passed to the page under "goods_list" in a read-only ListView.
 */
package com.telvodor.pda2.transaction.stockin;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.BoxGoodsAdapter;

import java.util.ArrayList;

public class BoxGoodsDetailFragment extends BaseFragment {
    @BindView(R.id.boxGoodsListView)
    ListView boxGoodsListView;
    private BoxGoodsAdapter boxGoodsAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_goods_detail;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {

        setTitle(getString(R.string.goods_f_detail));
        // getParcelableArrayList returns null when the key is absent, and the adapter then
        // receives null.
        ArrayList goodsList = getExtraArgs().getParcelableArrayList("goods_list");

        // Looks the list up again in the root view, replacing the field's bound value with the
        // same view id.
        boxGoodsListView = rootView.findViewById(R.id.boxGoodsListView);
        boxGoodsAdapter = new BoxGoodsAdapter((goodsList));
        boxGoodsListView.setAdapter(boxGoodsAdapter);
    }

    @Override
    public int getIndentity() {
        return 106;
    }
}
