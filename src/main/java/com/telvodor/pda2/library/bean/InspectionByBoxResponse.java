/*
 * A Response whose data is a plain list of strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class InspectionByBoxResponse extends Response {

    public ArrayList<String> data;
}
