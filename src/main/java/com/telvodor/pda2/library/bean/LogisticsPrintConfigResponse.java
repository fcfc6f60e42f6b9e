/*
 * A Response whose data is a list of printer Host entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class LogisticsPrintConfigResponse extends Response {

    public ArrayList<Host> data;
}
