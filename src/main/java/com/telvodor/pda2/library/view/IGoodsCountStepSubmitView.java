/*
 * Declares a step-based goods count screen on top of IBaseGoodsListView. It shows position and
 * warehouse pickers, a change prompt and a submit dialog, and moves to editing one goods item.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IGoodsCountStepSubmitView extends IBaseGoodsListView {
    public static final int EDITTEXT = 1;
    public static final int EDIT_GOODS = 2;
    /**
     * Labels and Position entities arrive as two separate arguments, and the implementation must
     * pair them by index.
     */
    void popPositionSelectDialog(String[] strings, List<Position> entities);

    void showPromptChangeInfoDialog();

    void showSelectWarehouseDialog(List<Warehouse> warehouses);

    void showSubmitDialog();

    void goEditGoodsItemFragment(int pos, String goodsId);
}
