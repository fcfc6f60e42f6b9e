/*
 * Result of a stocktake check, holding the sheet id and its mode value.
 */
package com.telvodor.pda2.library.bean;

public class PdCheckResult {

    public String pd_id; // 盘点单id
    public int mode;
}
