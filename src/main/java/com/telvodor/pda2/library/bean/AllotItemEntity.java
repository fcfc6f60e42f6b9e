/*
 * Describes one goods line in a stock transfer: the goods, whether it is the item currently shown,
 * candidate source and target positions, and the positions chosen from them.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class AllotItemEntity {

    public Goods goods;                     //需要调拨的商品
    public boolean currentItem;             //是否为当前商品，方便PDA显示当前的商品
    public ArrayList<FromToPositionEntity.AllotPosition> fromPositions;      //调拨源库位信息集合
    public ArrayList<FromToPositionEntity.AllotPosition> toPositions;        //调拨目的库位信息集合

    public FromToPositionEntity.AllotPosition fromPosition;      //被选中的调拨源库位
    public FromToPositionEntity.AllotPosition toPosition;        //被选中的调拨目的库位


    /**
     * Stores the candidate lists as given, without copying them, and leaves fromPosition and
     * toPosition null.
     */
    public AllotItemEntity(Goods goods, boolean currentItem, ArrayList<FromToPositionEntity.AllotPosition> fromPositions, ArrayList<FromToPositionEntity.AllotPosition> toPositions) {
        this.goods = goods;
        this.currentItem = currentItem;
        this.fromPositions = fromPositions;
        this.toPositions = toPositions;
    }
}
