/*
 * Response envelope for checking a stockin order; its bean holds the stockin and source order ids,
 * numbers, type and status as strings.
 */
package com.telvodor.pda2.library.bean;

/**
 * 多出情况入库时验证入库单据响应体
 */

public class StockInOrderDetailResponse extends Response {

    public StockInOrderDetailBean data;

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * StockInOrderDetailResponse.
     */
    public class StockInOrderDetailBean {

        public String src_order_id;
        public String src_order_type;
        public String status;
        public String stockin_no;
        public String stockin_id;
        public String src_order_no;
    }
}
