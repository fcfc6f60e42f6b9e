/*
 * Extends Response with a single Position as its data payload.
 */
package com.telvodor.pda2.library.bean;

public class StockinPositionResponse extends Response {

    public Position data;
}
