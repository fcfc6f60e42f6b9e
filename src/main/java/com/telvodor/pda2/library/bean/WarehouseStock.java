package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

/**
 * Stock for one warehouse plus its per-position breakdown in position_stock_list.
 */
public class WarehouseStock {
    /**
     * 	warehouse_id	string, 仓库id	是
     * 	warehouse_no	string 仓库编号
     * 	warehouse_stock_num	string, 该仓库商品的实际库存量	是
     * 	default_position_id	string, 默认货位ID	否
     * 	default_position_no	string, 默认货位编号	是
     */
    public String warehouse_id;
    public String warehouse_no;
    public String warehouse_name;
    /**
     * The stock count is held as a string. Parse it before any arithmetic; it stays null when not
     * set.
     */
    public String warehouse_stock_num;
    public String default_position_id;
    public String default_position_no;
    /**
     * 	position_stock_list	array, 货品库存list	是
     */
    public ArrayList<PositionStock> position_stock_list;
}
