/*
 * Creates the empty mutable list that holds fetched template titles; the fragment's lazy delegate
 * calls it once, so one list lives per fragment and is refilled in place.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import com.telvodor.pda2.library.bean.TemplateTitle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

final class TemplateTitlesProvider extends Lambda<List<TemplateTitle>> implements Function0<List<TemplateTitle>> {
    public static final TemplateTitlesProvider INSTANCE = new TemplateTitlesProvider();

    @Override
    public final List<TemplateTitle> invoke() {
        return new ArrayList();
    }

    TemplateTitlesProvider() {
        super(0);
    }
}
