/*
 * Response whose data payload is a list of OptReason entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class OptReasonResponse extends Response {

    public ArrayList<OptReason> data;
}
