/*
 * Adds a text-and-focus update to IBaseGoodsListView, plus a void callback that receives an int
 * type.
 */
package com.telvodor.pda2.library.view;

public interface IBoxCodeSubmitView extends IBaseGoodsListView {

    void changeView(String editTex, int requestFocuse);

    void getType(int type);
}
