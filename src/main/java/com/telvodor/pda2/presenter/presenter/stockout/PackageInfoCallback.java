/*
 * Fills the package choices after getPackageInfo. Two local entries come first: spec id "0" named
 * by p_nothing and "-1" named by goods_weighing_f_no_modification. The server's packages follow,
 * and a package already chosen is shown again once the list arrives.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.NewPackageInfo;
import com.telvodor.pda2.library.bean.NewPackageInfoResponse;
import com.telvodor.pda2.library.view.IExamineGoodsView;

class PackageInfoCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<NewPackageInfoResponse> {
    final ExamineGoodsPresenter2 presenter;

    PackageInfoCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(NewPackageInfoResponse response) {
        presenter.mView.showLoadingView(false);

        // Cleared first so repeated loads do not duplicate the fixed entries.
        presenter.mPackageInfos.clear();
        NewPackageInfo p1 = new NewPackageInfo();
        p1.goods_name = presenter.getString(R.string.p_nothing);
        p1.spec_id = "0";
        presenter.mPackageInfos.add(p1);

        NewPackageInfo p2 = new NewPackageInfo();
        p2.goods_name = presenter.getString(R.string.goods_weighing_f_no_modification);
        p2.spec_id = "-1";
        presenter.mPackageInfos.add(p2);
        if (response.data != null) presenter.mPackageInfos.addAll(response.data);
        if (presenter.mCurrentPackageInfo != null) {
            presenter.setPackageInfo(presenter.mCurrentPackageInfo);
        }

    }
}
