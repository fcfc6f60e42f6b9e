/*
 * A named module with detail strings and a Page list; toString returns the module name.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class Module {

	public List<String> details;
	public String module;
    public List<Page> pages;

	@Override
	public String toString() {
		return module;
	}
}
