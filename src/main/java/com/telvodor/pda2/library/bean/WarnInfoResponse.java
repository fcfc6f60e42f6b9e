/*
 * Response subtype whose data field carries a list of warning rows.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class WarnInfoResponse extends Response {

    public List<WarnInfo> data;
}
