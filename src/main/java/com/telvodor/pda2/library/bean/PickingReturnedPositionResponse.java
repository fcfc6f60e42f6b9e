/*
 * Response whose data payload is a list of Goods entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PickingReturnedPositionResponse extends Response {

    public ArrayList<Goods> data;
}
