/*
 * Filters the goods returned by a search against the presenter's package list and acts on what
 * remains. With no match it reports not found. A single match goes to afterSearchedOneItem, and
 * several matches open a selection dialog. The goods are turned into PackageInfo objects that
 * carry only name and spec_id.
 */
package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.view.IGoodsWeightView;

import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

/*package-local*/ class SearchGoodsCallback extends BasePresenter2<IGoodsWeightView>.PresenterCallback<GoodsResponse> {

    /**
     * Passed on to searchNoGoods when nothing usable is found.
     */
    private final String searchKey;
    final WeighGoodsPresenter outer;

    SearchGoodsCallback(WeighGoodsPresenter weighGoodsPresenter, String searchKey) {
        weighGoodsPresenter.super();
        outer = weighGoodsPresenter;
        this.searchKey = searchKey;
    }

    @Override
    public void handleSuccess(GoodsResponse goodsResponse) {
        outer.mView.showLoadingView(false);
        if (goodsResponse.data == null) {
            outer.searchNoGoods(searchKey);
            return;
        }
        // Removes unknown goods from the response list in place; index-- keeps the element that
        // slides into the freed slot from being skipped, e.g. in [A,B,C] with B unknown, B is
        // removed at index 1, index drops to 0, then C is checked at index 1.
        for (int index = 0; index < goodsResponse.data.size(); index++) {
            boolean isExist = false;
            for (PackageInfo packageInfo : outer.mPackageInfos) {
                if (packageInfo.spec_id.equals(goodsResponse.data.get(index).spec_id)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                goodsResponse.data.remove(index);
                index--;
            }
        }
        if (goodsResponse.data.size() == 0) {
            outer.searchNoGoods(searchKey);
        } else if (goodsResponse.data.size() == 1) {
            // afterSearchedOneItem looks this spec_id up again in mPackageInfos and selects that
            // list entry, not this new object.
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.name = goodsResponse.data.get(0).goods_name;
            packageInfo.spec_id = goodsResponse.data.get(0).spec_id;
            outer.afterSearchedOneItem(packageInfo);
        } else {
            // Several matches are mapped in order and offered to the user; the chosen one is
            // expected back through the view.
            List<PackageInfo> packageInfos = StreamSupport.stream(goodsResponse.data)
                    .map(goods -> {
                        PackageInfo packageInfo = new PackageInfo();
                        packageInfo.name = goods.goods_name;
                        packageInfo.spec_id = goods.spec_id;
                        return packageInfo;
                    }).collect(Collectors.toList());
            outer.mView.popSelectDialog(packageInfos, outer.getString(R.string.goods_weighing_f_choose_packaging));
        }
    }
}
