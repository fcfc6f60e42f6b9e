/*
 * Shows the goods passed in through a Bundle, where the first initWithValue argument must be a
 * Bundle holding a parcelable list under "goods_list".
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;

import java.util.ArrayList;

public class HavenSubmitOtherStockinPresenter extends BasePresenter {

    public HavenSubmitOtherStockinPresenter(MVPView view) {
        super(view);
    }

    @Override
    public void initWithValue(Object... value) {
        Bundle bundle = (Bundle) value[0];

        ArrayList list = bundle.getParcelableArrayList("goods_list");
        // A missing list becomes an empty one, so the view always receives a list.
        if (list == null) {
            list = new ArrayList();
        }

        mView.refreshList(list);
    }
}
