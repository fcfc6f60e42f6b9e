/*
 * Reply carrying a shortage order under the field info rather than data.
 */
package com.telvodor.pda2.library.bean;

public class ShortageOrderResponse  extends Response{
    public ShortageOrderInfo info;
}
