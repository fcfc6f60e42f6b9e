/*
 * Holds a single integer position id, with no other state or behaviour.
 */
package com.telvodor.pda2.library.bean;

public class PositionInfo {
    public int position_id;

}
