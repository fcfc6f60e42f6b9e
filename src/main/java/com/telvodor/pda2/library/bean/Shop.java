/*
 * Shop id, number and name; toString returns the name, which is null if it was never set.
 */
package com.telvodor.pda2.library.bean;

public class Shop {
    public String shop_id;
    public String shop_no;
    public String shop_name;

    @Override
    public String toString() {
        return shop_name;
    }
}
