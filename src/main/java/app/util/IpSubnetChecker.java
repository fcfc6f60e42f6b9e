/*
 * Decides whether a target host's IPv4 address lies in the same subnet as the device's Wi-Fi
 * address, using the address and netmask from WifiManager's DHCP info. Both addresses and the mask
 * become dotted strings, then 32-element bit arrays compared only where the mask bit is 1. Any
 * exception along the way yields true.
 */
package app.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * 描述：ip 子网判断工具
 */
public class IpSubnetChecker {

    public static boolean isInSameSubnet(Context context, String targetUrl) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String host = targetUrl.replace("http://", "");
            String targetIp = host.substring(0, host.indexOf(':'));
            String currentIp = intToIp(dhcpInfo.ipAddress);
            String netmask = intToIp(dhcpInfo.netmask);
            return isSubnetMatch(currentIp, targetIp, netmask);
        } catch (Exception e) {
            return true;
        }
    }

    private static boolean isSubnetMatch(String currentIp, String targetIp, String netmask) {
        try {
            if (TextUtils.isEmpty(currentIp) || TextUtils.isEmpty(targetIp)) {
                return false;
            }
            if (currentIp.equals(targetIp)) {
                return false;
            }
            int[] currentIpBit = ipToBits(currentIp);
            int[] targetIpBit = ipToBits(targetIp);
            int[] netmaskBit = ipToBits(netmask);
            for (int i = 0; i < netmaskBit.length; i++) {
                if (netmaskBit[i] == 1 && currentIpBit[i] != targetIpBit[i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            //Ignore
            return true;
        }
    }

    private static String intToIp(int address) {

        // The lowest byte of the int becomes the first dotted octet and the highest byte the last.
        return (address & 0XFF) + "." +
                ((address >> 8) & 0XFF) + "." +
                ((address >> 16) & 0XFF) + "." +
                (address >> 24 & 0XFF);
    }

    private static int[] ipToBits(String ip) {
        // split takes a regular expression in which a bare dot matches any character, so dots are
        // first replaced by hyphens. A non-numeric or short address throws, which isSubnetMatch
        // turns into true.
        String[] items = ip.replace(".", "-").split("-");
        int[] bytes = {
                Integer.parseInt(items[0]),
                Integer.parseInt(items[1]),
                Integer.parseInt(items[2]),
                Integer.parseInt(items[3])
        };
        int[] bits = new int[8 * 4];
        for (int i = 0; i < bits.length; i++) {
            bits[i] = 0;
        }
        int currentBit = 0;
        for (int i = bytes.length - 1; i >=0; i--) {
            while (bytes[i] != 0) {
                bits[currentBit] = bytes[i] % 2;
                bytes[i] = bytes[i] / 2;
                currentBit++;
            }
            while (currentBit < (bytes.length - i) * 8) {
                bits[currentBit] = 0;
                currentBit++;
            }
        }
        return bits;
    }
}
