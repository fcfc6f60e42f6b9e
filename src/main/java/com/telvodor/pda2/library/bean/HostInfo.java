/*
 * Value holder for a host's name, IP, port and a count, with equality over those four fields and a
 * labelled one-line text form.
 */
package com.telvodor.pda2.library.bean;

public class HostInfo {
    public String hName;
    public String hIP;
    public int hPort;
    public int hNum;
    /**
     * Defaults to -1 and is not compared by equals.
     */
    public int position = -1;

    @Override
    public boolean equals(Object o) {
        if (o instanceof HostInfo) {
            HostInfo hostInfo = (HostInfo)o;
            return hName.equals(hostInfo.hName) && hIP.equals(hostInfo.hIP) && hPort == hostInfo.hPort && hNum == hostInfo.hNum;
        }
        // Reached only for a non-HostInfo argument, where this identity check always yields false.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "设备名称:" + hName +
                "   IP:" + hIP +
                "   端口号:" + hPort +
                "   分拣灯数量:" + hNum;
    }
}
