/*
 * Response whose data payload is a list of PerformRegisterInfo entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PerformRegistResponse extends Response {


    public List<PerformRegisterInfo> data;

}
