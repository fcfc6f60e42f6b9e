/*
 * Result of inserting a serial-number record, holding only its rec_id.
 */
package com.telvodor.pda2.library.bean;

public class PdSnInsertResult {

    public int rec_id;
}
