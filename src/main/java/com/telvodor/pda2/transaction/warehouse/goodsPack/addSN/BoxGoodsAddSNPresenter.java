/*
 * Keeps the SN list for one goods in step with the goods itself. initWithData reads "goods",
 * "index" and "warehouse" from the arguments and passes them to the view. A scan calls pdSnInsert,
 * which rejects duplicates locally and otherwise asks the repository to check the SN, and
 * SnAddCallback applies the answer. pdSnDelete removes an SN by position. snList and
 * goods.snInfoList are edited at the same indices, and each change moves check_num by one.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.BoxGoodsAddSNView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BoxGoodsAddSNPresenter extends BasePresenter2<BoxGoodsAddSNView> {
    private Goods goods;
    private int goodsIndex = -1;
    /**
     * Package-visible so SnAddCallback can add accepted SNs at the front. Newest entries come
     * first, in the same order as goods.snInfoList.
     */
    final List<SnInfo> snList = new ArrayList();

    public BoxGoodsAddSNPresenter(BoxGoodsAddSNView view) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
    }

    /**
     * These static accessors let SnAddCallback reach the view held by the base presenter.
     */
    public static final BoxGoodsAddSNView access$getMView$p(BoxGoodsAddSNPresenter presenter) {
        return presenter.mView;
    }

    public static final void access$setMView$p(BoxGoodsAddSNPresenter presenter, BoxGoodsAddSNView mView) {
        presenter.mView = mView;
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // With a null bundle nothing is shown and goods stays null, so scanned SNs are never sent
        // to the repository.
        if (bundle != null) {
            this.goods = (Goods) bundle.getParcelable("goods");
            this.goodsIndex = bundle.getInt("index");
            this.mWarehouse = (Warehouse) bundle.getParcelable("warehouse");
            this.mView.setGoodsIndex(this.goodsIndex);
            Goods goods = this.goods;
            if (goods != null) {
                this.mView.setGoodsInfo(goods);
                Goods goods2 = this.goods;
                if (goods2 != null) {
                    // A goods with no SN list gets an empty one here, so later inserts and
                    // removals on snInfoList have a list to change.
                    if (goods2.snInfoList == null) {
                        goods2.snInfoList = new ArrayList<>();
                    }
                    ArrayList<SnInfo> snInfoList = goods2.snInfoList;
                    Intrinsics.checkNotNullExpressionValue(snInfoList, "g.snInfoList");
                    // Both lists start with the same entries in the same order, which the
                    // index-based delete relies on.
                    this.snList.addAll(snInfoList);
                    this.mView.refreshList(this.snList);
                }
            }
        }
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // Null barcodes are ignored.
        if (barcode != null) {
            pdSnInsert(barcode);
        }
    }

    private final void pdSnInsert(String sn) {
        boolean alreadyAdded;
        List<SnInfo> list = this.snList;
        // An SN that is already in the list is rejected without asking the server
        if (!(list instanceof Collection) || !list.isEmpty()) {
            // Each SnInfo.getSn is compared with the scanned text using null-safe equality. For
            // example, with list [A, B] a scan of "B" sets alreadyAdded, shows the toast and sends
            // no request.
            Iterator<SnInfo> it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    alreadyAdded = false;
                    break;
                } else if (Intrinsics.areEqual(it.next().getSn(), sn)) {
                    alreadyAdded = true;
                    break;
                }
            }
        } else {
            alreadyAdded = false;
        }
        if (alreadyAdded) {
            this.mView.toast(getString(R.string.other_stock_in_step_f_already_add_same_sn_code));
            return;
        }
        Goods goods = this.goods;
        // The loading view is shown before the request and hidden again in
        // SnAddCallback.handleSuccess.
        if (goods != null) {
            this.mView.showLoadingView(true);
            this.mRepository.checkNewBoxingSn(sn, goods.spec_id, this.mWarehouse.warehouse_id, new SnAddCallback(goods, this, sn));
        }
    }

    public final void pdSnDelete(int position) {
        // position must be valid in both lists. For example, deleting row 0 removes the newest SN
        // from each list and lowers check_num by 1 before the view gets the new count.
        this.snList.remove(position);
        Goods goods = this.goods;
        if (goods != null) {
            goods.subtractCheckNum("1");
            goods.snInfoList.remove(position);
            String checkNum = goods.check_num;
            Intrinsics.checkNotNullExpressionValue(checkNum, "g.check_num");
            this.mView.setSNNum(checkNum);
            this.mView.refreshList(this.snList);
        }
    }
}
