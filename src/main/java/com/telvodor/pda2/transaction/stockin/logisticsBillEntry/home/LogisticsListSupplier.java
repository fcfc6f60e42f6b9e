package com.telvodor.pda2.transaction.stockin.logisticsBillEntry.home;

import com.telvodor.pda2.library.bean.Logistics;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

/**
 * Stateless, so one shared instance is enough. Each invoke() asks GoodsDataRepository again, and the
 * presenter's lazy wrapper limits that to one call per presenter.
 */
final class LogisticsListSupplier extends Lambda<List<Logistics>> implements Function0<List<Logistics>> {
    LogisticsListSupplier() {
        super(0);
    }

    @Override
    public final List<Logistics> invoke() {
        GoodsDataRepository repository = GoodsDataRepository.getInstance();
        return repository.getLogisticsOptions();
    }

    static {
        // A static block can assign the final field declared below it. The instance exists before
        // the class is first used.
        LogisticsListSupplier supplier = new LogisticsListSupplier();
        instance = supplier;
    }

    public static final LogisticsListSupplier instance;
}
