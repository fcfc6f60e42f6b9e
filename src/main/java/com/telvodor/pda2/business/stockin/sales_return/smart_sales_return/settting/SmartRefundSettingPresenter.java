/*
 * Loads and saves the smart refund stock-in setting, which is kept as JSON under repository key
 * a45. init parses the stored JSON and passes the result, or null, to the view. saveSmartSetting
 * stores the new value first, then starts a settings upload whose SaveCallback puts the earlier
 * JSON back if the upload fails.
 */
package com.telvodor.pda2.business.stockin.sales_return.smart_sales_return.settting;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.view.stockin.sales_return.smart_sales_return.setting.ISmartRefundSettingView;
import com.telvodor.pda2.prefs.SettingsUploader;

import app.util.text.StringUtils;

public class SmartRefundSettingPresenter extends BasePresenter2<ISmartRefundSettingView> implements ISmartRefundSettingPresenter {

    public SmartRefundSettingPresenter(ISmartRefundSettingView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        String smartRefundStockInSettingJson = mRepository.getString("a45", "");
        SmartRefundStockInSetting smartRefundStockInSetting = null;
        // An empty string, or JSON that fastjson cannot parse, leaves the setting null, and the
        // view then falls back to its defaults.
        if (StringUtils.isNotEmpty(smartRefundStockInSettingJson)) {
            try {
                smartRefundStockInSetting = JSON.parseObject(smartRefundStockInSettingJson, SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mView.initValue(smartRefundStockInSetting);
    }

    @Override
    public void saveSmartSetting(SmartRefundStockInSetting saveSetting) {
        // The previous JSON must be read before the overwrite below so that SaveCallback can
        // restore it on failure.
        final String smartRefundStockInSettingJson = mRepository.getString("a45", "");
        mRepository.putObject("a45", toJson(saveSetting));

        SettingsUploader settingsUploader = new SettingsUploader(mView.getSelf());
        // The loading view is shown before the upload starts, and SaveCallback hides it on
        // success.
        mView.showLoadingView(true);
        settingsUploader.uploadSettings(new SaveCallback(this, smartRefundStockInSettingJson));

    }
}
