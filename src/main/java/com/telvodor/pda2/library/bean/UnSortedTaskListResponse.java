/*
 * Extends Response with a list of pick entries, each carrying a pick number, id, bind time,
 * order_unpick value and cart number.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class UnSortedTaskListResponse extends Response {

    public List<PickListBean> data;

    public static class PickListBean {

        public String pick_no;

        public String bind_time;

        public String pick_id;

        public String order_unpick;

        public String cart_no;
    }
}
