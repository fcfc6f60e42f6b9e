/*
 * Response envelope whose data field carries the SN check result: an sn_id and a status held in
 * the nested bean.
 */
package com.telvodor.pda2.library.bean;

public class SnCheckResponse extends Response {

    private SnCheckBean data;

    public SnCheckBean getData() {
        return data;
    }

    public void setData(SnCheckBean data) {
        this.data = data;
    }

    /**
     * Static nested, so instances exist without an enclosing SnCheckResponse; both ints stay 0
     * when never set.
     */
    public static class SnCheckBean {

        private int sn_id;
        private int status;

        public int getSn_id() {
            return sn_id;
        }

        public int getStatus() {
            return status;
        }

        public void setSn_id(int sn_id) {
            this.sn_id = sn_id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
