/*
 * Lets the user choose how barcode broadcasts are received: a device model from a server-supplied
 * list, or a hand-typed broadcast code. Whatever is chosen is stored as JSON under "b8" in a
 * PrefStore and passed to the view for registration. init first reads "b8" to show the current
 * choice and set hasScanKey, then requests the list. ScanKeyCallback fills data and calls
 * setRecommendInfo, which picks a model automatically only when "b8" was empty.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Build;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.presenter.ISelectScanKeyPresenter;
import com.telvodor.pda2.library.view.ISelectScanKeyView;
import com.telvodor.pda2.presenter.data.PrefStore;

import app.prefs.KeyValueStore;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectScanKeyPresenter extends BasePresenter2<ISelectScanKeyView> implements ISelectScanKeyPresenter {


    /**
     * A separate PrefStore holds "b8", while "b9" is written through mRepository.
     */
    private KeyValueStore mPreferencesCache;
    /**
     * Package-private so that ScanKeyCallback can replace it; onSelectMobileType indexes into it.
     */
    List<BarcodeCfgBean> data = new ArrayList<>();
    /**
     * False only when "b8" was empty at init, which is the only case setRecommendInfo acts on.
     */
    private boolean hasScanKey = true;

    public SelectScanKeyPresenter(ISelectScanKeyView view) {
        super(view);
        mPreferencesCache = new PrefStore();
    }


    /**
     * 显示手机的型号和对应的广播码修改的位置
     */
    private void currentMobileType() {
        // An empty string means nothing is saved. A saved entry with no mobile_type came from a
        // typed code, so its scan_key goes to field 1; otherwise the model name goes to field 0.
        String cfgJson = mPreferencesCache.getString("b8", "");
        if (!cfgJson.equals("")) {
            final BarcodeCfgBean barcodeCfgBean = toObject(cfgJson, BarcodeCfgBean.class);
            if (StringUtils.isEmpty(barcodeCfgBean.mobile_type)) {
                mView.setText(1, barcodeCfgBean.scan_key);
            } else {
                mView.setText(0, barcodeCfgBean.mobile_type);
            }
            hasScanKey = true;
        } else {
            mView.setText(0, getString(R.string.p_not_have));
            hasScanKey = false;
        }
    }

    /**
     * 加载更新机型广播码
     */
    private void loadMobileType() {
        // Emptied before the request, so after an empty reply no earlier list remains selectable.
        data.clear();
        mView.showLoadingView(true);
        // The app's version code is sent as a string, and the reply arrives in ScanKeyCallback.
        mRepository.getBroadcastConfig(String.valueOf(APP.getVersionCode()), new ScanKeyCallback(this));

    }

    /**
     * 显示设备推荐的广播码型号并将其保存起来
     *
     * @param cfgBean 设备推荐的广播码型号信息
     */
    private void setInfo(BarcodeCfgBean cfgBean) {
        if (cfgBean != null) {
            FileLogger.logInfo("选择的机型广播码信息：" + "scan_key= " + cfgBean.scan_key + "  data_key= " + cfgBean.data_key + "  mobile_type= " + cfgBean.mobile_type);
            mPreferencesCache.putString("b8", toJson(cfgBean));
            mView.setRegisterBarcode(cfgBean.scan_key, cfgBean.data_key, cfgBean.data_type, cfgBean.category);
            mView.setText(0, cfgBean.mobile_type);
        }
    }

    /**
     * 在未设置过广播码时推荐机型并将其放入广播码注册的监听中
     */
    final void setRecommendInfo() {
        // Entries are checked in list order and the first match for this device wins. For example,
        // with Build.MODEL "SD35", the first entry whose mobile_type is "SPEEDATA(KT50)" is saved
        // and registered. If nothing matches, nothing is stored.
        if (!hasScanKey) {
            for (int i = 0; i < data.size(); i++) {
                final BarcodeCfgBean cfgBean = data.get(i);
                if (Build.MODEL.equals("SD35") && "SPEEDATA(KT50)".equals(cfgBean.mobile_type)) {
                    setInfo(cfgBean);
                    return;
                }
                if (Build.BRAND.equals("SEUIC") && "Seuic(new)".equals(cfgBean.mobile_type)) {
                    setInfo(cfgBean);
                    return;
                }
                if (Build.MODEL.contains("95W") && "idata95w".equals(cfgBean.mobile_type)) {
                    setInfo(cfgBean);
                    return;
                }
            }
        }
    }


    @Override
    public void init() {
        super.init();
        // currentMobileType must run before loadMobileType so that hasScanKey is set before the
        // callback can call setRecommendInfo.
        currentMobileType();
        loadMobileType();
    }

    @Override
    public void onClick(int id, String scanKey) {
        switch (id) {
            case 1:
                // The typed code is the broadcast action: it goes into "b8" as a config with no
                // mobile_type (the form currentMobileType and the app's start read) and is
                // registered, "b9" is emptied, and the list view is shown again.
                if (scanKey != null && !scanKey.equals("")) {
                    mView.setText(1, scanKey);
                    BarcodeCfgBean custom = new BarcodeCfgBean();
                    custom.scan_key = scanKey;
                    mPreferencesCache.putString("b8", toJson(custom));
                    mView.setRegisterBarcode(custom.scan_key, custom.data_key, custom.data_type, custom.category);
                    mRepository.putString("b9", "");
                    mView.showEditScanKey(scanKey);
                } else {
                    mView.toast(getString(R.string.select_scan_key_f_current_input_broadcast_code_first));
                }
                break;
            case 2:
                // Reopens the edit field with the given code; nothing is saved.
                mView.showEditScanKey(scanKey);
                break;
            case 3:
                // Id 3 reloads the list, and any other id is ignored.
                loadMobileType();
                break;
        }

    }

    @Override
    public void onSelectMobileType(int index) {
        if (data != null) {
            // index must be a valid position in data, the list last given to the view. Unlike
            // setInfo, this also closes the screen after saving and registering.
            FileLogger.logInfo("选择的机型广播码信息：" + "scan_key= " + data.get(index).scan_key + "  data_key= " + data.get(index).data_key + "  mobile_type= " + data.get(index).mobile_type);
            mPreferencesCache.putString("b8", toJson(data.get(index)));
            mView.setRegisterBarcode(data.get(index).scan_key, data.get(index).data_key, data.get(index).data_type, data.get(index).category);
            mView.setText(0, data.get(index).mobile_type);
            mView.endSelf();
        }
    }
}
