/*
 * Renders one element of a print template through PrinterConnectPlugin. When the element's field
 * names a layout type (lines, boxes or static text), the element is drawn straight from its own
 * geometry. Any other field is a key into the data map, and the value found there is printed as
 * text, a QR code or a barcode, depending on show_mode. Each branch makes its drawing calls and
 * returns, so an element is drawn in only one way.
 */
package com.telvodor.pda2.ext;

import java.util.Map;

import wdt.com.print_util.PrinterConnectPlugin;
import wdt.com.print_util.bean.PrintModeDetail;

public final class PrintElementDrawKt {
    public static final void drawPrintElement(PrintModeDetail printModeDetail, Map<String, ? extends Object> data) {
        String field = printModeDetail.getField();
        if (field != null) {
            switch (field) {
                case "Vertical":
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getLeft(), printModeDetail.getTop() + printModeDetail.getHeight(), printModeDetail.getFullline());
                    return;
                case "Horizontal":
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getLeft() + printModeDetail.getWidth(), printModeDetail.getTop(), printModeDetail.getFullline());
                    return;
                case "Rectangle":
                // These four types share one box outline. For left 10, top 20, width 100 and
                // height 50, the lines are top (10,20)-(110,20), left (10,20)-(10,70), right
                // (110,20)-(110,70) and bottom (10,70)-(110,70).
                case "MultipleRow":
                case "SingleRow":
                case "PageBlock":
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getLeft() + printModeDetail.getWidth(), printModeDetail.getTop(), printModeDetail.getFullline());
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getLeft(), printModeDetail.getTop() + printModeDetail.getHeight(), printModeDetail.getFullline());
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft() + printModeDetail.getWidth(), printModeDetail.getTop(), printModeDetail.getLeft() + printModeDetail.getWidth(), printModeDetail.getTop() + printModeDetail.getHeight(), printModeDetail.getFullline());
                    PrinterConnectPlugin.drawLine(printModeDetail.getBorderWidth(), printModeDetail.getLeft(), printModeDetail.getTop() + printModeDetail.getHeight(), printModeDetail.getLeft() + printModeDetail.getWidth(), printModeDetail.getTop() + printModeDetail.getHeight(), printModeDetail.getFullline());
                    return;
                case "StaticText":
                    // StaticText prints the template's own value, not a value from the data map.
                    PrinterConnectPlugin.drawText(printModeDetail.getWidth(), printModeDetail.getHeight(), printModeDetail.getValue(), printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getFont_size(), printModeDetail.getText_decoration(), printModeDetail.getFont_weight(), 0);
                    return;
            }
        }


        // A field that is not in the map, or that maps to null, prints as an empty string.
        Object valObj = data.get(printModeDetail.getField());
        String val = valObj == null ? "" : valObj.toString();

        if (printModeDetail.getShow_mode() == 0) {
            PrinterConnectPlugin.drawText(printModeDetail.getWidth(), printModeDetail.getHeight(), val, printModeDetail.getLeft(), printModeDetail.getTop(), printModeDetail.getFont_size(), printModeDetail.getText_decoration(), printModeDetail.getFont_weight(), 0);
        } else {
            if (printModeDetail.getShow_mode() == 58) {
                // The QR code is kept square at the smaller side: width 120 and height 80 give 80.
                int minSize = printModeDetail.getWidth() > printModeDetail.getHeight() ? printModeDetail.getHeight() : printModeDetail.getWidth();
                PrinterConnectPlugin.drawQrCode(minSize, val, printModeDetail.getLeft(), printModeDetail.getTop(), 0, 0, 6);
            } else {
                // Any show_mode other than 0 or 58 draws a barcode at the element's height; its
                // text line is hidden only when hideText is 1.
                PrinterConnectPlugin.drawBarCode(2, printModeDetail.getHeight(), val, printModeDetail.getLeft(), printModeDetail.getTop(), null, 0, printModeDetail.getHideText() != 1);
            }
        }
    }
}
