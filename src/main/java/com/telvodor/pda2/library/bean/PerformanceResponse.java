/*
 * Response whose data payload is a list of Performance entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class PerformanceResponse extends Response {

    public List<Performance> data;


}
