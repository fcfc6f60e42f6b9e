/*
 * Shows transfer orders taken from the bundle and filters them as the user types. The full list
 * stays in mTransferList. mShowList is a separate list given to the view once; search then clears
 * and refills it before refreshListView redraws.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.TransferInfo;
import com.telvodor.pda2.library.presenter.ISelectTransferOrderPresenter;
import com.telvodor.pda2.library.view.ISelectTransferOrderView;

import java.util.ArrayList;
import java.util.List;

public class SelectTransferOrderPresenter extends BasePresenter2<ISelectTransferOrderView> implements ISelectTransferOrderPresenter {

    private List<TransferInfo> mTransferList, mShowList;
    /**
     * 1 means the warehouse matched in search is the source; any other value means the
     * destination.
     */
    private int mType;

    public SelectTransferOrderPresenter(ISelectTransferOrderView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        mTransferList = bundle.getParcelableArrayList("transfer_no_info");
        mType = bundle.getInt("type");
        mView.initSearchHint(mType);
        mShowList = new ArrayList<>();
        // Copied so that clearing mShowList in search never empties the source list.
        mShowList.addAll(mTransferList);
        mView.initWithValue(mShowList);
    }

    @Override
    public void search(String s) {
        // Matching is a plain case-sensitive substring test, so an empty s matches every order and
        // restores the full list.
        mShowList.clear();
        if (mType == 1) {
            for (TransferInfo info : mTransferList) {
                if (info.transfer_no.contains(s) || info.from_warehouse_no.contains(s) || info.employee_no.contains(s)) {
                    mShowList.add(info);
                }
            }
        } else {
            for (TransferInfo info : mTransferList) {
                if (info.transfer_no.contains(s) || info.to_warehouse_no.contains(s) || info.employee_no.contains(s)) {
                    mShowList.add(info);
                }
            }
        }
        mView.refreshListView();
    }
}
