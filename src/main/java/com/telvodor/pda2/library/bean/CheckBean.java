/*
 * Holds one checkable button's label, its checked flag and its list position, all set once by the
 * constructor.
 */
package com.telvodor.pda2.library.bean;

public class CheckBean {
    public String btnName;
    public boolean isChecked;
    public int index;

    public CheckBean(int index, String btnName, boolean isChecked) {
        this.index = index;
        this.btnName = btnName;
        this.isChecked = isChecked;
    }
}
