/*
 * Runs when the user picks an in position for goods whose single from position was taken
 * automatically under the "allotPosition" setting. It stores the chosen to position, appends the
 * entity to allotGoodsList, marks it as the only current item and redraws at the last index. With
 * both positions set, the entity can be submitted by commitAll.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.library.bean.AllotItemEntity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

final class ToPositionPickAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    final AllotItemEntity entity;

    final GoodsPositionCallback callback;

    public final void applyToPosition(int index) {
        // index must lie within toPositions; an out-of-range value throws before anything is
        // staged.
        this.entity.toPosition = this.entity.toPositions.get(index);
        this.callback.presenter.allotGoodsList.add(entity);
        Iterable items = this.callback.presenter.allotGoodsList;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            AllotItemEntity it = (AllotItemEntity) item;
            // Leaves currentItem false on every other staged entry.
            it.currentItem = Intrinsics.areEqual(it, entity);
            destination.add(item);
        }

        FastAllotPresenter.viewOf(this.callback.presenter).refreshList(this.callback.presenter.allotGoodsList, this.callback.presenter.allotGoodsList.size() - 1);
    }

    @Override
    public Unit invoke(Integer index) {
        this.applyToPosition(index);
        return Unit.INSTANCE;
    }

    ToPositionPickAction(AllotItemEntity entity, GoodsPositionCallback callback) {
        super(1);
        this.entity = entity;
        this.callback = callback;
    }
}
