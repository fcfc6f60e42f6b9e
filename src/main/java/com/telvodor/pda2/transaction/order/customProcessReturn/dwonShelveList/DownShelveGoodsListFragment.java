/*
 * Shows the down-shelf goods for a pick wall and forwards button taps and arguments to its
 * presenter. initViews wires the submit button and hands the pending arguments to the presenter,
 * which calls refreshList to build the adapter over its own list. Later scans call refreshAdapter
 * to redraw and jump to the matched row.
 */
package com.telvodor.pda2.transaction.order.customProcessReturn.dwonShelveList;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.view.DownShelveGoodsListView;

import java.util.List;

/**
 * Page 1 of the custom-process return home screen: the goods to take down from the chosen pick
 * wall. A scanned unique code marks its row; submit takes the marked goods down.
 */
public class DownShelveGoodsListFragment extends BaseFragment2<DownShelveGoodsListPresenter> implements DownShelveGoodsListView {

    private ListView listView;
    /**
     * Created in refreshList; refreshAdapter relies on refreshList having run first.
     */
    private ArrayAdapter<CustomizedStallGoods> adapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.custom_process_return_down_goods_title));
        listView = view.findViewById(R.id.lv_goods_list);
        Button submit = view.findViewById(R.id.bt_submit);
        submit.setOnClickListener(v -> presenter.submit());
        // This must come after the listView lookup, because initWithData calls back into
        // refreshList, which sets the adapter on listView.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void refreshList(List<CustomizedStallGoods> list) {
        // ArrayAdapter keeps the given list, so isSelected changes made by the presenter show up
        // on notifyDataSetChanged without a new adapter.
        adapter = new ArrayAdapter<CustomizedStallGoods>(getSelf(), android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                CustomizedStallGoods goods = getItem(position);
                // Each row shows unique code, name, spec and box number separated by spaces,
                // instead of the item's default text.
                view.setText(goods.unique_no + "  " + goods.goods_name + " " + goods.spec_name + "  " + goods.box_no);
                // Selected rows get the highlight color. Others are set transparent explicitly, so
                // a recycled convertView does not keep an old highlight.
                view.setBackgroundColor(goods.isSelected ? Color.parseColor("#9fc5e8") : Color.TRANSPARENT);
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void refreshAdapter(Integer key) {
        adapter.notifyDataSetChanged();
        if (key != null) {
            // key is the index of the scanned row; null only redraws without scrolling.
            listView.setSelection(key);
        }
    }

    @Override
    public int getIdentity() {
        return 217;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.transaction.order.customProcessReturn.dwonShelveList.DownShelveGoodsListPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_down_shelve_goods_list;
    }
}
