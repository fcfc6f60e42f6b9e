/*
 * Response whose data payload is a plain list of strings.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class CreateWarnResult extends Response{
    public ArrayList<String> data;

}
