/*
 * Presenter for a refund stock-in scan screen. On each resume it reloads a stored JSON setting and
 * builds from it the list of substrings to strip from scanned barcodes. When that setting is
 * missing or unparseable, it writes a default one locally and uploads it. A scanned barcode is
 * stripped, shown in the view and, if not blank, looked up together with the current warehouse id.
 * The lookup result decides whether a page opens, a dialog pops up or a toast appears. Scans made
 * before the first onResume are not filtered, because the filter list is still null.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SmartRefundResponse;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.ISmartRefundStockInPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundStockInView;
import com.telvodor.pda2.presenter.presenter.base.BasePresenter2;
import com.telvodor.pda2.prefs.SettingsUploader;

public class SmartRefundStockInPresenter extends BasePresenter2<ISmartRefundStockInView> implements ISmartRefundStockInPresenter {
    /**
     * Substrings removed from every scanned barcode; null when the setting gives no usable filter
     * text, which turns filtering off.
     */
    private String[] mFilterSymbols;
    /**
     * Cleared at the end of the first onResume, so the guide view can appear at most once per
     * presenter instance.
     */
    private boolean mIsFirst = true;

    public SmartRefundStockInPresenter(ISmartRefundStockInView mView) {
        super(mView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume so that a setting changed or cleared since the last resume takes
        // effect.
        mFilterSymbols = null;
        SmartRefundStockInSetting setting = null;
        String seConfigJson = mRepository.getString("a45", "");
        if (TextUtils.notEmpty(seConfigJson)) {
            try {
                // A parse failure leaves setting null, which is treated like a missing setting, so
                // the stored value is later overwritten with defaults.
                setting = JSON.parseObject(seConfigJson, SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no setting the filter falls back to "RT", the same value saveSmartRefundSetting
        // stores; a parsed setting whose filter field is null disables filtering.
        String keywords = setting != null ? setting.filter_special_symbols : "RT";
        if (keywords != null && !keywords.isEmpty() && keywords.trim().length() != 0) {
            // The symbol_chinese_comma resource is turned into symbol_comma before splitting, so
            // either separator divides the keys.
            keywords = keywords.replace(getString(R.string.symbol_chinese_comma), getString(R.string.symbol_comma));
            mFilterSymbols = keywords.split(getString(R.string.symbol_comma));
        }

        // The defaults are saved after the filters are built, so this resume already filters with
        // the "RT" fallback.
        if (setting == null) {
            if (mIsFirst) {
                mView.showGuideView();
            }
            saveSmartRefundSetting();
        }
        mIsFirst = false;
    }

    @Override
    public void onScanBarcode(String barcode) {
        super.onScanBarcode(barcode);
        // With filters ["RT"], a scan of "RT12345" becomes "12345", and the stripped value is what
        // the view shows and the lookup uses.
        barcode = checkLogisticNo(barcode);
        mView.setLogisticsNo(barcode);
        if (TextUtils.notBlack(barcode)) {
            queryRefundOrSalesOrder(barcode);
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        super.onCreateOptionsMenu();
        // 3: warehouse title
        mView.setText(3, mWarehouse.name);
    }

    @Override
    public void afterSearchedOneItem(Object result) {
        super.afterSearchedOneItem(result);
        if (result instanceof Warehouse) {
            mWarehouse = (Warehouse) result;
            mView.setText(3, mWarehouse.name);
        }
    }

    /**
     * Keys are applied in array order and String.replace removes every occurrence; for example
     * keys ["RT","T"] turn "RTT1" into "T1" and then "1". Blank keys are skipped and a blank
     * barcode is returned unchanged.
     */
    private String checkLogisticNo(String barcode) {
        if (TextUtils.notBlack(barcode)) {
            if (mFilterSymbols != null && mFilterSymbols.length > 0) {

                for (String key : mFilterSymbols) {
                    if (TextUtils.notBlack(barcode) && TextUtils.notBlack(key)) {
                        barcode = barcode.replace(key, "");
                    }
                }
            }
        }
        return barcode;
    }

    private void queryRefundOrSalesOrder(String logisticsNo) {
        // A lookup needs a warehouse id, so without a warehouse only a toast is shown and no
        // request is sent.
        if (mWarehouse == null) {
            mView.toast(getString(R.string.smart_refund_stock_in_f_warehouse_empty));
            return;
        }
        mView.showLoadingView(true);
        mRepository.queryByLogisticNo(logisticsNo, mWarehouse.warehouse_id, new Callback<SmartRefundResponse>() {
            @Override
            public void success(SmartRefundResponse result) {
                mView.showLoadingView(false);
                // A response with null data only hides the loading view; no page opens.
                if (result.data != null) {
                    mView.showErrorView(false, "");
                    // The scanned number is copied into the data so the detail page receives it
                    // inside the JSON.
                    result.data.logistic_no = logisticsNo;
                    Bundle bundle = new Bundle();
                    bundle.putInt("operateType", 1);
                    bundle.putString("smartRefundInfo", JSON.toJSONString(result.data));
                    bundle.putParcelable("warehouse", mWarehouse);
                    // 5: refund detail stock-in page
                    mView.goFragmentSafe(5, bundle);
                }
            }

            @Override
            public void onError(int code, String message) {
                mView.showLoadingView(false);
                // 11: no refund or sales order, 12: order already changed,
                // 13/14: logistic number already scanned
                if (code == 11) {
                    Bundle bundle = new Bundle();
                    bundle.putString("logisticNo", logisticsNo);
                    bundle.putParcelable("warehouse", mWarehouse);
                    // Code 11 opens page 1 with just the logistic number and the warehouse instead
                    // of the detail page.
                    mView.goFragmentSafe(1, bundle);
                } else if (code == 12) {
                    mView.toast(getString(R.string.smart_refund_stock_in_f_change_gods_tips));
                    mView.showErrorView(true, getString(R.string.smart_refund_stock_in_f_change_gods_tips));
                } else if (code == 13) {
                    mView.popConfirmDialog(6, getString(R.string.smart_refund_stock_in_f_logistic_repeat_tips), false);
                } else if (code == 14) {
                    mView.popConfirmDialog(6, getString(R.string.smart_refund_stock_in_f_pre_refund_logistic_repeat_tips), false);
                } else {
                    // Any other code shows the server's message as is.
                    mView.toast(message);
                }
            }
        });
    }

    private void saveSmartRefundSetting() {
        SmartRefundStockInSetting setting = new SmartRefundStockInSetting();
        setting.keywords_tips = "1";
        setting.logistics_no_duplicate = "1";
        setting.strong_sn_check = "0";
        setting.filter_special_symbols = "RT";
        // Stored locally before the upload, so the next onResume parses this setting whatever the
        // upload does; the upload result is ignored.
        mRepository.putString("a45", toJson(setting));
        SettingsUploader configSaver = new SettingsUploader(mView.getSelf());
        configSaver.uploadSettings(new Callback<Response>() {
            @Override
            public void success(Response result) {
            }
        });
    }

}
