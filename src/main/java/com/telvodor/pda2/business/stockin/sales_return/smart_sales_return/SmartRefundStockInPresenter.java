/*
 * Drives the smart refund stock-in scan screen. onResume reloads the stored settings under key
 * "a45" into filter symbols and the warehouse-identify flag. If nothing is stored, it writes
 * defaults and uploads them, and shows the guide only on the first resume. Each scanned code has
 * every filter symbol stripped out, is shown in the view, and, if anything is left, is queried
 * against the current warehouse. The reply goes to SmartRefundQueryCallback, which reads and
 * updates identifyWarehouse and mWarehouse here.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.ISmartRefundStockInView;
import com.telvodor.pda2.prefs.SettingsUploader;

import app.util.text.StringUtils;

public class SmartRefundStockInPresenter extends BasePresenter2<ISmartRefundStockInView> implements ISmartRefundStockInPresenter {
    /**
     * Sent with every query and read back by the callback. It starts as "0" and is replaced by the
     * stored return_warehouse_check on each resume that finds settings.
     */
    String identifyWarehouse = "0";
    private String[] mFilterSymbols;
    private boolean mIsFirst = true;

    public SmartRefundStockInPresenter(ISmartRefundStockInView view) {
        super(view);
    }

    /**
     * Removes every occurrence of each non-empty symbol. For example, with symbols ["RT"],
     * "RT12345RT" becomes "12345". Null, empty input and a missing symbol list pass through
     * unchanged.
     */
    private String checkLogisticNo(String logisticsNo) {
        if (StringUtils.isNotEmpty(logisticsNo) && mFilterSymbols != null && mFilterSymbols.length > 0) {
            for (String mFilterSymbol : mFilterSymbols) {
                if (StringUtils.isNotEmpty(logisticsNo) && StringUtils.isNotEmpty(mFilterSymbol)) {
                    logisticsNo = logisticsNo.replace(mFilterSymbol, "");
                }
            }
        }
        return logisticsNo;
    }

    private void queryRefundOrSalesOrder(String logisticsNo) {
        // Without a warehouse the lookup is refused, which also guarantees the callback a non-null
        // mWarehouse.
        if (mWarehouse == null) {
            mView.toast(getString(R.string.smart_refund_stock_in_f_warehouse_empty));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryRefundOrSalesOrder(logisticsNo, mWarehouse.warehouse_id, identifyWarehouse, new SmartRefundQueryCallback(this, logisticsNo));
    }

    private void saveSmartRefundSetting() {
        // These default values are stored and then also uploaded. Once stored, later resumes take
        // the settings branch and no longer rewrite defaults.
        SmartRefundStockInSetting setting = new SmartRefundStockInSetting();
        setting.keywords_tips = "1";
        setting.logistics_no_duplicate = "1";
        setting.strong_sn_check = "0";
        setting.filter_special_symbols = "RT";
        mRepository.putString("a45", BasePresenter2.toJson(setting));

        //上传设置
        new SettingsUploader(mView.getSelf()).uploadSettings(new PresenterCallback<Response>() {
            @Override
            public void handleSuccess(Response response) {

            }
        });
    }

    @Override
    public void afterSearchedOneItem(Object item) {
        super.afterSearchedOneItem(item);
        if (item instanceof Warehouse) {
            mWarehouse = ((Warehouse) item);
            mView.setText(3, ((Warehouse) item).name);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        super.onCreateOptionsMenu();
        mView.setText(3, mWarehouse.name);
    }

    @Override
    public void onResume() {
        super.onResume();
        //初始化
        mFilterSymbols = null;
        String smartRefundSettings = mRepository.getString("a45", "");
        SmartRefundStockInSetting settings = null;
        if (StringUtils.isNotBlank(smartRefundSettings)) {
            try {
                // Unparseable JSON is only logged, so settings stay null and the defaults path
                // runs as if nothing were stored.
                settings = JSON.parseObject(smartRefundSettings, SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String symbols = settings != null ? settings.filter_special_symbols : "RT";
        if (symbols != null && symbols.length() != 0 && symbols.trim().length() != 0) {
            // Either comma resource is accepted as a separator by turning one into the other
            // before splitting.
            symbols = symbols.replace(getString(R.string.symbol_chinese_comma), getString(R.string.symbol_comma));
            mFilterSymbols = symbols.split(getString(R.string.symbol_comma));
        }

        {
            if (settings == null) {
                if (mIsFirst) {
                    mView.showGuideView();
                }
                saveSmartRefundSetting();
            } else {
                identifyWarehouse = settings.return_warehouse_check;
            }
        }
        // Cleared after the first resume, so the guide view appears at most once per presenter
        // instance.
        mIsFirst = false;
    }

    @Override
    public void onScanBarcode(String orderNo) {
        super.onScanBarcode(orderNo);
        String logisticsNo = checkLogisticNo(orderNo);
        // The cleaned number is shown even when empty. A scan made only of filter symbols, such as
        // "RT", therefore clears the field and sends no query.
        mView.setLogisticsNo(logisticsNo);
        if (StringUtils.isNotEmpty(logisticsNo)) {
            queryRefundOrSalesOrder(logisticsNo);
        }
    }
}
