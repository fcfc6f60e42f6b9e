/*
 * Contract for the settings screen. The caller supplies item keys and values as two lists,
 * refreshes them, and shows a new-version dialog with a force flag.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.UpdateInfo;

import java.util.List;

public interface ISettingView extends IView {
    /**
     * CHANGE_PAGE is 10, one past the highest item index, so it never equals any of them.
     */
    int CHANGE_PAGE = 10;
    // 设置表项索引
    int ITEM_UPDATE_WAREHOUSE = 0x00000000;
    /**
     * Together with the warehouse item at 0, the item indexes run from 0 to 9 without gaps; 1 << 1
     * gives 2 for ITEM_UPDATE_SHOP.
     */
    int ITEM_UPDATE_PROVIDER = 1;
    int ITEM_UPDATE_SHOP = 1 << 1;
    int ITEM_UPDATE_LOGISTICS = 3;
    int ITEM_SHOW_SETTINGS = 4;
    int ITEM_TEST_NETWORDK = 5;
    int ITEM_FEED_BACK = 6;
    int ITEM_VERSION_UPDATE = 7;
    int ITEM_LOGOUT = 8;
    int PRIVACY_POLICY = 9;

    void showSettingItems(List<String> key, List<String> value);

    void popNewVersionDialog(boolean forceUpdate, UpdateInfo newVersion);

    void refreshSettingItems();
}
