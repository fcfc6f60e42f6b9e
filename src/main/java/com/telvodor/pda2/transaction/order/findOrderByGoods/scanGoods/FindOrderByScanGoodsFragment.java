/*
 * Drives the scan page of the find-order-by-goods flow. The presenter named by getPresenterKey
 * calls back through FindOrderByScanGoodsView to fill the found order and box, the goods list, the
 * batch and sorting progress and the two message lines. initViews binds every view and the adapter
 * before it hands the pending arguments to presenter.initWithData. The order from the latest
 * setOrderFindByGoods call is kept in currentOrder and read when the order line is tapped. Both
 * dialog methods store their dialog in the inherited alertDialog field, and a dismiss listener
 * sets that field back to null.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;
import com.telvodor.pda2.library.bean.SortingInfoBean;
import com.telvodor.pda2.library.view.FindOrderByScanGoodsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

/**
 * Find order by goods, scan page: goods are scanned against the bound pick task ("pickInfo"); the
 * presenter finds the order and its box, which is shown here with the order's goods. Tapping the
 * order line opens BottomDetailDialog with the order details.
 */
public class FindOrderByScanGoodsFragment extends BaseFragment2<FindOrderByScanGoodsPresenter> implements FindOrderByScanGoodsView {

    /**
     * Shows the pick number and the unpicked/total counts. Its visibility is switched by
     * setShowBatchInfo, and its text only changes when sortingInfo gets a non-null bean.
     */
    private TextView tvSortingInfo;
    private TextView tvOperationMsg;
    private TextView tvNumMsg;
    private TextView tvOrderInfo;
    private TextView tvBatchInfo;
    /**
     * Created in initViews. refreshList must not run before then, or it would use a null adapter.
     */
    private ScanGoodsAdapter goodsAdapter;
    /**
     * Null until the presenter reports an order, and set back to null when setOrderFindByGoods
     * receives null. showOrderDetail does nothing while it is null.
     */
    private OrderFindByGoods currentOrder;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.find_order_by_goods_f_title));
        tvSortingInfo = view.findViewById(R.id.tv_sorting_info);
        tvOperationMsg = view.findViewById(R.id.tv_operation_msg);
        tvNumMsg = view.findViewById(R.id.tv_num_msg);
        tvOrderInfo = view.findViewById(R.id.tv_order_info);
        tvBatchInfo = view.findViewById(R.id.tv_batch_info);
        RecyclerView rvGoods = view.findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        goodsAdapter = new ScanGoodsAdapter();
        rvGoods.setAdapter(goodsAdapter);
        tvOrderInfo.setOnClickListener(v -> showOrderDetail());
        // Called last so that every view field and the adapter exist before the presenter can
        // start calling back.
        presenter.initWithData(getPendingArguments());
    }

    /**
     * A tap before any order is found, or after the order was cleared, is ignored rather than
     * opening an empty detail dialog.
     */
    private void showOrderDetail() {
        if (currentOrder != null) {
            BottomDetailDialog.factory.newInstance(currentOrder).show(getChildFragmentManager());
        }
    }

    @Override
    public void refreshList(List<OrderFindByGoodsBaseGoods> goodsList) {
        goodsAdapter.setItems(goodsList);
    }

    @Override
    public void setOrderFindByGoods(OrderFindByGoods orderFindByGoods, Goods goods) {
        currentOrder = orderFindByGoods;
        // The order and box numbers are joined with two spaces. For example, trade_no "T1" and
        // box_no "B2" give "T1  B2". A null order blanks the line.
        tvOrderInfo.setText(orderFindByGoods == null ? "" : orderFindByGoods.trade_no + "  " + orderFindByGoods.box_no);
    }

    @Override
    public void setOrderFinish(boolean isOrderFinish) {
        // Only the view's selected state marks a finished order. The text is left unchanged, so
        // how it looks depends on the layout's state drawables.
        tvOrderInfo.setSelected(isOrderFinish);
    }

    @Override
    public void setBatchFinish(boolean isBatchFinish) {
        // An unfinished batch blanks the label instead of showing a second message.
        tvBatchInfo.setText(isBatchFinish ? getString(R.string.find_order_by_goods_f_batch_finish) : "");
    }

    @Override
    public void showSelectGoodsDialog(ArrayList<Goods> scanCodeList, Function1<? super Integer, Unit> callBack) {
        // Names are built in the same order as scanCodeList, so the index passed to callBack is an
        // index into that list. With two goods, tapping the second name invokes callBack(1).
        List<String> names = new ArrayList<>();
        for (Goods goods : scanCodeList) {
            names.add(goods.goods_name + " " + goods.spec_name);
        }
        // This replaces whatever the shared alertDialog field held. The dismiss listener clears
        // the field again, so the field is null while no dialog is showing.
        alertDialog = new AlertDialog.Builder(getSelf())
                .setItems(names.toArray(new String[0]), (dialog, which) -> callBack.invoke(which))
                .setOnDismissListener(dialog -> alertDialog = null)
                .create();
        alertDialog.show();
    }

    @Override
    public void setOperationMsg(String operationMsg) {
        tvOperationMsg.setText(operationMsg);
    }

    @Override
    public void setNumMsg(String numMsg) {
        tvNumMsg.setText(numMsg);
    }

    @Override
    public void setShowBatchInfo(boolean batchInt) {
        // This switches tvSortingInfo, not tvBatchInfo. The batch label is controlled only by
        // setBatchFinish.
        tvSortingInfo.setVisibility(batchInt ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sortingInfo(SortingInfoBean sortingInfoBean) {
        // A null bean leaves the previous text. For example, pick_no "P1" with 3/10 orders and
        // 5/20 goods unpicked gives "P1  3/10  5/20".
        if (sortingInfoBean != null) {
            tvSortingInfo.setText(sortingInfoBean.pick_no + "  " + sortingInfoBean.order_unpick + "/" + sortingInfoBean.order_total
                    + "  " + sortingInfoBean.goods_unpick + "/" + sortingInfoBean.goods_total);
        }
    }

    @Override
    public void alertNotice(String cancelOrderNotice, String errorOrderCode, Function1<? super AlertDialog.Builder, Unit> callBack) {
        // The dismiss listener is set before callBack receives the builder. This lets the caller
        // add buttons or other settings before create(), and the listener would only be lost if
        // the caller replaces it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getSelf())
                .setTitle(cancelOrderNotice)
                .setMessage(errorOrderCode)
                .setOnDismissListener(dialog -> alertDialog = null);
        callBack.invoke(builder);
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getIdentity() {
        return 227;
    }

    @Override
    public String getPresenterKey() {
        // This string is the fully qualified name of FindOrderByScanGoodsPresenter, the same value
        // the other pages obtain with class.getName().
        return "com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods.FindOrderByScanGoodsPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_order_by_scan_goods;
    }
}
