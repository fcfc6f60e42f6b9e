/*
 * Supplies the saved template title from settings, or an empty string when none is stored; the
 * settings screen calls it on each read instead of caching the value.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import app.prefs.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CurrentTemplateProvider extends Lambda<String> implements Function0<String> {
    public static final CurrentTemplateProvider INSTANCE = new CurrentTemplateProvider();

    @Override
    public final String invoke() {
        return SettingsManager.getInstance().getString("templateTitle", "");
    }

    CurrentTemplateProvider() {
        super(0);
    }
}
