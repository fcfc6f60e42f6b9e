/*
 * Server reply whose data is a Rights object.
 */
package com.telvodor.pda2.library.bean;

public class RightsResponse extends Response {
    public Rights data;
}
