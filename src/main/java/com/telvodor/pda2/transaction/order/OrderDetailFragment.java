/*
 * Shows one order found by barcode: a header of order fields and, below it, the order's goods
 * list. The presenter calls setOrderListData, which stores the TradeInfo, fills the header, builds
 * a fresh OrderListAdapter using the decimal-count setting, and makes the checkout menu item
 * visible. Choosing checkout for an order whose status is 95 or 110 passes the TradeInfo under
 * "trade_info" to page 0, which getPage turns into an OrderCheckoutFragment. The paused flag and
 * the stored tradeInfo together decide whether a recreated menu shows checkout. The fragment stays
 * registered on EventBus from onViewCreated until onDestroyView.
 */
package com.telvodor.pda2.transaction.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.OrderListAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TradeInfo;
import com.telvodor.pda2.library.view.IIOrderDetailsView;
import com.telvodor.pda2.presenter.presenter.order.OrderDetailPresenter;
import com.telvodor.pda2.prefs.ErpSettings;

import app.util.DecimalMath;
import app.util.EventBus;
import app.util.StringMasker;

import java.util.List;

/**
 * 订单详情前端Fragment
 */
@SuppressLint("NonConstantResourceId")
public class OrderDetailFragment extends BaseFragment2<OrderDetailPresenter> implements IIOrderDetailsView {

    /**
     * Refers to the same list as tradeInfo.goods_list and is handed directly to the adapter.
     */
    public List<Goods> goodsList;

    //orderList
    ListView goodsListView;
    /**
     * The ListView shows this view whenever it has no rows, so the scan prompt stays visible until
     * an order is loaded.
     */
    TextView emptyView;

    //header
    @BindView(R.id.order_no)
    TextView orderNo;

    @BindView(R.id.order_status)
    TextView orderStatus;

    @BindView(R.id.goods_type)
    TextView goodsType;

    @BindView(R.id.goods_count)
    TextView goodsCount;

    @BindView(R.id.receiver_name)
    TextView receiverName;

    @BindView(R.id.receiver_address)
    TextView receiverAddress;

    @BindView(R.id.receiver_tell)
    TextView receiverTell;

    @BindView(R.id.receiver_area)
    TextView receiverArea;

    @BindView(R.id.warehouse_name)
    TextView warehouseName;

    @BindView(R.id.logistics_name)
    TextView logisticsName;

    @BindView(R.id.buyer_message)
    TextView buyerMessage;

    @BindView(R.id.seller_remark)
    TextView sellerRemark;

    /**
     * 商品封装在其中
     */
    TradeInfo tradeInfo;

    /**
     * Set to true by onPause and never reset; onCreateOptionsMenu combines it with tradeInfo.
     */
    boolean paused = false;

