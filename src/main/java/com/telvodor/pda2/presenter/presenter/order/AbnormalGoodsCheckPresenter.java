/*
 * Lets the user check the goods of one sorting order in two list modes, switched by isOrder. A
 * scan is handled by the base class, and only while isOrder is true; it ends in
 * afterSearchedOneGoods, which picks the matching goods entry of the order and lists its
 * suite_detail rows. Tapping a row finds the order whose picklist_seq equals that row's cur_box_no
 * and lists that order's goods, which leaves order mode. Back returns to the suite_detail list.
 * initWithData must run first, because the search-result and item-click paths both read
 * mOrderDetail.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.bean.SortingOrderDetail;
import com.telvodor.pda2.library.presenter.IAbnormalGoodsCheckPresenter;
import com.telvodor.pda2.library.view.IAbnormalGoodsCheckView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsPresenter;

import java8.util.stream.StreamSupport;

public class AbnormalGoodsCheckPresenter extends BaseGoodsPresenter<IAbnormalGoodsCheckView> implements
        IAbnormalGoodsCheckPresenter {

    private SortingOrderDetail mOrderDetail;

    /**
     * True while the suite_detail list is shown and false while one order's goods list is shown;
     * scans, item clicks and back handling all check it.
     */
    private boolean isOrder = true;
    private Goods curGoods = null;


    public AbnormalGoodsCheckPresenter(IAbnormalGoodsCheckView view) {
        super(view);
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Matching is by spec_no only: with duplicates the first entry in goods_collect wins, and
        // no match leaves curGoods null.
        curGoods = StreamSupport.stream(mOrderDetail.goods_collect).filter(goods1 -> goods1.spec_no.equals(goods.spec_no)).findFirst().orElse(null);
        if(curGoods == null){
            mView.toast(getString(R.string.check_goods_f_not_in_order));
            ((IAbnormalGoodsCheckView)mView).showGoodsList(null);
        }else{
            ((IAbnormalGoodsCheckView)mView).showOrderList(curGoods.suite_detail);
        }
    }

    @Override
    public void initWithData(Bundle bundle) {
        mOrderDetail = bundle.getParcelable("order");
        mView.showOrderInfo(getString(R.string.check_goods_f_separate_order_no_colon) + mOrderDetail.picklist_no
                + "\n" + getString(R.string.check_goods_f_car_no_colon) + mOrderDetail.car_no);
    }

    @Override
    public boolean onBackPressed() {
        if(isOrder){
            // Returning false leaves the back press unhandled here.
            return false;
        }
        isOrder = true;
        ((IAbnormalGoodsCheckView)mView).showOrderList(curGoods.suite_detail);
        return true;
    }

    @Override
    public void onScanBarcode(String barcode) {
        if(isOrder) {
            super.onScanBarcode(barcode);
        }
    }

    @Override
    public void onOrderItemClick(int position) {
        if(!isOrder) return;
        // The row's cur_box_no is compared with picklist_seq, e.g. a row with cur_box_no 3 opens
        // the order whose picklist_seq is 3.
        int box_no = curGoods.suite_detail.get(position).cur_box_no;
        SortingOrder curOrder = StreamSupport.stream(mOrderDetail.stockout_order_list).filter(sortingOrder ->
                sortingOrder.picklist_seq == box_no).findFirst().orElse(null);
        if(curOrder == null){
            mView.toast(getString(R.string.check_goods_f_order_info_error));
        }else{
            isOrder = false;
            ((IAbnormalGoodsCheckView)mView).showGoodsList(curOrder.goods_list);
        }
    }
}
