/*
 * Shows the stall orders passed in by the caller. initWithData takes the parcelable list under
 * "list", keeps it, and hands that same list instance to the view.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.StallOrder;
import com.telvodor.pda2.library.presenter.ISelectStallOrderPresenter;
import com.telvodor.pda2.library.view.ISelectStallOrderView;

import java.util.ArrayList;
import java.util.List;

public class SelectStallOrderPresenter extends BasePresenter2<ISelectStallOrderView> implements ISelectStallOrderPresenter {

    private List<StallOrder> mOrderList;

    public SelectStallOrderPresenter(ISelectStallOrderView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // bundle must be non-null. A missing key yields null, which is passed on unchanged.
        ArrayList<StallOrder> list = bundle.getParcelableArrayList("list");
        mOrderList = list;
        mView.setListData(list);
    }
}
