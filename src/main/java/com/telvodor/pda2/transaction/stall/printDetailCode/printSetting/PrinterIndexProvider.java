/*
 * Reads the saved printer position from settings and returns -1 when nothing is stored, which the
 * settings screen treats as no printer chosen.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PrinterIndexProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final PrinterIndexProvider INSTANCE = new PrinterIndexProvider();

    @Override
    public Integer invoke() {
        return readPrinterIndex();
    }

    /**
     * The stored value is a position in the printer names list, written when a printer is picked
     * in the dialog.
     */
    public final int readPrinterIndex() {
        return SettingsManager.getInstance().getInt("printerIndex", -1);
    }

    PrinterIndexProvider() {
        super(0);
    }
}
