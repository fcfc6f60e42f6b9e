/*
 * Extends Response with a data list of Warehouse entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class WarehouseResponse extends Response {

    public ArrayList<Warehouse> data;
}
