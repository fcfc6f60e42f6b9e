package print.sdk.core;

import java.nio.charset.Charset;

/**
 * Stand-in for the printer vendor SDK's connection class (not served by any registry). It keeps
 * one CPCL page: setPageSize starts it, the draw calls add to it and print sends it through the
 * subclass's transport. Only the members the app calls are here.
 */
public abstract class PrinterConnection {

    private static final Charset GB2312 = Charset.forName("GB2312");
    private static final int[] FONT_HEIGHT = {32, 16, 24, 24, 48, 24, 24, 24};
    private static final String[] BARCODE_TYPE = {"39", "128", "93", "CODABAR", "EAN13", "EAN8", "UPCA"};

    private int pageWidth;
    private int pageHeight;
    private final StringBuilder page = new StringBuilder();

    public abstract boolean isConnected();

    /**
     * Writes raw bytes to the printer.
     */
    protected abstract boolean write(byte[] data);

    public void setPageSize(int width, int height) {
        pageWidth = width;
        pageHeight = height;
        page.setLength(0);
    }

    /**
     * @param font     CPCL font number
     * @param rotate   0, 90, 180 or 270 (any other value is 0)
     * @param size     magnification added to 1 in both directions
     */
    public void drawText(int x, int y, String text, int font, int rotate, int size, boolean bold, boolean underline) {
        addStyle(size, bold, underline);
        page.append(textCommand(rotate)).append(' ').append(font).append(" 0 ")
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    /**
     * Wraps the text into lines that fit width, one line per lineHeight dots (at least the font
     * height).
     */
    public void drawTextBlock(int x, int y, int width, int lineHeight, String text, int font, int rotate,
                              int size, boolean bold, boolean underline) {
        int charHeight = FONT_HEIGHT[font >= 0 && font < FONT_HEIGHT.length ? font : 0] * (size + 1);
        int step = Math.max(lineHeight, charHeight);
        StringBuilder line = new StringBuilder();
        int lineWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int w = c < 0x80 ? charHeight / 2 : charHeight;
            if (lineWidth + w > width && line.length() > 0) {
                drawText(x, y, line.toString(), font, rotate, size, bold, underline);
                y += step;
                line.setLength(0);
                lineWidth = 0;
            }
            line.append(c);
            lineWidth += w;
        }
        if (line.length() > 0) {
            drawText(x, y, line.toString(), font, rotate, size, bold, underline);
        }
    }

    /**
     * @param type      0 CODE39, 1 CODE128, 2 CODE93, 3 CODABAR, 4 EAN13, 5 EAN8, 6 UPCA
     * @param rotate    0 horizontal, otherwise vertical
     * @param lineWidth narrow bar width in dots
     */
    public void drawBarcode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        String code = BARCODE_TYPE[type >= 0 && type < BARCODE_TYPE.length ? type : 1];
        page.append(rotate == 0 ? "BARCODE " : "VBARCODE ").append(code).append(' ')
                .append(lineWidth).append(" 1 ").append(height).append(' ')
                .append(x).append(' ').append(y).append(' ').append(text).append("\r\n");
    }

    /**
     * Sends the page: horizontal offset, then the number of copies.
     */
    public boolean print(int offset, int copies) {
        String command = "! " + offset + " 200 200 " + pageHeight + " " + copies + "\r\n"
                + "PAGE-WIDTH " + pageWidth + "\r\n"
                + page
                + "FORM\r\nPRINT\r\n";
        page.setLength(0);
        if (!isConnected()) {
            return false;
        }
        return write(command.getBytes(GB2312));
    }

    private void addStyle(int size, boolean bold, boolean underline) {
        page.append("SETMAG ").append(size + 1).append(' ').append(size + 1).append("\r\n");
        page.append("SETBOLD ").append(bold ? 1 : 0).append("\r\n");
        page.append(underline ? "UNDERLINE ON\r\n" : "UNDERLINE OFF\r\n");
    }

    private static String textCommand(int rotate) {
        switch (rotate) {
            case 90:
                return "TEXT90";
            case 180:
                return "TEXT180";
            case 270:
                return "TEXT270";
            default:
                return "TEXT";
        }
    }
}
