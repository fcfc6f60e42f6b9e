/*
 * Read-only screen listing goods already submitted for an other-stock-in, with footer totals of
 * distinct specs and summed quantity. initViews builds an empty adapter and hands the
 * extra-arguments bundle to the presenter. refreshList then either shows the empty label or fills
 * the list and calls initData for the counts.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HavenSubmitOtherStockinFragment extends BaseFragment {
    @BindView(R.id.lv_haven_submit_goods_list)
    ListView lvHavenSubmitGoodsList;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    @BindView(R.id.goods_count)
    TextView goodsCount;
    @BindView(R.id.num_count)
    TextView numCount;

    private ListBaseAdapter adapter;

    @Override
    public int getIndentity() {
        return 48;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_haven_submit_other_stockin;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.goods_f_already_submit_goods_title));
        Bundle bundle = getExtraArgs();
        // The adapter is created with no items; refreshList supplies them before attaching it to
        // the list.
        adapter = new StockInGoodsAdapter2(null);
        presenter.initWithValue(bundle);
    }

    @Override
    public void refreshList(Object objList) {
        List<Goods> list = (objList != null) ? (List<Goods>) objList : null;
        // A null list shows the empty label and hides the list; the bottom summary bar is left as
        // it was.
        if (objList == null) {
            tvEmpty.setVisibility(View.VISIBLE);
            lvHavenSubmitGoodsList.setVisibility(View.INVISIBLE);
        } else {
            tvEmpty.setVisibility(View.INVISIBLE);
            lvHavenSubmitGoodsList.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            adapter.setItems(list);
            lvHavenSubmitGoodsList.setAdapter(adapter);
            initData(list);
        }
    }

    private void initData(List<Goods> goodsList) {
        int spec_no_count = 0;
        int goods_num_count = 0;

        if (goodsList != null) {
            List<Goods> distinctGoods = new ArrayList<>();
            // Collections.copy needs a destination at least as long as the source, so the copy is
            // first padded with nulls to the same size.
            Collections.addAll(distinctGoods, new Goods[goodsList.size()]);
            Collections.copy(distinctGoods, goodsList);
            for (int i = 0; i < distinctGoods.size(); i++) {
                String spec_no = distinctGoods.get(i).spec_no;
                for (int j = i + 1; j < distinctGoods.size(); j++) {
                    // Spec numbers are compared ignoring case. j steps back after a removal so the
                    // element that shifted into slot j is checked too; e.g. spec_no A, a, B gives
                    // 2 kinds.
                    if (distinctGoods.get(j).spec_no.equalsIgnoreCase(spec_no)) {
                        distinctGoods.remove(j);
                        j--;
                    }
                }
            }
            spec_no_count = distinctGoods.size();
        }

        for (Goods goods : goodsList) {
            // Each num string is parsed as an int, so "3" and "2" add up to 5; non-numeric text
            // throws NumberFormatException.
            goods_num_count += Integer.parseInt(goods.num);
        }

        goodsCount.setText(getString(R.string.goods_f_tag_goods_kind_num_colon) + spec_no_count);
        numCount.setText(getString(R.string.goods_f_tag_goods_total_num_colon) + goods_num_count);
    }
}
