/*
 * Holds a list of source positions and a list of target positions. Each AllotPosition gives a
 * position number, id, stock count and default marker, all as strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class FromToPositionEntity {

    public ArrayList<AllotPosition> from_position_list;
    public ArrayList<AllotPosition> to_position_list;

    public static class AllotPosition{
        public String stock_num;
        public String position_no;
        public String default_position;
        public String position_id;
    }
}
