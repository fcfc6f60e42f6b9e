/*
 * Response envelope for a stock count order; its static nested bean holds ids, type, mode, status,
 * warehouse and count number, all as strings.
 */
package com.telvodor.pda2.library.bean;

/**
 * 盘点单详情响应体
 */

public class StockCountOrderDetailResponse extends Response {

    public StockCountOrderDetailBean data;

    public static class StockCountOrderDetailBean {

        public String creator_id;
        public String count_id;
        public String type;
        public String mode;
        public String status;
        public String warehouse_id;
        public String count_no;
    }
}
