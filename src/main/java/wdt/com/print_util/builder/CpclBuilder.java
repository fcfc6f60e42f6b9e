/*
 * Implements PrintBuilder by turning page, text, line, barcode and QR drawing calls into CPCL
 * text, collected in one CpclCommand. pageSetup has to come first, because it clears the buffer
 * and writes the header line. finish appends FORM and PRINT, and getPrintCommand returns the whole
 * text. Text wrapping estimates glyph widths from the chosen font's lattice size.
 */
package wdt.com.print_util.builder;

import wdt.com.print_util.cpcl.CpclCommand;
import wdt.com.print_util.cpcl.Justification;

public class CpclBuilder implements PrintBuilder{

    private CpclCommand _command;

    public CpclBuilder() {
        _command = new CpclCommand();
    }

    /**
     * Clears anything built so far, then writes the header. For a height of 400 the output is "! 0
     * 200 200 400 1" followed by a LEFT line.
     */
    public void pageSetup(int width, int height) {
        int copies = 1;
        int offset = 0;
        _command.addInitializePrinter(offset, height, copies);
        _command.addJustification(Justification.LEFT);
    }

    public void setSpeed(int speed) {
        _command.addSpeed(speed);
    }

    /**
     * Parses the size as a number and falls back to 9 when parsing throws, for example on null or
     * "abc". It then picks a band: "5" gives font16, "10" gives font32, "16" gives font48 and "30"
     * gives font96.
     */
    private Font sizeToFont(String size) {
        double dsize;
        try {
            dsize = Double.parseDouble(size);
        } catch (Exception e) {
            dsize = 9;
        }
        if (dsize <= 5.5) {
            return Fonts.font16;
        } else if (dsize <= 9) {
            return Fonts.font24;
        } else if (dsize <= 15) {
            return Fonts.font32;
        } else if (dsize <= 18) {
            return Fonts.font48;
        } else if (dsize <= 22) {
            return Fonts.font64;
        } else if (dsize <= 24) {
            return Fonts.font72;
        } else {
            return Fonts.font96;
        }
    }

    /**
     * right is the line width in dots at which text wraps. The SETBOLD and UNDERLINE lines written
     * here stay in effect for the CPCL commands that follow, not only for this text.
     */
    public void drawText(int right, int rotation, String text, int left, int top, String size, boolean underLine,
                         int bold, int angle) {
        _command.addBold(bold==1);
        _command.addUnderLine(underLine);
        TextRotation rotationWrapped;
        // Angles 0 to 3 select 0, 90, 180 or 270 degrees; any other value falls back to 0.
        switch (angle) {
            case 0:
                rotationWrapped = TextRotation.text0;
                break;
            case 1:
                rotationWrapped = TextRotation.text90;
                break;
            case 2:
                rotationWrapped = TextRotation.text180;
                break;
            case 3:
                rotationWrapped = TextRotation.text270;
                break;
            default:
                rotationWrapped = TextRotation.text0;
                break;
        }

        Font font = sizeToFont(size);
        // The font's w and h become the SETMAG factors, so font48 is printed at double size and
        // font72 at triple size.
        _command.addSetmag(Integer.parseInt(font.getW()), Integer.parseInt(font.getH()));
        String lineBuffer = "";

        // Estimates the width: a character that encodes to more than one byte in the platform
        // charset counts a full lattice, and any other character counts half. With font24, "AB中"
        // adds up to 12 + 12 + 24 = 48 dots.
        double length = 0;
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            if (c.getBytes().length != 1) {
                length += Integer.parseInt(font.getLattice()) ;
            } else {
                length += Integer.parseInt(font.getLattice()) /2 ;
            }
            lineBuffer += c;
            // The character that reaches right stays on the current line, so a line can run past
            // right by up to one glyph. The next line goes lattice + 6 dots lower, which is 30
            // dots for font24.
            if (length >= right) {
                _command.addText(font, left, top, lineBuffer, rotationWrapped);
                top += Integer.parseInt(font.getLattice()) + 6;
                length = 0;
                lineBuffer = "";
            }
        }

        // Writes any text left after the loop. Empty text produces no TEXT line, but the bold,
        // underline and SETMAG lines are still written.
        if (lineBuffer.length() != 0) {
            _command.addText(font, left, top, lineBuffer, rotationWrapped);
        }
    }

    public void drawLine(int left, int top, int left1, int top1, int thickness, boolean HorizontalLine) {
        _command.addLine(left, top, left1, top1, thickness, HorizontalLine);
    }

    /**
     * Any nonzero angle gives a vertical barcode. The symbology is always CODE128 with ratio
     * Point2.
     */
    public void drawBarCode(int width, int height, String content, int left, int top, String text,
                            int angle, boolean showBarcodeText) {
        BarcodeRotation rotation = BarcodeRotation.barcode0;
        if (angle == 0) {
            rotation = BarcodeRotation.barcode0;
        } else {
            rotation = BarcodeRotation.barcode90;
        }
        _command.addBarcode(rotation, BarcodeType.CODE128, width,
                BarcodeRatio.Point2, height, left, top, content,
                showBarcodeText);
    }

    /**
     * Uses a fixed cell width of 6, error level M and horizontal placement; only the content and
     * the left/top position come from the arguments.
     */
    public void drawQrCode(String code, int left, int top, int size, int right, int i1) {
        int cellWidth = 6;
        QRLevel level = QRLevel.M;
        BarcodeRotation rotation = BarcodeRotation.barcode0;
        _command.addQrCode(left, top, cellWidth, code,
                level, rotation);
    }

    /**
     * FORM comes before PRINT; getPrintCommand called before finish returns a job without them.
     */
    public void finish() {
        _command.addForm();
        _command.addPrint();
    }

    public String getPrintCommand() {
        return _command.getCommand();
    }
}
