/*
 * Holds a single integer stock count, with no other state or logic.
 */
package com.telvodor.pda2.library.bean;

public class BatchInventory {
    public int stock_num;

}
