/*
 * Pairs a process id string with a boolean check outcome.
 */
package com.telvodor.pda2.library.bean;

public class ProductOrderCheckResult {
    public String process_id;
    public boolean check;
}
