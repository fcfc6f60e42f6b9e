/*
 * A Response whose data is a list of Flag entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class FlagResponse extends Response {
    public ArrayList<Flag> data;
}
