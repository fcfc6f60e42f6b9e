/*
 * Holds one stocktake line: a spec at a position and batch, with its old and new stock. It is
 * built either from a DetailStock or from a PositionStock. Both of those constructors fill in
 * defaults when values are missing: batch id "0" and expire date "0000-00-00 00:00:00".
 */
package com.telvodor.pda2.library.bean;

import app.util.text.StringUtils;

import java.util.List;

public class PdInfo {
    public String spec_id;
    public String position_id;
    public String batch_id;
    public String old_stock;
    public String new_stock;
    public List<PdInfo> goods_list;
    public String warehouse_id;
    public String remark;

    public String expire_date = "";
    public String batch_no = "";
    public String spec_no;


    /**
     * defaultPositionId is used only when the stock has no position_no; for example, "12" becomes
     * position_id "-12". old_stock comes from stock.stock_num, and new_stock is passed in by the
     * caller.
     */
    public PdInfo(String defaultPositionId, String specId, String newStock, DetailStock stock) {
        spec_id = specId;
        // 库位号为空时使用负的默认库位id
        position_id = StringUtils.isEmpty(stock.position_no) ? "-" + defaultPositionId : stock.position_id;
        expire_date = StringUtils.isEmpty(stock.expire_date) ? "0000-00-00 00:00:00" : stock.expire_date;
        batch_id = StringUtils.isEmpty(stock.batch_id) ? "0" : stock.batch_id;
        this.old_stock = stock.stock_num;
        new_stock = newStock;

    }

    /**
     * Position-level line with no batch data. The expire date and batch id always take the
     * defaults, old_stock is the position's stock, and new_stock is its counted pd_num.
     */
    public PdInfo(String spec_id, PositionStock position) {
        this.spec_id = spec_id;
        position_id = position.position_id;
        expire_date = "0000-00-00 00:00:00";
        batch_id = "0";
        old_stock = position.position_stock_num;
        new_stock = position.pd_num;
    }

    /**
     * Leaves expire_date and batch_no as empty strings and every other field null.
     */
    public PdInfo() {

    }
}
