/*
 * Response whose data holds the ID and number of a newly created stock count.
 */
package com.telvodor.pda2.library.bean;

/**
 * 创建盘点单返回的实体类
 */
public class CreateGoodsCountResponse extends Response {

    public CreateGoodsCountBean data;

    public static class CreateGoodsCountBean {
        public String count_id;//盘点单ID
        public String count_no;//盘点单号
    }

}
