/*
 * Colour of one special-light LED, with the bit pattern it takes in the top two bits of its
 * payload byte; TRUNOFF has none.
 */
package lighting.model;

public enum LedColor {
    RED("红色", 0x40),
    YELLOW("黄色", 0xc0),
    GREEN("绿色", 0x80),
    TRUNOFF("不显示", 0x00);
    /**
     * Added to a char index when sending and subtracted back out when a report is decoded.
     */
    public int value;
    public String label;

    LedColor(String label, int value) {
        this.value = value;
        this.label = label;
    }
}
