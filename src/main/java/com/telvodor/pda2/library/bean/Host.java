/*
 * A printer endpoint with an IPv4 address packed into a long, a port and a default flag. toString
 * renders it and marks the default printer.
 */
package com.telvodor.pda2.library.bean;

public class Host {
	public long ip_address = 0L;
	public int port = 0;
    public boolean isDefaultPrinter=false;

    @Override
    public String toString() {
        return isDefaultPrinter?"打印机["+getIP()+":"+port+"](默认)":"打印机["+getIP()+":"+port+"]";
    }

    public String getIP() {
        long ipHign=(ip_address>>24)&0XFF;
        long ipLong=(ip_address>>16)&0XFF;
        long ipLonger=(ip_address>>8)&0XFF;
        long ipLow=ip_address&0XFF;
        return ipHign+"."+ipLong+"."+ipLonger+"."+ipLow;
    }
}
