/*
 * Fetches the logistics company list once per presenter through a lazy delegate, gives it to the
 * view with the first company's name as the default, and resolves a typed name to a company when
 * work starts. The match is handed to a caller-supplied callback. If nothing matches, the view
 * shows a prompt toast instead.
 */
package com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.library.view.LogisticsBillEntryView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class LogisticsBillEntryPresenter extends BasePresenter2<LogisticsBillEntryView> {
    /**
     * The shared supplier reads the repository only on the first getValue, so each presenter
     * instance queries it at most once.
     */
    private final Lazy mLogisticsList$delegate = LazyKt.lazy(LogisticsListSupplier.instance);

    public LogisticsBillEntryPresenter(LogisticsBillEntryView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle args) {
        super.initWithData(args);
        LogisticsBillEntryView view = mView;
        List<Logistics> mLogisticsList = this.getMLogisticsList();
        List<Logistics> mLogisticsList1 = this.getMLogisticsList();
        // firstOrNull returns null for an empty list, so the view gets a null default name and
        // shows an empty field.
        Logistics logistics = CollectionsKt.firstOrNull(mLogisticsList1);
        view.setLogisticsInfo(mLogisticsList, logistics != null ? logistics.logistics_name : null);
    }

    public final void startWork(String logisticsName, Function1<? super Logistics, Unit> function) {
        // A null name returns without a toast and without calling the callback.
        if (logisticsName != null) {
            Iterator iterator = this.getMLogisticsList().iterator();
            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object element = iterator.next();
                    // The match is exact and case-sensitive, and areEqual is null-safe. With
                    // duplicates, the first match wins. For a list of companies "A" and "B", the
                    // text "B" picks B, while "b" matches nothing.
                    if (!Intrinsics.areEqual(((Logistics)element).logistics_name, logisticsName)) {
                        continue;
                    }
                    found = element;
                    break;
                }

                found = null;
                break;
            }

            Logistics logistics = (Logistics)found;
            if (logistics != null) {
                function.invoke(logistics);
            } else {
                // When nothing matches, the callback is not called, so no navigation happens.
                this.mView.toast(this.getString(R.string.p_select_logistics_company_please));
            }
        }

    }

    private List<Logistics> getMLogisticsList() {
        return (List)this.mLogisticsList$delegate.getValue();
    }
}
