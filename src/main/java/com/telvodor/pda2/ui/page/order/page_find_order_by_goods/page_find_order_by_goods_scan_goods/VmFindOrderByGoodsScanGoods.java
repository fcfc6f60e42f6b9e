/*
 * Drives the scan-goods step of finding an order by goods. While scanningGoods is true, each
 * barcode goes to the base goods lookup, which ends in onGoodsSelected and a server search within
 * the current pick; otherwise the barcode is compared with the expected box number. Results are
 * applied through OrderFindResultAction, ScanErrorAction and StatusTextAction, and the same state
 * feeds the order info popup.
 */
package com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVmComponent;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsResponse;
import com.telvodor.pda2.library.bean.SortingInfoBean;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.presenter.network.NetError;
import com.telvodor.pda2.sound.SoundPlayer;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info.ComponentOrderInfo;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.component_order_info.VMOrderInfo;
import com.telvodor.pda2.ui.page.page_base_scan_goods.VmBaseScanGoods;
import com.telvodor.pda2.ui.widget.BarcodeInputDialog;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.MessageDialogs;
import com.telvodor.pda2.ui.widget.PopUp;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.ui.ToastUtils;
import app.util.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class VmFindOrderByGoodsScanGoods extends VmBaseScanGoods<VmFindOrderByGoodsScanGoods.ScreenState> {

    @Override
    protected ScreenState createState(Bundle argument) {
        ScreenState state = new ScreenState();
        state.pickInfo = JSON.parseObject(argument.getString("pickInfo"), SortingInfoBean.class);
        state.scaffoldItems = new ArrayList<>();
        state.scanningGoods = true;
        state.scaffoldItems.add(new Scaffold.MenuEntry(1, ContextHolder.getString(R.string.p_input_barcode)));
        state.loaded = true;
        state.title = "";
        state.message = ContextHolder.getString(R.string.transfer_billing_f_scan_goods_barcode_please);
        state.orderFinished = false;
        state.goods = new Goods();
        state.orderInfo = new OrderFindByGoods();
        state.orderInfo.goods_list = new ArrayList<>();
        state.maxNum = GoodsDataRepository.getInstance().getObjectOr("a43", 18);
        state.showSn = GoodsDataRepository.getInstance().getObjectOr("a42", false);
        state.pickComplete = false;
        state.skipBoxCheck = GoodsDataRepository.getInstance().getObjectOr("a38", false);
        state.requireBoxScan = GoodsDataRepository.getInstance().getObjectOr("a39", false);
        state.firstInfoType = GoodsDataRepository.getInstance().getObjectOr("a40", 0);
        state.secondInfoType = GoodsDataRepository.getInstance().getObjectOr("a41", 0);
        state.warehouse = GoodsDataRepository.getInstance().getCurrentWarehouse();
        return state;
    }

    @Override
    public void initScanState() {
        super.initScanState();
        scanState.goodsInfoType = GoodsDataRepository.getInstance().getObjectOr("a43", 18);
        scanState.showInStock = GoodsDataRepository.getInstance().getObjectOr("a42", false);
        scanState.multiSelect = true;
        scanState.popupShown = true;
    }

    @Override
    public void onGoodsSelected(Goods goods) {
        if(goods.is_suite == 1){
            LoadingDialogManager.setShowing(false);
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.p_not_support_packaged_goods));
            return;
        }

        if(!goods.isNotAllSN()){
            LoadingDialogManager.setShowing(false);
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.crash_sale_f_not_support_sn));
            return;
        }
        ScreenState state = getCurrentValue();
        // When the box check may be skipped, the target quantity is sent as "0"
        requestHelper.searchTradeForSearch(state.warehouse.warehouse_id,
                state.pickInfo.pick_id, goods.spec_id, state.skipBoxCheck ? "0" : goods.out_target_num)
                .done(response -> {
                    onPickResponse(goods, state, response);
                })
                .fail(this::onPickError);
    }

    /**
     * Records op 912, hides the loading dialog and applies OrderFindResultAction before giving
     * feedback. An alerting order plays cue 4 and shows its alert text in a dialog; otherwise a
     * toast combines up to two goods info texts with the box to use.
     */
    private void onPickResponse(Goods goods, ScreenState state, OrderFindByGoodsResponse response) {
        DCDBHelper.getInstants(appContext).addOp("912");
        LoadingDialogManager.setShowing(false);
        OrderFindByGoods orderInfo = response.data.trade_info;
        updateState(new OrderFindResultAction(goods, orderInfo, response, state));
        if (orderInfo.isAlert()) {
            SoundPlayer.getInstance(appContext).playCue(4);
            MessageDialogs.showMessageDialog(appContext, ContextHolder.getString(R.string.p_prompt), orderInfo.alert_message, ContextHolder.getString(R.string.p_ok));
        } else {
            String message = "";
            // An info type of 0 leaves that part out, so when both are 0 the toast holds only the
            // box text.
            if (state.firstInfoType != 0) {
                message += goods.getGoodsInfo(state.firstInfoType);
            }
            if (state.secondInfoType != 0) {
                message += goods.getGoodsInfo(state.secondInfoType);
            }
            // The wording mirrors the state message: in box-scan mode it asks for the box to be
            // scanned.
            if (state.requireBoxScan) {
                message = message + ContextHolder.getString(R.string.find_order_by_goods_f_please_scan_box) + orderInfo.box_no;
            } else {
                message = message + orderInfo.box_no + "号筐";
            }
            ToastUtils.getInstance().showAndLog(message);
        }
    }

    /**
     * Hides the loading dialog and lets ScanErrorAction show the error; scanningGoods is left
     * unchanged.
     */
    private void onPickError(NetError result){
        LoadingDialogManager.setShowing(false);
        updateState(new ScanErrorAction(result));
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        if (!getCurrentValue().scanningGoods) {
            onBoxScanned(barcode);
        } else if (getCurrentValue().pickComplete) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.find_order_by_goods_f_batch_finish));
        } else {
            super.onBarcodeScanned(barcode);
        }
    }

    /**
     * Compares the barcode with the order's box number, ignoring case; for example, box_no A12
     * accepts a12. Only a match records op 913 and returns to goods scanning; a mismatch keeps box
     * mode so the scan can be retried.
     */
    private void onBoxScanned(String barcode) {
        ScreenState state = getCurrentValue();
        if (!state.orderInfo.box_no.equalsIgnoreCase(barcode)) {
            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.find_order_by_goods_f_scan_box_error));
        } else {
            DCDBHelper.getInstants(appContext).addOp("913");
            updateState(StatusTextAction.INSTANCE);
        }
    }


    /**
     * Asks for confirmation and closes the page only from the dialog's done callback.
     */
    public boolean confirmQuit() {
        MessageDialogs.showMessageDialog(appContext, null,
                ContextHolder.getString(R.string.box_goods_code_f_sure_want_to_quit),
                ContextHolder.getString(R.string.p_ok),
                ContextHolder.getString(R.string.p_cancel))
                .done(result -> RouteUtil.closePage());
        return true;
    }

    public void exitPage() {
        RouteUtil.closePage();
    }

    /**
     * Opens a full-width popup at the bottom of the screen; its route "orderInfo" is resolved by
     * getComponent through the callback set here.
     */
    public void showOrderInfo() {
        PopUp popup = new PopUp();
        popup.setStyle(DialogFragment.STYLE_NORMAL, 0);
        popup.setRegisterEventBus(false);
        popup.setCallback(this);
        popup.setRoute("orderInfo");
        popup.setCanceledOnTouchOutside(true);
        popup.setWidth(appContext.getResources().getDisplayMetrics().widthPixels);
        popup.setGravity(Gravity.BOTTOM);
        popup.showInHost();
    }

    /**
     * The hint follows the current mode, goods barcode or box number, and the typed value goes
     * through onBarcodeScanned so it is routed exactly like a scan.
     */
    public boolean showBarcodeInput() {
        BarcodeInputDialog.showBarcodeInput(appContext,
                ContextHolder.getString(R.string.p_input_barcode),
                ContextHolder.getString(getCurrentValue().scanningGoods ? R.string.goods_f_input_barcode : R.string.find_order_by_goods_f_input_box_no))
                .done(value -> {
                    onBarcodeScanned(value);
                });
        return true;
    }

    @Override
    public BaseVmComponent getComponent(String route) {
        if ("orderInfo".equals(route)) {
            ComponentOrderInfo component = new ComponentOrderInfo();
            bindComponent(component, () -> {
                VMOrderInfo.OrderInfoState vm = new VMOrderInfo.OrderInfoState();
                vm.setOrderInfo(getCurrentValue().orderInfo);
                return vm;
            });
            return component;
        } else {
            return super.getComponent(route);
        }
    }

    /**
     * Mutable screen state shared by the actions, which change it in place and return it.
     */
    public static class ScreenState{
        public String title;
        public String message;
        public boolean loaded;
        public SortingInfoBean pickInfo;
        public Goods goods;
        public OrderFindByGoods orderInfo;
        public boolean orderFinished;
        public int maxNum;
        public boolean showSn;
        public boolean scanningGoods;
        /**
         * Set by a lookup result or by error code 10001; once true, goods scans are refused.
         */
        public boolean pickComplete;
        /**
         * When true, searches send "0" instead of the goods' out_target_num.
         */
        public boolean skipBoxCheck;
        public boolean requireBoxScan;
        public List<Scaffold.MenuEntry> scaffoldItems;
        protected int firstInfoType;
        protected int secondInfoType;
        protected Warehouse warehouse;
    }
}
