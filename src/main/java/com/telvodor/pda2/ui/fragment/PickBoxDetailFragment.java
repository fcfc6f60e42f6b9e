/*
 * Shows a list of boxes and, when a box is tapped, the goods inside it in the same RecyclerView by
 * swapping the adapter. Back from the goods view returns to the box list, and back from the box
 * list goes to the base class. isListShown records which adapter is showing. The box list and two
 * display flags are read once from the pending arguments in initViews. No presenter is attached.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.adapter.BoxDetailAdapter;
import com.telvodor.pda2.adapter.PickBoxGoodsAdapter;
import com.telvodor.pda2.library.bean.BoxMessage;

import java.util.List;

public class PickBoxDetailFragment extends BaseFragment2 {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private List<BoxMessage> boxMessages;
    private BoxDetailAdapter boxAdapter;
    private PickBoxGoodsAdapter boxGoodsAdapter;
    /**
     * 批次
     */
    private int batchShow;
    /**
     * 有效期
     */
    private int expireDateShow;

    /**
     * True while the box adapter is installed and false while a box's goods are shown.
     * onBackPressed relies on this flag.
     */
    private boolean isListShown;

    @Override
    public String getPresenterKey() {
        return null;
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_list_f_box_detail));
        // getParcelableArrayList gives null when no "list" entry was passed. batchShow and
        // expireDateShow fall back to 0 when absent.
        boxMessages = getPendingArguments().getParcelableArrayList("list");
        batchShow = getPendingArguments().getInt("batchShow", 0);
        expireDateShow = getPendingArguments().getInt("expireDateShow", 0);
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));

        showBoxList();
    }

    @Override
    public boolean onBackPressed() {
        // Back from the goods of a box returns to the box list
        if (!isListShown) {
            showBoxList();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pick_box_detail;
    }

    private void showBoxList() {
        // A fresh adapter is built on every return to the list, with a click listener that opens
        // the tapped box's goods.
        boxAdapter = new BoxDetailAdapter(getSelf(), boxMessages);
        boxAdapter.setOnItemClickListener((pos) -> showGoodsList(pos));
        mRvList.setAdapter(boxAdapter);

        isListShown = true;
    }

    private void showGoodsList(int pos) {
        // pos indexes boxMessages, so it must be a row of the box adapter built from that same
        // list.
        boxGoodsAdapter = new PickBoxGoodsAdapter(getSelf(), boxMessages.get(pos).goodsList);
        boxGoodsAdapter.setDisplayFlags(batchShow, expireDateShow);
        mRvList.setAdapter(boxGoodsAdapter);

        isListShown = false;
    }
}
