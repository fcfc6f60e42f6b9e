/*
 * Runs stock-in for one product order, with showGoodsList as the shared state behind every step.
 * initWithData reads process_id and loads the order detail into the list, which the view shows.
 * Each scan finds a goods by barcode and adds one to its check_num, never past expect_num, then
 * refreshes that row and the checked total. commit submits a field map for every goods with a
 * positive check_num and closes the page on success. A row click opens page 2, which the fragment
 * maps to the goods edit page.
 */
package com.telvodor.pda2.transaction.stockin.product.productStockIn;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ProductOrderDetail;
import com.telvodor.pda2.library.bean.PurchaseStockGoods;
import com.telvodor.pda2.library.view.ProductOrderStockInView;
import com.telvodor.pda2.ext.CommonExtKt;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ProductOrderStockInPresenter extends BasePresenter2<ProductOrderStockInView>{
    public ProductOrderStockInPresenter(ProductOrderStockInView mView) {
        super(mView);
    }

    /**
     * One list instance is cleared and refilled, never replaced, so the reference passed to
     * refreshList stays the same; positions given to notifyItemChange and itemClickEditGoods index
     * into it.
     */
    final List<PurchaseStockGoods> showGoodsList=new ArrayList<>();

    /**
     * Copied from the last loaded detail and null before any load; they are passed on to the edit
     * page.
     */
    String warehouseNo;
    String warehouseId;


    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // The list is empty before the detail loads or when the order has no goods, so scans then
        // only toast.
        if (showGoodsList.isEmpty()){
            mView.toast(getString(R.string.performance_register_no_data));
        }else{
            checkGoods(barcode);
        }
    }

    private void checkGoods(String barcode) {
        // The first goods whose barcode equals the scan wins; Objects.equals also matches a null
        // scan to a goods with a null barcode.
        Iterator<PurchaseStockGoods> iterator=showGoodsList.iterator();
        PurchaseStockGoods ps=null;
        while (iterator.hasNext()){
            PurchaseStockGoods po=iterator.next();
            if (Objects.equals(po.barcode,barcode)){
                ps=po;
                break;
            }
        }
        if(ps==null){
            mView.toast(getString(R.string.arrived_goods_f_goods_not_include_in_bill_list));
            return;
        }
        // For example, with expect_num "5": check_num "4" gives 4+1=5, not above 5, so it is
        // accepted, while check_num "5" gives 6 and is rejected.
        if (checkNumOverNum(ps,"1")){
            mView.toast(getString(R.string.product_stock_in_check_num_notice));
            return;
        }
        ps.addCheckNum("1");
        // The row is refreshed and the total recomputed only when indexOf finds the goods.
        int position=showGoodsList.indexOf(ps);
        if (position>=0){
            mView.notifyItemChange(position);
            computeCheckedNum();
        }
    }

    private boolean checkNumOverNum(Goods goods, String num){
        // Both counts must be decimal strings, since new BigDecimal throws on null or non-numeric
        // text.
        BigDecimal result=new BigDecimal(goods.check_num).add(new BigDecimal(num));
        return result.compareTo(new BigDecimal(goods.expect_num))>0;
    }

    private void computeCheckedNum(){
        // collectionSizeOrDefault only sets the starting capacity, here the list size.
        List<String> stringList= new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(showGoodsList,10));
        for (PurchaseStockGoods goods:showGoodsList){
            stringList.add(goods.check_num);
        }
        int result=0;
        for (String s:stringList){
            // The total is summed as an int and sent to the view as a string.
            result+= CommonExtKt.toIntOrZero(s);
        }
        mView.setCheckNum(String.valueOf(result));
    }
    /**
     * Set from process_id and used both to load the detail and to submit.
     */
    private String orderId;
    private static final class LoadDetailCallback extends BasePresenter2<ProductOrderStockInView>.PresenterCallback<DataResponse<ProductOrderDetail>>{
        final ProductOrderStockInPresenter presenter;
        LoadDetailCallback(ProductOrderStockInPresenter presenter) {
            // As in the other callbacks, presenter.super() binds the inherited inner
            // PresenterCallback to this presenter.
            presenter.super();
            this.presenter =presenter;
        }

        @Override
        public void handleSuccess(DataResponse<ProductOrderDetail> response) {
            presenter.mView.showLoadingView(false);
            // The list is cleared before the null checks, so a null response or null data leaves
            // it empty and stale rows are dropped.
            presenter.showGoodsList.clear();
            if (response != null) {
                if (response.data != null) {
                    presenter.warehouseNo=response.data.warehouseNo;
                    presenter.warehouseId=response.data.warehouseId;
                    presenter.mView.setSumInNum(CommonExtKt.toIntegerString(response.data.totalNum));
                    if (response.data.goodsList!=null&&!response.data.goodsList.isEmpty()){
                        for (PurchaseStockGoods item : response.data.goodsList){
                            // The temp prices are seeded as doubles from the price strings before
                            // the goods join the list; commit sends both forms.
                            item.temp_cost_price=CommonExtKt.toDoubleOrZero(item.cost_price);
                            item.temp_retail_price=CommonExtKt.toDoubleOrZero(item.retail_price);
                        }
                        presenter.showGoodsList.addAll(response.data.goodsList);
                    }
                }
            }
            // Runs on every response, so the view always shows the current list contents.
            presenter.mView.refreshList(presenter.showGoodsList);
        }
    }


    private void queryGoodsListByOrderId(String orderId){
        // Hidden again in LoadDetailCallback.handleSuccess.
        mView.showLoadingView(true);
        mRepository.getStockinProcessDetail(orderId,new LoadDetailCallback(this));
    }

    public void commit(){
        // An empty list returns with no message.
        if(showGoodsList.isEmpty()){
            return;
        }
        // Taken from the first goods before filtering and sent as the order-level value; each item
        // also sends its own modified.
        String modify=kotlin.collections.CollectionsKt.first(showGoodsList).modified;
        List<PurchaseStockGoods> checkedList=new ArrayList<>();
        // check_num must not be null here, since length() is called on it.
        for (PurchaseStockGoods purchaseStockGoods : showGoodsList) {
            // 只提交已验数量大于 0 的商品
            if (purchaseStockGoods.check_num.length()>0&&CommonExtKt.toIntOrZero(purchaseStockGoods.check_num)>0) {
                checkedList.add(purchaseStockGoods);
            }
        }
        Collection collection=new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(checkedList,10));
        for (PurchaseStockGoods purchaseStockGoods : checkedList) {
            // Keys are the field names sent to submitStockinProcess; num carries check_num.
            collection.add(MapsKt.mutableMapOf(
                    TuplesKt.to("unit_ratio",purchaseStockGoods.unit_ratio),
                    TuplesKt.to("num",purchaseStockGoods.check_num),
                    TuplesKt.to("src_order_detail_id",purchaseStockGoods.src_order_detail_id),

                    TuplesKt.to("spec_id",purchaseStockGoods.spec_id),
                    TuplesKt.to("batch_id",purchaseStockGoods.batch_id),
                    TuplesKt.to("position_id",purchaseStockGoods.position_id),
                    TuplesKt.to("position_no",purchaseStockGoods.position_no),
                    TuplesKt.to("expire_date",purchaseStockGoods.expire_date),
                    TuplesKt.to("production_date",purchaseStockGoods.production_date),

                    TuplesKt.to("unit_id",purchaseStockGoods.unit_id),
                    TuplesKt.to("base_unit_id",purchaseStockGoods.base_unit_id),
                    TuplesKt.to("modified", purchaseStockGoods.modified),
                    TuplesKt.to("expect_num",purchaseStockGoods.expect_num),

                    TuplesKt.to("validity_days",purchaseStockGoods.validity_days),
                    TuplesKt.to("temp_retail_price",purchaseStockGoods.temp_retail_price),
                    TuplesKt.to("retail_price",purchaseStockGoods.retail_price),
                    TuplesKt.to("temp_cost_price",purchaseStockGoods.temp_cost_price),
                    TuplesKt.to("remark",purchaseStockGoods.remark),
                    TuplesKt.to("cost_price",purchaseStockGoods.cost_price)

            ));
        }
        List list=kotlin.collections.CollectionsKt.toMutableList(collection);
        // An empty list means no goods has a positive check_num, so the user is asked to scan
        // goods and nothing is sent.
        if (list.isEmpty()){
            mView.toast(getString(R.string.goods_f_scan_goods_please));
        }else{
            mView.showLoadingView(true);
            // Loading is hidden in CommitCallback.handleSuccess.
            mRepository.submitStockinProcess(orderId, modify, list, new CommitCallback(this));
        }
    }

    public void itemClickEditGoods(int position){
        // position must be a valid index into showGoodsList, or get throws.
        mView.goFragmentSafe(2,
                BundleKt.bundleOf(
                        TuplesKt.to("goods",showGoodsList.get(position)),
                        TuplesKt.to("selWareHouseId",warehouseId),
                        TuplesKt.to("selWareHouseNo",warehouseNo)
                )
        );
    }

    /**
     * Toasts the returned text when present and then closes the page.
     */
    private static final class CommitCallback extends BasePresenter2<ProductOrderStockInView>.PresenterCallback<DataResponse<String>>{
        final ProductOrderStockInPresenter presenter;

        CommitCallback(ProductOrderStockInPresenter presenter) {
            presenter.super();
            this.presenter = presenter;
        }

        @Override
        public void handleSuccess(DataResponse<String> response) {
            presenter.mView.showLoadingView(false);
            if (response != null) {
                if (response.data != null) {
                    presenter.mView.toast(response.data);
                }
            }
            // endSelf runs even when the response or its data is null.
            presenter.mView.endSelf();
        }
    }

    @Override
    public void initWithData(Bundle bundle) {
        super.initWithData(bundle);
        // Without a bundle or a process_id nothing loads, so the list stays empty.
        if (bundle!=null){
            orderId=bundle.getString("process_id");
            if (orderId!=null){
                queryGoodsListByOrderId(orderId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the list and recomputes the total on each resume, so the page shows the current
        // check_num values.
        mView.refreshList(showGoodsList);
        computeCheckedNum();
    }
}
