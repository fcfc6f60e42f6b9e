/*
 * Response carrying Position lists in two separate fields, position_list and data.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class PositionResponse extends Response {
    public ArrayList<Position> position_list;

    public ArrayList<Position> data;
}
