/*
 * Holds five display switches for a picking screen, which decide whether the spec number, goods
 * name, spec name, position number and stock count are shown. The five-argument constructor takes
 * them in that order. The no-argument constructor leaves all five false.
 */
package com.telvodor.pda2.library.bean;

public class PickingOneBillSettingBean {
    /**
     * 单据,
     * 规格,款号,商品,库存,库位
     */
    public boolean isShowSpecNo;
    public boolean isShowGoodsName;
    public boolean isShowSpecName;
    public boolean isShowPositionNo;
    public boolean isShowStockNum;

    public boolean isShowGoodsName() {
        return isShowGoodsName;
    }

    public boolean isShowPositionNo() {
        return isShowPositionNo;
    }

    public boolean isShowSpecName() {
        return isShowSpecName;
    }

    public boolean isShowSpecNo() {
        return isShowSpecNo;
    }

    public boolean isShowStockNum() {
        return isShowStockNum;
    }

    /**
     * All five parameters are booleans, so a caller that swaps two of them still compiles. Keep
     * call sites in the declared order.
     */
    public PickingOneBillSettingBean(boolean isShowSpecNo, boolean isShowGoodsName, boolean isShowSpecName, boolean isShowPositionNo, boolean isShowStockNum) {
        this.isShowSpecNo = isShowSpecNo;
        this.isShowGoodsName = isShowGoodsName;
        this.isShowSpecName = isShowSpecName;
        this.isShowPositionNo = isShowPositionNo;
        this.isShowStockNum = isShowStockNum;
    }

    public PickingOneBillSettingBean() {

    }
}
