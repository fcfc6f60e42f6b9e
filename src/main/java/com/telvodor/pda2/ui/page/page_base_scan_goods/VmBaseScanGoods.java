/*
 * A base view model for screens that look up goods by scanned barcode. Each scan shows a loading
 * dialog and queries goods for that barcode in the current warehouse. An empty result shows a
 * not-found toast, and a single match goes straight to the subclass's onGoodsSelected. Several
 * matches are stored in scanState and offered in a popup with the route selectGoods, which
 * getComponent answers with a selection component. initScanState runs when the lifecycle is ready
 * and fills scanState.
 */
package com.telvodor.pda2.ui.page.page_base_scan_goods;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVmComponent;
import com.telvodor.pda2.arch.mvvm.ComponentViewModel;
import com.telvodor.pda2.arch.mvvm.StateViewModel;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.ComponentBaseScanSelectGoods;
import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.VMBaseScanSelectGoods;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.PopUp;

import app.ui.ToastUtils;
import app.util.ContextHolder;
import app.util.collect.ListUtils;

import app.prefs.SettingsManager;

import java.util.List;

public abstract class VmBaseScanGoods<T> extends StateViewModel<T> {
    /**
     * Shared by the request path and the selection component's state supplier; initScanState
     * resets it.
     */
    public ScanState scanState = new ScanState();

    private void handleGoodsResponse(GoodsResponse response) {
        List<Goods> goodsList = response.data;

        if (ListUtils.isEmpty(goodsList)) {

            LoadingDialogManager.setShowing(false);

            ToastUtils.getInstance().showAndLog(ContextHolder.getString(R.string.stockout_examine_f_not_fount_goods_info));

        } else {
            // When popupShown is off, the loading dialog closes here for every non-empty result.
            // When it is on, the dialog closes only in the branch that opens the selection popup.
            if (!scanState.popupShown) {
                LoadingDialogManager.setShowing(false);
            }
            if (goodsList.size() == 1) {

                onGoodsSelected(goodsList.get(0));

            } else {

                if (scanState.popupShown) {
                    LoadingDialogManager.setShowing(false);
                }

                // The list is stored so that the selection component's state supplier can read it.
                scanState.goods = goodsList;


                PopUp popUp = new PopUp();
                popUp.setRegisterEventBus(false);
                popUp.setCallback(this);
                popUp.setRoute("selectGoods");
                popUp.setCanceledOnTouchOutside(false);
                popUp.setBackgroundColor(0x00000000);
                popUp.showInHost();
            }
        }
    }

    private void requestGoods(String input) {
        LoadingDialogManager.setShowing(true);
        // The warehouse number is read from scanState, so initScanState must have set a non-null
        // warehouse before the first scan. The third query argument is passed as empty.
        requestHelper.querySpecInfosObservable(input, scanState.warehouse.warehouse_no, "")
                .done(response -> {
                    handleGoodsResponse(response);
                });
    }

    @Override
    public BaseVmComponent getComponent(String route) {
        if ("selectGoods".equals(route)) {
            ComponentBaseScanSelectGoods component = new ComponentBaseScanSelectGoods();
            // The supplier reads scanState each time it is asked, so it reflects the values
            // current at that moment, including the goods stored by handleGoodsResponse.
            bindComponent(component, new ComponentViewModel.StateSupplier() {
                @Override
                public Object get() {
                    VMBaseScanSelectGoods.ScanSelectState state = new VMBaseScanSelectGoods.ScanSelectState();
                    state.goodsList = scanState.goods;
                    boolean multiSelect = scanState.multiSelect;
                    state.showLoading = scanState.popupShown;
                    state.multiSelect = scanState.showInStock;
                    state.goodsInfoType = scanState.goodsInfoType;
                    return state;
                }
            });
            return component;


        } else {
            return super.getComponent(route);
        }
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        super.onBarcodeScanned(barcode);
        requestGoods(barcode);
    }

    @Override
    protected void onLifecycleReady(Lifecycle lifecycle) {
        super.onLifecycleReady(lifecycle);
        initScanState();
    }

    public void initScanState(){
        scanState.warehouse = GoodsDataRepository.getInstance().getCurrentWarehouse();
        // The goods info display type comes from the app settings and is 2 when unset.
        scanState.goodsInfoType = SettingsManager.getInstance().getInt("goods_info_key", 2);
        // Read from the goods repository under the key c5, false when absent; it is passed to the
        // component's multiSelect field.
        scanState.showInStock = GoodsDataRepository.getInstance().getBoolean("c5", false);
        // Each lifecycle-ready call starts with multiSelect and popupShown off.
        scanState.multiSelect = false;
        scanState.popupShown = false;
    }


    /**
     * Called when exactly one goods entry matches a scanned barcode.
     */
    public abstract void onGoodsSelected(Goods goods);

    public static class ScanState {
        public Warehouse warehouse;
        public List<Goods> goods;
        public boolean showInStock;
        public int goodsInfoType;
        public boolean multiSelect;
        public boolean popupShown;
    }
}
