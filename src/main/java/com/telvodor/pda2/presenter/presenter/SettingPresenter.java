/*
 * Builds and drives the settings screen. initWithData fills two parallel lists, titles and
 * subtitles, and shows them. Tapping rows 0 to 3 starts a server refresh; its callback stores the
 * data, writes the time into the same subtitle row through getCurrentTime, and asks the view to
 * refresh. Other rows open screens, and id 100 from onClick clears the local goods table.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.ISettingPresenter;
import com.telvodor.pda2.library.view.ISettingView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.presenter.data.db.GoodsTable;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SettingPresenter extends BasePresenter2<ISettingView> implements ISettingPresenter {

    /**
     * Starts false and is only ever assigned false, in onLoadingCancel.
     */
    private boolean isQuitting = false;
    /**
     * Same order as mSettingItem: 0 warehouse, 1 supplier, 2 shop, 3 logistics, 4 PDA settings, 5
     * network test, 6 feedback, 7 version, 8 reference number, 9 privacy policy, and 10 an
     * optional page switch.
     */
    private List<String> mSettingSubTitle = new ArrayList<>();
    private List<String> mSettingItem = new ArrayList<>();

    private int mVersionCode;

    public SettingPresenter(ISettingView view) {
        super(view);
    }

    /**
     * 获取当前时间
     *
     * @param index 更新哪个list
     * @return 当前时间的String
     */
    final String getCurrentTime(int index) {
        String dataFormat = "yyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dataFormat);
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        // Replaces rather than inserts, so index must already exist; calling this before
        // initWithData throws IndexOutOfBoundsException. Example: getCurrentTime(0) swaps the
        // warehouse row's subtitle for the new time string and returns that same string for
        // storage under "ah".
        mSettingSubTitle.remove(index);
        mSettingSubTitle.add(index, currentTime);
        return currentTime;
    }


    private void getLogistics() {
        mView.showLoadingView(true);
        mRepository.getLogisticsConfigList(new SettingLogisticsUpdateCallback(this));
    }


    private void getProviders() {
        mView.showLoadingView(true);
        mRepository.queryPurchaseProviderList(new ProviderUpdateCallback(this));
    }


    private void getShops() {
        mView.showLoadingView(true);
        mRepository.getShopList(new ShopUpdateCallback(this));
    }

    private void getWarehouses() {
        mView.showLoadingView(true);
        mRepository.getWarehouseList("0", new WarehouseUpdateCallback(this));
    }

    private void initSettingItems(String info) {

        // Keys "ah", "ai", "aj" and "ak" hold the last refresh times; the not-yet text is used
        // when a key has never been written.
        String lastWarehouse = mRepository.getString("ah", getString(R.string.p_not_yet));
        String lastProvider = mRepository.getString("ai", getString(R.string.p_not_yet));
        String lastShop = mRepository.getString("aj", getString(R.string.p_not_yet));
        String lastLogistics = mRepository.getString("ak", getString(R.string.p_not_yet));
        // Items are appended and the lists are never cleared, so a second initWithData call would
        // add every row again.
        mSettingItem.add(getString(R.string.setting_f_update_warehouse));
        mSettingSubTitle.add(getString(R.string.setting_f_last_update) + lastWarehouse);
        mSettingItem.add(getString(R.string.setting_f_update_supplier));
        mSettingSubTitle.add(getString(R.string.setting_f_last_update) + lastProvider);
        mSettingItem.add(getString(R.string.setting_f_update_shop));
        mSettingSubTitle.add(getString(R.string.setting_f_last_update) + lastShop);
        mSettingItem.add(getString(R.string.setting_f_update_logistics));
        mSettingSubTitle.add(getString(R.string.setting_f_last_update) + lastLogistics);
        mSettingItem.add(getString(R.string.setting_f_pda_setting));
        mSettingSubTitle.add(getString(R.string.setting_f_filter_display_field_voice_configuration));
        mSettingItem.add(getString(R.string.setting_f_test_network));
        mSettingSubTitle.add(getString(R.string.setting_f_check_network_stability));
        mSettingItem.add(getString(R.string.setting_f_check_feedback));
        mSettingSubTitle.add(getString(R.string.setting_f_give_us_feedback));
        mSettingItem.add(getString(R.string.setting_f_app_version_update));
        mSettingSubTitle.add(info);
        mSettingItem.add(getString(R.string.setting_f_reference_no));
        mSettingSubTitle.add("京ICP备13053703号-9A");
        mSettingItem.add(getString(R.string.setting_f_privacy_policy));
        mSettingSubTitle.add(getString(R.string.setting_f_privacy_policy_des));
        // Row 10 exists only when the "sys_version_total" setting equals "d"; otherwise the lists
        // hold ten rows.
        if ("d".equals(ErpSettings.getSettingValue(APP.getAppContext(), "sys_version_total"))) {
            mSettingItem.add(getString(R.string.setting_f_change_page));
            mSettingSubTitle.add(getString(R.string.home_page_f_change_new_page));
        }
    }


    @Override
    public boolean getIsQuitting() {
        return isQuitting;
    }

    @Override
    public void initWithData(String versionName, int versionCode, int versionBuild, String date) {
        mVersionCode = versionCode;
        // Example: name "2.1", build 5 and date D give "2.1(5)  Release:D" as row 7's subtitle.
        initSettingItems(versionName + "(" + versionBuild + ")  Release:" + date);
        mView.showSettingItems(mSettingItem, mSettingSubTitle);
    }

    @Override
    public void onClick(int id, String value) {
        // Id 100 deletes the locally cached goods; every other id goes to the base presenter.
        if (id == 100) {
            GoodsTable goodsTable = new GoodsTable();
            goodsTable.clearGoods();
            mView.toast2(getString(R.string.setting_f_cache_cleared));
        } else {
            super.onClick(id, value);
        }
    }

    @Override
    public void onLoadingCancel() {
        // Clears the quitting flag before the base class handles the cancel.
        if (isQuitting) {
            isQuitting = false;
        }
        super.onLoadingCancel();
    }

    @Override
    public void onSettingItemClick(int id) {
        switch (id) {
            case 0:
                getWarehouses();
                break;
            case 1:
                getProviders();
                break;
            case 2:
                getShops();
                break;
            case 3:
                getLogistics();
                break;
            // Rows 4, 5, 6, 9 and 10 fall through to open the screen for that id; rows 7, 8 and
            // any other id do nothing.
            case 4:
            case 5:
            case 6:

            case 9:
            case 10:
                mView.goNextActivity(id, null);
                break;
        }
    }
}
