/*
 * Server reply whose data is the list of shops.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class ShopResponse extends Response {
    public ArrayList<Shop> data;
}
