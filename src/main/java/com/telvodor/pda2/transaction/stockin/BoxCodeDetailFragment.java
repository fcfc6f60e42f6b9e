/*
 * Lists the boxes passed in the page's extra arguments and opens a box goods detail page when a
 * row is tapped. initViews reads type, title, goods list and box list from the bundle, builds the
 * adapter over the box list, then hands all four values to the presenter. A tap sends page id 9
 * and the row position to the presenter; findPage maps id 9 to BoxGoodsDetailFragment. The menu
 * callbacks are empty, so this page adds no options menu items of its own.
 */
package com.telvodor.pda2.transaction.stockin;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BoxMenuDetailAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BoxMenuDetail;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.fragment.BaseAddGoodsFragment;

import java.util.ArrayList;
import java.util.List;

public class BoxCodeDetailFragment extends BaseAddGoodsFragment {

    @BindView(R.id.boxListView)
    ListView boxListView;
    String title="";
    int type=1;
    /**
     * Replaced by the bundle's "boxNoList" in initViews before the adapter is built, so the
     * adapter shows that list, not this empty one.
     */
    ArrayList<BoxMenuDetail> boxMenuDetails=new ArrayList<>();
    private List<Goods> goodsList;

    @Override
    public void initListView() {
        boxListView.setOnItemClickListener((parent, view, position, id) -> handleItemClick(parent, view, position, id));
        goodsAdapter=createAdapter();
        boxListView.setAdapter(goodsAdapter);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new BoxMenuDetailAdapter(boxMenuDetails);
    }

    @Override
    public int getIndentity() {
        return 109;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_code_detail_f_title));
        // The extra arguments must be present; getInt gives 0 when "type" is missing.
        Bundle bundle=getExtraArgs();
        type=bundle.getInt("type");
        title=bundle.getString("title");
        goodsList=bundle.getParcelableArrayList("goods_list");
        // Must be assigned before initListView, because createAdapter captures the list at that
        // moment.
        boxMenuDetails=bundle.getParcelableArrayList("boxNoList");
        initListView();
        presenter.initWithValue(type,title,goodsList,boxMenuDetails);
    }

    /**
     * Passes page id 9 and the tapped row index to the presenter.
     */
    private void handleItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(9,position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_code_detail;
    }

    /**
     * Only page 9 is handled here; any other id goes to the base class.
     */
    @Override
    public MVPFragmentView findPage(int pageId){
        if(9==pageId){
            return new BoxGoodsDetailFragment();
        }else{
            return super.findPage(pageId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

}
