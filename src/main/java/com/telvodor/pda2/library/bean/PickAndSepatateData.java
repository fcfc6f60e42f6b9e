/*
 * Pick, shortage and total quantities kept as strings, plus a selection flag that starts false.
 */
package com.telvodor.pda2.library.bean;

public class PickAndSepatateData {
    public String pickNum;
    public String shortageNum;
    public String num;
    public boolean selected = false;
}
