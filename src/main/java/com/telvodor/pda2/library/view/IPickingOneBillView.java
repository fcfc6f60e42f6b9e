/*
 * Extends the goods-list view with a guide position shown by name and display name, a visibility
 * toggle, a task view call with message and six int codes.
 */
package com.telvodor.pda2.library.view;

public interface IPickingOneBillView extends IBaseGoodsListView{

    void setGuidePosition(String positionName,String positionShowName);
    void setPositionGuideShow(Boolean isShow);
    int ACTION_EXIT_DELETE=32;
    int ACTION_EXIT_SAVE=31;
    int CLICK_NEW_TASK=11;
    int FIELD_LOGISTICS=101;
    int MENU_OTHER_INFO=100;
    int BARCODE_INPUT_HINT=1;
    void showPickingTaskView(boolean newTask,String msg);
}
