/*
 * Performance entry whose id, number, name, order type and mode are all strings. toString returns
 * name, so it displays by name. The five-argument constructor takes the id and number first.
 */
package com.telvodor.pda2.library.bean;

public class Performance {

    public String performance_id;
    public String performance_no;
    public String name;
    public String order_type;
    public String mode;


    public Performance() {
    }

    public Performance(String id, String no, String name, String order_type, String mode) {
        this.performance_id = id;
        this.performance_no = no;
        this.name = name;
        this.order_type = order_type;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return name;
    }
}
