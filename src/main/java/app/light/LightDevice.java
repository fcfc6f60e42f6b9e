/*
 * Holds a sorting-light device's name, network endpoint and light count, which pick the connection
 * target and the upper address bound.
 */
package app.light;

public class LightDevice {
    public String deviceName;
    public String ip;
    public int port;
    public int lightIndex = -1;
    public int lightCount;

    /**
     * Equality ignores lightIndex, and anything other than a LightDevice falls back to Object
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LightDevice) {
            LightDevice device = (LightDevice) o;
            return deviceName.equals(device.deviceName) && ip.equals(device.ip)
                    && port == device.port
                    && lightCount == device.lightCount;
        }
        return super.equals(o);
    }

    @Override
    public String toString() {
        return "设备名称:" + deviceName + "   IP:" + ip + "   端口号:" + port + "   " +
                "分拣灯数量:" + lightCount;
    }
}
