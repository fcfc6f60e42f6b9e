/*
 * Response whose data wraps one boolean, check, read through isCheck and written through setCheck;
 * it is false unless set.
 */
package com.telvodor.pda2.library.bean;

public class WeakSnCheckDate extends Response {


    public WeakSnCheck data;
    public static class WeakSnCheck {
        /**
         * 是否校验时间区间
         */
        public boolean check;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }

}
