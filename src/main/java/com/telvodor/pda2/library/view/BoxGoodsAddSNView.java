/*
 * Defines what a serial-number entry screen for one goods item can be told to show: the serial
 * list, a count text, the goods itself and that goods' index.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnInfo;

import java.util.List;

public interface BoxGoodsAddSNView extends IView{
    void refreshList(List<SnInfo> snList);

    void setSNNum(String snNum);
    void setGoodsInfo(Goods goods);

    void setGoodsIndex(int index);
}
