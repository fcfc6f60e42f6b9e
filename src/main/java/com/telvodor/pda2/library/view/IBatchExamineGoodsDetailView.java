/*
 * Adds to the base goods list a check for whether the count edit dialog is open.
 */
package com.telvodor.pda2.library.view;

public interface IBatchExamineGoodsDetailView extends IBaseGoodsListView {
    boolean hasEditNumDialogShowing();
}
