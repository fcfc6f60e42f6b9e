/*
 * A Response whose data is a list of JitWarehouse entries.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class JitWarehouseResponse extends Response {

    public List<JitWarehouse> data;
}
