/*
 * Named option with an int source and two boolean flags; toString returns the name so the option
 * can go straight into a list.
 */
package com.telvodor.pda2.library.bean;

public class Ring {
	public String name;
	public int source;
	public boolean checked = false;
	public boolean selected = false;

	@Override
	public String toString() {
		return this.name;
	}
}
