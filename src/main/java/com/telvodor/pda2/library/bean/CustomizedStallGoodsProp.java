/*
 * Holds the display names of six custom attributes and the selectable option lists for attributes
 * 3 and 4; it has no behavior beyond its public fields.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class CustomizedStallGoodsProp {

    public String custom_spec_name1;//自定义属性1-名字
    public String custom_spec_name2;//自定义属性2-名字
    public String custom_spec_name3;//自定义属性3-名字
    public String custom_spec_name4;//自定义属性4-名字
    public String custom_spec_name5;//自定义属性5-名字
    public String custom_spec_name6;//自定义属性6-名字
    public ArrayList<String> custom_prop3;//自定义属性3选项
    public ArrayList<String> custom_prop4;//自定义属性4选项

}
