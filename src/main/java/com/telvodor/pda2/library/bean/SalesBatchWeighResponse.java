/*
 * Holds the counts, the stockout list, the failed BatchWeighOrder entries and the batch id.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

/**
 * 批量称重一键打包返回信息
 */
public class SalesBatchWeighResponse extends Response{

    public SalesBatchWeighBean data;

    public static class SalesBatchWeighBean{
        public int  total_num;
        public int except_num;
        public List<String> stockout_list;
        public List<BatchWeighOrder> stockout_error_list;
        public int batch_id;
    }
}
