/*
 * Which goods details to show, one nullable Boolean per part, plus a title.
 */
package com.telvodor.pda2.library.bean;

public class ShowFilterBean {
    public Boolean showGoods;
    public Boolean showSpec;
    public Boolean showSku;
    public Boolean showStock;
    public Boolean showPosition;
    public String title;

    public ShowFilterBean() {
    }


    /**
     * @param isTrue 为true时全部显示
     */
    public ShowFilterBean(boolean isTrue) {
        // With false, as with the empty constructor, every flag stays null rather than false, so
        // readers must handle null.
        if (isTrue) {
            showSku = true;
            showSpec = true;
            showGoods = true;
            showPosition = true;
            showStock = true;
        }
    }

}
