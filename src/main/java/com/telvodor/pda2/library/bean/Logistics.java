/*
 * A logistics entry with its id, number, name and printer Host list. def starts at -1, and
 * toString yields the name.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class Logistics {

	public String logistics_no;
	public String logistics_name;
	public int logistics_id;
	public List<Host> ip_address_list;

    public int def = -1;//是默认打印模板

    @Override
    public String toString() {
        return logistics_name;
    }
}
