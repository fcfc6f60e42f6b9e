/*
 * Base of server replies, holding a code, a message and print details; success() is true only when
 * code is 0.
 */
package com.telvodor.pda2.library.bean;

import java.util.ArrayList;

public class Response {
    public int code;
    public ArrayList<PrintResponse> details;

    public String message;

    public boolean success() {
        return code == 0;
    }
}
