/*
 * Light modes paired with the byte written as payload byte 3 of a light command; fromValue maps a
 * received byte back to its mode.
 */
package lighting.model;

public enum LightMode {
    WHITE("白色", 0x01),
    RED("红色", 0x02),
    YELLOW("黄色", 0x03),
    GREEN("绿色", 0x04),
    TUNEOFF("关闭", 0x05),
    WHITEFLICKER("白色闪烁", 0x11),
    REDFLICKER("红色闪烁", 0x12),
    YELLOWFLICKER("黄色闪烁", 0x13),
    GREENFLICKER("绿色闪烁", 0x14),
    LIGHTBELT("灯带", 0x24);
    public int value;
    public String label;

    LightMode(String label, int value) {
        this.value = value;
        this.label = label;
    }

    /**
     * Searches values() in order and returns null when no mode has that value; 0x06, for example,
     * maps to null.
     */
    public static LightMode fromValue(int modeVal) {
        for (LightMode mode : LightMode.values()) {
            if (mode.value == modeVal) {
                return mode;
            }
        }
        return null;
    }
}
