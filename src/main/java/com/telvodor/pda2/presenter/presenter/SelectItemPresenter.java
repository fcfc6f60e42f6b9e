/*
 * Filters a list of selectable items from a Bundle by a text query. initWithData copies the "data"
 * list into a display list that is passed to the view. search refills that same list in place and
 * asks the view to redraw, so the view's reference stays valid.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SelectItem;
import com.telvodor.pda2.library.presenter.ISelectItemPresenter;
import com.telvodor.pda2.library.view.ISelectItemView;

import java.util.ArrayList;
import java.util.List;

public class SelectItemPresenter extends BasePresenter2<ISelectItemView> implements ISelectItemPresenter {

    private List<SelectItem> mGoodsList;
    private List<SelectItem> mShowList;

    public SelectItemPresenter(ISelectItemView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle bundle) {
        if (bundle != null) {
            mGoodsList = bundle.getParcelableArrayList("data");
            // This separate copy lets filtering clear and refill the display list without losing
            // the full list.
            mShowList = new ArrayList<>();
            mShowList.addAll(mGoodsList);
            mView.initWithValue(mShowList);
        }
    }

    @Override
    public void search(String text) {
        mShowList.clear();
        for (SelectItem purchase : mGoodsList) {
            // Case-sensitive substring match on getIdentity. Empty text matches every item.
            if (purchase.getIdentity().contains(text)) {
                mShowList.add(purchase);
            }
        }
        mView.refreshListView();
    }
}
