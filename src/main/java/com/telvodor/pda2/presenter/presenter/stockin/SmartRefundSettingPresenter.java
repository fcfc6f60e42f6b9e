/*
 * Presenter for the smart refund settings screen. init reads the stored JSON setting and hands it
 * to the view, passing null when nothing is stored or parsing fails. saveSmartSetting writes the
 * new setting locally first, uploads the settings, and puts the previous stored string back if the
 * upload reports an error.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.SmartRefundStockInSetting;
import com.telvodor.pda2.library.presenter.ISmartRefundSettingPresenter;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.view.ISmartRefundSettingView;
import com.telvodor.pda2.presenter.presenter.base.BasePresenter2;
import com.telvodor.pda2.prefs.SettingsUploader;

/**
 * 智能退货设置
 */
public class SmartRefundSettingPresenter extends BasePresenter2<ISmartRefundSettingView> implements ISmartRefundSettingPresenter {
    public SmartRefundSettingPresenter(ISmartRefundSettingView view) {
        super(view);
    }

    @Override
    public void init() {
        super.init();
        // SmartRefundGoodsListPresenter reads its settings from the same key.
        String oldSetting = mRepository.getString("a45", "");
        SmartRefundStockInSetting smartRefundStockInSetting = null;
        if (TextUtils.notEmpty(oldSetting)) {
            try {
                smartRefundStockInSetting = JSON.parseObject(oldSetting, SmartRefundStockInSetting.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mView.initValue(smartRefundStockInSetting);
    }

    @Override
    public void saveSmartSetting(SmartRefundStockInSetting smartSetting) {
        // The old string is read before being overwritten so the error callback can restore it;
        // the new value is stored before the upload starts.
        String oldSetting = mRepository.getString("a45", "");
        mRepository.putString("a45", toJson(smartSetting));
        SettingsUploader configSaver = new SettingsUploader(mView.getSelf());
        mView.showLoadingView(true);
        configSaver.uploadSettings(new ResponseCallback<Response>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // 保存失败时恢复原设置
                mRepository.putString("a45", oldSetting);
            }

            @Override
            public void success(Response response) {
                // On success the loader is hidden, a saved toast is shown and the screen closes.
                mView.showLoadingView(false);
                mView.toast(getString(R.string.p_save_success));
                mView.endSelf();
            }
        });
    }
}
