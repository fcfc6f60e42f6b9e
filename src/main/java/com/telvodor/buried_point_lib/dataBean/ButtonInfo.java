/*
 * Holds one button's name and click count together with the ids of its page and user. The name and
 * the count each have two getter/setter pairs that read and write the same field, so either naming
 * sees the same value.
 */
package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

@Keep
public class ButtonInfo {
    private Long id;

    // 按钮名
    private String button_name;

    // 点击次数
    private int click_num;

    private Long pageId;

    private Long userId;

    /**
     * Raises the stored count by exactly one on each call, while setClickCount and setClick_num
     * overwrite it outright.
     */
    public void addClickCount() {
        click_num++;
    }

    public String getBtnName() {
        return button_name;
    }

    public String getButton_name() {
        return button_name;
    }

    public int getClickCount() {
        return click_num;
    }

    public int getClick_num() {
        return click_num;
    }

    public Long getId() {
        return id;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setBtnName(String button_name) {
        this.button_name = button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public void setClickCount(int click_num) {
        this.click_num = click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Arguments map in order onto id, name, count, page id and user id.
     */
    public ButtonInfo(Long id, String button_name, int click_num, Long pageId,
                      Long userId) {
        this.id = id;
        this.button_name = button_name;
        this.click_num = click_num;
        this.pageId = pageId;
        this.userId = userId;
    }

    public ButtonInfo() {
    }
}
