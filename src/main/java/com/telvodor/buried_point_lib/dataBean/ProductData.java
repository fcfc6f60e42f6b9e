/*
 * Bundles a timestamp string, a product line and sub-line, an sid, a signature string and a list
 * of UserInfo records into one object. It is filled either through the six-argument constructor or
 * through the no-argument constructor and setters, and it holds no logic of its own.
 */
package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ProductData {
    private String time;
    // 产品线
    private String product_line;
    private String sid;
    // 子产品线
    private String child_product_line;
    // 签名
    private String sign;
    // 用户信息
    private List<UserInfo> user_info;

    /**
     * Keeps the given user list by reference, so later edits to the caller's list show up here.
     */
    public ProductData(String time, String product_line, String sid, String child_product_line,
                       String sign, List<UserInfo> user_info) {
        this.time = time;
        this.product_line = product_line;
        this.sid = sid;
        this.child_product_line = child_product_line;
        this.sign = sign;
        this.user_info = user_info;
    }

    public String getChild_product_line() {
        return child_product_line;
    }

    public String getProduct_line() {
        return product_line;
    }

    public String getSid() {
        return sid;
    }

    public String getSign() {
        return sign;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the held list itself, which is null when the empty constructor was used and no
     * setter ran.
     */
    public List<UserInfo> getUser_info() {
        return user_info;
    }

    public void setChild_product_line(String child_product_line) {
        this.child_product_line = child_product_line;
    }

    public void setProduct_line(String product_line) {
        this.product_line = product_line;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_info(List<UserInfo> user_info) {
        this.user_info = user_info;
    }

    public ProductData() {
    }
}
