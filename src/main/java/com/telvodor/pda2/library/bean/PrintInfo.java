/*
 * Printer connection settings: a type string plus an IP address and an int port.
 */
package com.telvodor.pda2.library.bean;

public class PrintInfo {
    public String type;

    public String ip;
    public int port;
}
