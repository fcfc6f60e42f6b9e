/*
 * Adds a position picker dialog and two int codes, 1 and 2, to the base goods-list view contract.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.Position;

import java.util.List;

public interface IGoodsCountView extends IBaseGoodsListView {
    void popPositionSelectDialog(String[] positions, List<Position> positionIds);
    int MAINLIST=1;
    int EDITTEXT=2;

}