    /**
     * 初始化订单列表及其headerView
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.order_details_f_title));
        flags = 12;
        goodsListView = view.findViewById(R.id.orderList);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setText(getString(R.string.order_details_f_scan_barcode_query_order_detail));
        // The empty view is set before any adapter exists, so the prompt appears on first display.
        goodsListView.setEmptyView(emptyView);
        // The header is added before any adapter is set, which is the order older ListView
        // versions require.
        goodsListView.addHeaderView(createHeaderView());
    }

    /**
     * 创建headerView
     *
     * @return View 该页面的headerView
     */
    private View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_order_query, goodsListView, false);
        // Binds the header fields against the header view rather than the fragment root, because
        // their ids exist only in the header layout.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 绑定订单列表
     *
     * @param tradeInfo 订单对象
     */
    @Override
    public void setOrderListData(TradeInfo tradeInfo) {
        // A null TradeInfo changes nothing; the previous order and the menu state stay as they
        // were.
        if (tradeInfo != null) {
            this.tradeInfo = tradeInfo;
            goodsList = tradeInfo.goods_list;

            bindTradeInfo(tradeInfo);

            // The decimal setting is read on every load, so a changed preference takes effect for
            // the next order scanned.
            boolean decimalEnabled = ErpSettings.isDecimalCountEnabled(getSelf());
            // Each order gets a new adapter that replaces the old one, instead of the old adapter
            // being updated.
            OrderListAdapter orderListAdapter = new OrderListAdapter(getSelf(), goodsList);
            orderListAdapter.setRawQuantity(decimalEnabled);
            goodsListView.setAdapter(orderListAdapter);

            // This needs optionsMenu to already exist from onCreateOptionsMenu before the first
            // order arrives.
            optionsMenu.findItem(R.id.action_checkout).setVisible(true);
        }
    }


    /**
     * 绑定订单信息
     *
     * @param tradeInfo 订单对象
     */
    private void bindTradeInfo(TradeInfo tradeInfo) {
        orderNo.setText(tradeInfo.trade_no);
        // The status arrives as text. Integer.parseInt throws NumberFormatException for
        // non-integer text such as "" or "95.0".
        int status = Integer.parseInt(tradeInfo.status);
        orderStatus.setText(getStatusText(status));
        goodsType.setText(tradeInfo.goods_type_count);
        goodsCount.setText(tradeInfo.goods_count);
        // Receiver name, address and mobile go through StringMasker helpers before display; the
        // area and the other fields are shown as received.
        receiverName.setText(StringMasker.maskName(tradeInfo.receiver_name));
        receiverAddress.setText(StringMasker.maskTail(tradeInfo.receiver_address));
        receiverArea.setText(tradeInfo.receiver_area);
        receiverTell.setText(StringMasker.maskCenterFour(tradeInfo.receiver_mobile));
        warehouseName.setText(tradeInfo.warehouse_name);
        logisticsName.setText(tradeInfo.logistics_name);
        buyerMessage.setText(tradeInfo.buyer_message);
        sellerRemark.setText(tradeInfo.cs_remark);
    }

    /**
     * @param status 订单状态
     * @return 订单状态的描述，未知状态返回空串
     */
    private String getStatusText(int status) {
        // For example, 95 gives the delivered text and 60 falls through to "". Only the ten codes
        // listed here have a description.
        switch (status) {
            case 5:
                return getString(R.string.order_status_cancelled);
            case 50:
                return getString(R.string.order_status_to_be_reviewed);
            case 55:
                return getString(R.string.order_status_reviewed);
            case 95:
                return getString(R.string.order_status_delivered);
            case 100:
                return getString(R.string.order_status_signed_in);
            case 105:
                return getString(R.string.order_status_partial_payment);
            case 110:
                return getString(R.string.order_status_completed);
            case 113:
                return getString(R.string.order_status_abnormal_delivery);
            case 115:
                return getString(R.string.order_status_failed_to_return);
            case 120:
                return getString(R.string.order_status_successful_to_return);
        }
        return "";
    }

    /**
     * return page with PageIndex
     *
     * @param index MVPFragmentView-index
     * @return 复核页面
     */
    @Override
    public MVPFragmentView getPage(int index) {
        // The index is ignored. Every index returns a new OrderCheckoutFragment, so
        // goFragmentSafe(0, ...) opens checkout.
        return new OrderCheckoutFragment();
    }

    @Override
    public int getIdentity() {
        return 60;
    }

    @Override
    public String getPresenterKey() {
        // The presenter is named by a plain string, so a class rename is not caught by the
        // compiler.
        return "com.telvodor.pda2.presenter.presenter.order.OrderDetailPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_stails;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_order_checkout, menu);
        super.onCreateOptionsMenu(menu, inflater);
        // Once the page has paused with an order loaded, the item starts visible; otherwise it
        // stays hidden until setOrderListData shows it.
        menu.findItem(R.id.action_checkout).setVisible(paused && tradeInfo != null);
    }

    /**
     * 仅状态为95或110的订单可进入复核页面
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_checkout:
                // For example, status "95" or "110" opens checkout, while "55" only shows the
                // not-shipped toast. tradeInfo is read without a null check.
                if (DecimalMath.compare("95", tradeInfo.status) == 0
                        || DecimalMath.compare("110", tradeInfo.status) == 0)
                {
                    Bundle checkoutGoodsBundle = new Bundle();
                    // The order travels as a Parcelable under "trade_info"; the receiving side
                    // must read that same key.
                    checkoutGoodsBundle.putParcelable("trade_info", tradeInfo);
                    goFragmentSafe(0, checkoutGoodsBundle);
                } else {
                    toast(getString(R.string.order_details_f_not_shipments));
                }
                return true;
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause runs first, then the flag records that the page has been paused at least
        // once.
        paused = true;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, matching the registration in onViewCreated, so
        // each view lifetime registers exactly once.
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

}
