/*
 * Handles the goods search started by a scan in the package field. Results whose spec_id is not
 * among the loaded package choices are dropped. If none are left, a not-found message is shown.
 * One result is converted to a package entry and passed to afterSearchedOneItem, and several are
 * offered in a selection dialog.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.NewPackageInfo;
import com.telvodor.pda2.library.view.IExamineGoodsView;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

class PackageSearchCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<GoodsResponse> {
    final ExamineGoodsPresenter2 presenter;

    PackageSearchCallback(ExamineGoodsPresenter2 presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void handleSuccess(GoodsResponse response) {
        presenter.mView.showLoadingView(false);

        // A null result list is reported as not found too.
        if (response.data == null) {
            presenter.mView.toast(presenter.getString(R.string.goods_weighing_f_packing_not_query));
        } else {
            // Removing an item shifts the later ones down, so i is stepped back to test the item
            // that moved into slot i; for example, removing slot 1 of three makes the old slot 2
            // the new slot 1.
            for (int i = 0; i < response.data.size(); i++) {
                boolean finded = false;
                for (NewPackageInfo info : presenter.mPackageInfos) {
                    if (info.spec_id.equals(response.data.get(i).spec_id)) {
                        finded = true;
                        break;
                    }
                }
                if (!finded) {
                    response.data.remove(i);
                    i--;
                }
            }

            if (response.data.size() == 0) {
                presenter.mView.toast(presenter.getString(R.string.goods_weighing_f_packing_not_query));
            } else if (response.data.size() == 1) {
                NewPackageInfo info = new NewPackageInfo();
                info.goods_name = response.data.get(0).goods_name;
                info.spec_id = response.data.get(0).spec_id;
                info.spec_no = response.data.get(0).spec_no;
                info.spec_name = response.data.get(0).spec_name;
                info.barcode = response.data.get(0).barcode;
                info.spec_code = response.data.get(0).spec_code;
                presenter.afterSearchedOneItem(info);
            } else {
                // Each result is copied into a package entry with the same name, spec and barcode
                // fields for the dialog.
                List<NewPackageInfo> infos = StreamSupport.
                        stream(response.data).map((goods -> {
                            NewPackageInfo info = new NewPackageInfo();
                            info.goods_name = goods.goods_name;
                            info.spec_id = goods.spec_id;
                            info.spec_no = goods.spec_no;
                            info.spec_name = goods.spec_name;
                            info.barcode = goods.barcode;
                            info.spec_code = goods.spec_code;
                            return info;
                        })).collect(Collectors.toList());
                presenter.mView.popSelectDialog(infos, presenter.getString(R.string.goods_weighing_f_choose_packaging));
            }
        }
    }

}
