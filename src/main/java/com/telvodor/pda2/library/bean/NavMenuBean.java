/*
 * Holds one navigation entry's item id, checked state, module name and type, each reached through
 * a getter and setter.
 */
package com.telvodor.pda2.library.bean;

/**
 * 类描述:侧边导航栏条目
 *
 */

public class NavMenuBean {

    /**
     * These are the two menuType values defined here. Every item starts as MOD_TYPE, including
     * items made by the three-argument constructor, which never sets the type.
     */
    public static final int MOD_TYPE = 0;
    public static final int SETTING_TYPE = 1;
    private String modName;
    private int itemId;
    private boolean check;
    private int menuType = MOD_TYPE;

    public NavMenuBean(){

    }

    public NavMenuBean(int menuId, boolean isChecked, String modName){
        this.itemId = menuId;
        this.check = isChecked;
        this.modName = modName;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getMenuType() {
        return menuType;
    }

    /**
     * Accepts any int; nothing here checks it against MOD_TYPE or SETTING_TYPE.
     */
    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getModName() {
        return modName;
    }

    public void setModName(String modName) {
        this.modName = modName;
    }
}
