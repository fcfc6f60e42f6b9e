/*
 * A warehouse id, number and name. The no-argument constructor presets the id to "0", and toString
 * shows the name.
 */
package com.telvodor.pda2.library.bean;

/**
 * 类描述:JITWarehouse实体类
 *
 */

public class JitWarehouse {

    public String jit_warehouse_id;
    //    仓库编号
    public String jit_warehouse_no;
    public String jit_warehouse_name;


    public JitWarehouse() {
        this.jit_warehouse_id = "0";
    }

    @Override
    public String toString() {
        return jit_warehouse_name;
    }
}
