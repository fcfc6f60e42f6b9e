/*
 * Builds the fixed two-entry list of printer names shown in the printer dialog; a name's position
 * is also the index saved to settings and mapped to a printer type.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class PrinterNamesProvider extends Lambda<List<String>> implements Function0<List<String>> {
    public static final PrinterNamesProvider INSTANCE = new PrinterNamesProvider();

    @Override
    public final List<String> invoke() {
        return CollectionsKt.listOf("启锐QR-386A", "佳博GP-M322");
    }

    PrinterNamesProvider() {
        super(0);
    }
}
