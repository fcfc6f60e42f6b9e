/*
 * One element of a print template: text, barcode or QR content with its position, size and style.
 * Setters store raw strings. Getters turn them into builder-ready values: coordinates and sizes
 * become dots by multiplying by 8, show_mode selects a barcode type, and the font, weight and
 * underline fields become defaults or flags.
 */
package wdt.com.print_util.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 模板
 */
@Keep
public class PrintModeDetail {

    private String text;

    private String field;

    private String left;

    private String top;

    private String width;

    private String height;

    private String font_size;

    private String font_weight;

    /**
     * Numeric code read by getBarcodeType; codes not listed there fall back to code128.
     */
    private int show_mode;

    private String value;

    private String header;

    private String text_decoration;

    private int rotation;

    private int hide_text;

    public PrintModeDetail() {
    }

    // 边框宽度
    public int getBorderWidth() {
        // Fixed at 1 regardless of the template data.
        return 1;
    }

    /**
     * Maps show_mode to a barcode type name; e.g. 13 gives "EAN", and 0 or any unlisted code gives
     * "code128". The value 58 yields "QRcode" through the same mapping.
     */
    public String getBarcodeType() {

        switch (show_mode) {
            case 8:
                return "code39";
            case 13:
                return "EAN";
            case 69:
                return "ISBN";
            case 58:
                return "QRcode";
            case 25:
                return "code93";
            case 9:
                return "code39+";
            case 60:
                return "code128B";
        }
        return "code128";
    }

    public boolean getFullline() {
        // Always false, independent of the stored fields.
        return false;
    }

    public String getField() {
        return field;
    }

    public String getFont_size() {
        // A null or empty size falls back to "12"; any other value is passed through without
        // parsing.
        if (TextUtils.isEmpty(font_size)) {
            return "12";
        }
        return font_size;
    }

    public int getFont_weight() {
        // Only the exact string "bold" gives 1; null, "normal" or "BOLD" give 0.
        return "bold".equals(font_weight) ? 1 : 0;
    }

    public String getHeader() {
        return header;
    }

    public int getHeight() {
        // Empty heights and heights below 1 give 0, so "0.5" is dropped rather than becoming 4,
        // while "10" gives 80. Non-numeric text throws.
        return TextUtils.isEmpty(height) || Double.parseDouble(height) < 1 ? 0 : (int) (Double.parseDouble(height) * 8);
    }

    /**
     * Returns the same value as getHide_text under a second getter name.
     */
    public int getHideText() {
        return hide_text;
    }

    public int getHide_text() {
        return hide_text;
    }

    public int getLeft() {
        // An empty left gives 0; otherwise the value is converted to dots, e.g. "2.5" gives 20.
        // Unlike getHeight, values below 1 are kept.
        return TextUtils.isEmpty(left) ? 0 : (int) (Double.parseDouble(left) * 8);
    }

    public int getRotation() {
        return rotation;
    }

    public int getShow_mode() {
        return show_mode;
    }

    public String getText() {
        return text;
    }

    public boolean getText_decoration() {
        // Only "1" turns underline on; any other value, including null, leaves it off.
        return "1".equals(text_decoration);
    }

    public int getTop() {
        return TextUtils.isEmpty(top) ? 0 : (int) (Double.parseDouble(top) * 8);
    }

    public String getValue() {
        return value;
    }

    public int getWidth() {
        // Same rule as getLeft; "0.1" gives 0 after truncation.
        return TextUtils.isEmpty(width) ? 0 : (int) (Double.parseDouble(width) * 8);
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFont_size(String font_size) {
        this.font_size = font_size;
    }

    public void setFont_weight(String font_weight) {
        this.font_weight = font_weight;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setHide_text(int hide_text) {
        this.hide_text = hide_text;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setShow_mode(int show_mode) {
        this.show_mode = show_mode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_decoration(String text_decoration) {
        this.text_decoration = text_decoration;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "PrintModeDetail{"
                + "text='" + text + '\''
                + ", field='" + field + '\''
                + ", left='" + left + '\''
                + ", top='" + top + '\''
                + ", width='" + width + '\''
                + ", height='" + height + '\'' + ", fontSize='" + font_size + '\'' + ", fontWeight='" + font_weight + '\'' + ", show_mode=" + show_mode + ", value='" + value + '\'' + ", header='" + header + '\'' + ", textDecoration='" + text_decoration + '\'' + ", rotation=" + rotation + ", hideText=" + hide_text + '}';
    }

    /**
     * Font size, font weight, rotation and hide_text are not set here, so they stay null or 0, and
     * the getters fall back to "12", 0, 0 and 0.
     */
    public PrintModeDetail(String text, String field, String left, String top, String width, String height, int show_mode, String value, String header, String text_decoration) {
        this.text = text;
        this.field = field;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.show_mode = show_mode;
        this.value = value;
        this.header = header;
        this.text_decoration = text_decoration;
    }
}
