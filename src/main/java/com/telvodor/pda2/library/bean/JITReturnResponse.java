/*
 * A Response whose data is a list of JITReturnInfo records.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class JITReturnResponse extends Response {
    public List<JITReturnInfo> data;
}
