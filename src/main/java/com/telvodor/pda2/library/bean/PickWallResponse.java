/*
 * Response listing pick walls. Each entry shows its wall_no through toString, or an empty string
 * when wall_no is null or empty, so display code that uses toString never shows null.
 */
package com.telvodor.pda2.library.bean;

import app.util.text.StringUtils;

import java.util.List;

public class PickWallResponse extends Response {

    public List<PickWallListBean> data;

    public static class PickWallListBean {
        public String wall_id;
        public String wall_no;

        @Override
        public String toString() {
            return StringUtils.isNullOrEmpty(wall_no) ? "" : wall_no;
        }
    }
}
