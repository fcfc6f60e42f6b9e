/*
 * Lists goods passed in through the pending arguments: a Parcelable ArrayList under "goods_list",
 * and an int under "mShowWhich" that is handed to the adapter's setInfoType2. No presenter is
 * used. PickingAndSeparateFragment returns this page from getPage.
 */
package com.telvodor.pda2.transaction.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PickAndSepFinishAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;

public class PickAndSepaGoodsFragment extends BaseFragment2 {

    @BindView(R.id.listView)
    ListView listView;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_pick_f_abnormal_goods));
        Bundle arguments = getPendingArguments();
        // getInt returns 0 when "mShowWhich" is absent.
        int showWhich = arguments.getInt("mShowWhich");
        ArrayList<Goods> outstandingGoodsList = arguments.getParcelableArrayList("goods_list");
        PickAndSepFinishAdapter finishAdapter = new PickAndSepFinishAdapter(outstandingGoodsList);
        finishAdapter.setInfoType2(showWhich);
        listView.setAdapter(finishAdapter);
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public String getPresenterKey() {
        // Returns null; nothing in this page calls a presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pickandsepa_goods;
    }
}
