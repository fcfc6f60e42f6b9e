/*
 * Contract for executing a stall pick. The caller sets the goods list and triggers refreshes. The
 * constants run from 0 to 4, with 1 << 1 supplying 2.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IStallPickingExecuteView extends IView {

    int CUR_POSITION = 0x00000000;
    int NEXT_POSITION = 1;
    int TOTAL_NUM = 1 << 1;
    int TOTAL_CHECK_NUM = 3;
    int POSITION = 4;

    void refreshList();

    void setListData(List<Goods> list);


}
