/*
 * Rebuilds the presenter's package list after the package query. It clears the list, adds two
 * fixed entries, then appends the server's packages. Search results and package choices are
 * checked against this list.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.bean.PackageInfoResponse;
import com.telvodor.pda2.library.view.IGoodsWeightView;

/*package-local*/ class PackageInfoLoadCallback extends BasePresenter2<IGoodsWeightView>.PresenterCallback<PackageInfoResponse> {

    final WeighGoodsPresenter outer;

    PackageInfoLoadCallback(WeighGoodsPresenter presenter) {
        presenter.super();
        outer = presenter;
    }

    @Override
    public void handleSuccess(PackageInfoResponse packageInfoResponse) {
        outer.mView.showLoadingView(false);
        outer.mPackageInfos.clear();
        // spec_id "0" is the "nothing" entry; when choosePackagerNo is set, the presenter treats
        // it like no package chosen and blocks submission.
        PackageInfo emptyPackage = new PackageInfo();
        emptyPackage.name = outer.getString(R.string.p_nothing);
        emptyPackage.spec_id = "0";
        outer.mPackageInfos.add(emptyPackage);

        // spec_id "-1" is the "no modification" entry, the same value finishWeight sends when no
        // package is chosen.
        PackageInfo noPackage = new PackageInfo();
        noPackage.name = outer.getString(R.string.goods_weighing_f_no_modification);
        noPackage.spec_id = "-1";
        outer.mPackageInfos.add(noPackage);

        // Null data leaves only the two fixed entries.
        if (packageInfoResponse.data != null) outer.mPackageInfos.addAll(packageInfoResponse.data);
    }
}
