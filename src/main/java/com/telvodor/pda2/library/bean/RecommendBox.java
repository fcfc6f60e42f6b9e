/*
 * Holds one box number string and nothing else.
 */
package com.telvodor.pda2.library.bean;

public class RecommendBox {
    public String box_no;
}
