/*
 * Declares the main screen: it takes user rights and builds the side menu from NavMenuBean items
 * with the user's name and code. It shows second-level MenuModule menus, opens a fragment by name
 * and title, shows the current warehouse and sets a push alias.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.NavMenuBean;
import com.telvodor.pda2.library.bean.Rights;

import java.util.List;

public interface IMainView extends IView {

    void setRights(Rights rights);

    void initLeftMainMenu(List<NavMenuBean> navMenuBeanList, String userName, String userCode);

    void showSecondMenu(String menuName, List<MenuModule> menuModules);
    void startActivityWithFragment(String FragmentName, String title);

    void showCurrentWarehouse(String currentWarehouseName, String currentWarehouseCode);

    void setJPushAlias(String alias);
    int BARCODE_LOGIN_ACTIVITY=1001;
}
