/*
 * Runs when the user picks an out position from the dialog GoodsPositionCallback opens for goods
 * with several from positions. It stores the chosen from position, appends the entity to
 * allotGoodsList, marks it as the only current item and redraws at the last index. toPosition is
 * not set here, so the entity needs an in-position scan before commitAll includes it.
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

final class FromPositionPickAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    final AllotItemEntity entity;

    final GoodsPositionCallback callback;

    public final void applyFromPosition(int index) {
        // index must lie within fromPositions; an out-of-range value throws before anything is
        // staged.
        this.entity.fromPosition = this.entity.fromPositions.get(index);
        this.callback.presenter.allotGoodsList.add(entity);
        Iterable items = this.callback.presenter.allotGoodsList;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            AllotItemEntity it = (AllotItemEntity) item;
            it.currentItem = Intrinsics.areEqual(it, entity);
            destination.add(item);
        }

        FastAllotPresenter.viewOf(this.callback.presenter).refreshList(this.callback.presenter.allotGoodsList, this.callback.presenter.allotGoodsList.size() - 1);
    }

    @Override
    public Unit invoke(Integer index) {
        // Unboxes the Integer, so a null index throws.
        this.applyFromPosition(index);
        return Unit.INSTANCE;
    }

    FromPositionPickAction(AllotItemEntity entity, GoodsPositionCallback callback) {
        super(1);
        this.entity = entity;
        this.callback = callback;
    }
}
