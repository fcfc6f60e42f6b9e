/*
 * Response whose data payload holds a stock-out number and id.
 */
package com.telvodor.pda2.library.bean;

public class BoxOutResponse extends Response{

    public BoxOutBean data;

    public static class BoxOutBean{

        public String stockout_no;
        public String stockout_id;
    }
}
