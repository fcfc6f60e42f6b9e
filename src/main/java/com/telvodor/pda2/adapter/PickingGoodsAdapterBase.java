/*
 * Base for picking-goods adapters: it stores the type passed to setInfoType in goodsInfoKey,
 * starting at 0, and subclasses hand that key to getGoodsInfo.
 */
package com.telvodor.pda2.adapter;

import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public abstract class PickingGoodsAdapterBase extends BaseViewHolderAdapter<Goods> {
    protected int goodsInfoKey = 0;

    public PickingGoodsAdapterBase(List<Goods> list) {
        super(list);
    }

    @Override
    public void setInfoType(int type) {
        goodsInfoKey = type;
    }
}
