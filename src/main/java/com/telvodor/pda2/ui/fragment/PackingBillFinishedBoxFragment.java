/*
 * Lists the boxes already packed for a packing bill in a multiple-choice list, where the user
 * ticks boxes to delete. presenter.initWithData starts with the pending arguments, and
 * initWithValue receives the box list, each entry holding its own tick in isSelect. refreshList
 * rebuilds the rows and restores those ticks, item clicks copy the list's tick back into the
 * entry, and the delete button only reports DELETE to the presenter.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.PackInfo;
import com.telvodor.pda2.library.presenter.IPackingBillFinishedBoxPresenter;
import com.telvodor.pda2.library.view.IPackingBillFinishedBoxView;

import java.util.List;

/**
 * The boxes already packed for the current packing bill; selected boxes are deleted on the server.
 */
public class PackingBillFinishedBoxFragment extends BaseFragment2<IPackingBillFinishedBoxPresenter> implements IPackingBillFinishedBoxView {

    private ListView mLvPack;
    private List<PackInfo> mPackList;
    private ArrayAdapter<String> mAdapter;

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.PackingBillFinishedBoxPresenter";
    }

    @Override
    public int getIdentity() {
        return 153;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_packing_bill_finished_box;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_list_f_box_detail));
        mLvPack = rootView.findViewById(R.id.lv_pack);
        mAdapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_multiple_choice);
        mLvPack.setAdapter(mAdapter);
        // A multiple-choice ListView flips the row's check before calling this listener, so
        // isItemChecked already returns the new state.
        mLvPack.setOnItemClickListener((parent, view, position, id) ->
                mPackList.get(position).isSelect = mLvPack.isItemChecked(position));
        rootView.findViewById(R.id.btn_delete).setOnClickListener(v -> presenter.onClick(DELETE, ""));
        presenter.initWithData(getPendingArguments());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initWithValue(Object... values) {
        mPackList = (List<PackInfo>) values[0];
        refreshList();
    }

    @Override
    public void refreshList() {
        mAdapter.clear();
        for (PackInfo pack : mPackList) {
            // Each row shows the box number, two spaces, then the pack count, for example "B01
            // 3".
            mAdapter.add(pack.box_no + "  " + pack.pack_count);
        }
        // Old checks are cleared first so a shorter or reordered list keeps no stale tick; the
        // loop then sets each row again from isSelect.
        mLvPack.clearChoices();
        for (int i = 0; i < mPackList.size(); i++) {
            mLvPack.setItemChecked(i, mPackList.get(i).isSelect);
        }
    }

    @Override
    public void onDeleteFinish() {
        // Only the ticks shown in the list are cleared; the isSelect flags are not touched here.
        mLvPack.clearChoices();
    }
}
