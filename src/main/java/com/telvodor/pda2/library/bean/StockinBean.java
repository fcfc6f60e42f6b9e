/*
 * Response envelope whose data holds a stockin_id and stockin_no in a static nested bean.
 */
package com.telvodor.pda2.library.bean;

//其他入库第二步的接口返回的数据
public class StockinBean extends Response {

    public OtherStockInStepTwoBean data;

    public static class OtherStockInStepTwoBean {
        public String stockin_id;

        public String stockin_no;//入库单号
    }

}
