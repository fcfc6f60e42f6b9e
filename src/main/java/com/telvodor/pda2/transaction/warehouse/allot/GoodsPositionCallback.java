/*
 * Turns the from and to position lists fetched for newly scanned goods into an AllotItemEntity.
 * After an out-position scan it takes the from position whose position_no matches
 * scanOutPositionNo, ignoring case, and stages the entity. After a goods scan it needs at least
 * one from position. With exactly one, that position is taken and the "allotPosition" setting
 * decides whether a to-position picker opens or the entity is staged as is. With several,
 * FromPositionPickAction waits for the user's choice. Each staging path appends to allotGoodsList
 * and marks only the new entity as current.
 */
package com.telvodor.pda2.transaction.warehouse.allot;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.FromToPositionEntity;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.FastAllotView;

import app.prefs.SettingsManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class GoodsPositionCallback extends BasePresenter2<FastAllotView>.PresenterCallback<DataResponse<FromToPositionEntity>> {
    final FastAllotPresenter presenter;
    final Goods goods;

    @Override
    public void handleSuccess(DataResponse<FromToPositionEntity> response) {
        FastAllotPresenter.viewOf(this.presenter).showLoadingView(false);
        if (response != null) {
            FromToPositionEntity entity = response.data;
            // A null data still builds an entity, with null position lists, rather than returning
            // early.
            final AllotItemEntity allotItemEntity1 = new AllotItemEntity(this.goods, true, entity == null ? null : entity.from_position_list, entity == null ? null : entity.to_position_list);

            FromToPositionEntity.AllotPosition allotPosition1;
            // The flag comes from the last goNextStep call, so it reflects whether this lookup
            // began with an out-position scan.
            if (this.presenter.queryGoodsByPosition) {
                Collection fromPositions1;
                boolean isEmpty;
                Object matched;
                findFromPosition:
                {
                    fromPositions1 = allotItemEntity1.fromPositions;
                    isEmpty = false;
                    if (fromPositions1 != null) {
                        if (fromPositions1.isEmpty()) {
                            isEmpty = true;
                        }

                        if (!isEmpty) {
                            Iterator iterator = fromPositions1.iterator();

                            while (iterator.hasNext()) {
                                Object element = iterator.next();
                                FromToPositionEntity.AllotPosition it = (FromToPositionEntity.AllotPosition) element;
                                // Case-insensitive comparison; a null or empty list, or no match,
                                // leaves fromPosition null, and the entity is staged anyway, so
                                // commitAll skips it.
                                if (StringsKt.equals(this.presenter.scanOutPositionNo, it.position_no, true)) {
                                    matched = element;
                                    break findFromPosition;
                                }
                            }

                            matched = null;
                            break findFromPosition;
                        }
                    }

                    matched = null;
                }

                allotPosition1 = (FromToPositionEntity.AllotPosition) matched;
                allotItemEntity1.fromPosition = allotPosition1;

                this.presenter.allotGoodsList.add(allotItemEntity1);
                Iterable items = this.presenter.allotGoodsList;
                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                Iterator itemIterator = items.iterator();

                while (itemIterator.hasNext()) {
                    Object item = itemIterator.next();
                    AllotItemEntity it = (AllotItemEntity) item;
                    it.currentItem = Intrinsics.areEqual(it, allotItemEntity1);
                    destination.add(item);
                }


                // The new entity is last, so the view is pointed at size minus one.
                FastAllotPresenter.viewOf(this.presenter).refreshList(this.presenter.allotGoodsList, this.presenter.allotGoodsList.size() - 1);
            } else {
                Collection fromPositions1 = allotItemEntity1.fromPositions;
                // A null or empty list only toasts; nothing is staged.
                boolean isEmpty = fromPositions1 == null || fromPositions1.isEmpty();
                if (isEmpty) {
                    FastAllotPresenter.viewOf(this.presenter).toast("该货品无对应调出货位");
                } else {
                    checkToPositions:
                    {
                        if (allotItemEntity1.fromPositions.size() == 1) {
                            allotItemEntity1.fromPosition = allotItemEntity1.fromPositions.get(0);
                            // The setting is read on each reply, so changing it takes effect on
                            // the next goods scan.
                            if (SettingsManager.getInstance().getBoolean("allotPosition")) {
                                Collection toPositions = allotItemEntity1.toPositions;
                                isEmpty = false;
                                if (toPositions == null || toPositions.isEmpty()) {
                                    isEmpty = true;
                                }

                                // With no to positions, nothing is staged; the fromPosition set
                                // above stays on this discarded entity.
                                if (isEmpty) {
                                    FastAllotPresenter.viewOf(this.presenter).toast("调入仓无可选货位");
                                    break checkToPositions;
                                }

                                // ToPositionPickAction stages the entity only after the user
                                // chooses a to position.
                                FastAllotPresenter.viewOf(this.presenter).selectPosition(false, allotItemEntity1.toPositions, new ToPositionPickAction(allotItemEntity1, this));
                            } else {
                                // Staged with toPosition unset, waiting for an in-position scan.
                                this.presenter.allotGoodsList.add(allotItemEntity1);
                                Iterable items = this.presenter.allotGoodsList;
                                Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                                Iterator itemIterator = items.iterator();

                                while (itemIterator.hasNext()) {
                                    Object item = itemIterator.next();
                                    AllotItemEntity it = (AllotItemEntity) item;
                                    it.currentItem = Intrinsics.areEqual(it, allotItemEntity1);
                                    destination.add(item);
                                }

                                FastAllotPresenter.viewOf(this.presenter).refreshList(this.presenter.allotGoodsList, this.presenter.allotGoodsList.size() - 1);
                            }
                        } else {

                            // Several from positions: FromPositionPickAction stages the entity
                            // once the user chooses one.
                            FastAllotPresenter.viewOf(this.presenter).selectPosition(true, allotItemEntity1.fromPositions, new FromPositionPickAction(allotItemEntity1, this));
                            return;
                        }


                    }
                }
            }
        }
    }

    GoodsPositionCallback(FastAllotPresenter presenter, Goods goods) {
        presenter.super();
        this.presenter = presenter;
        this.goods = goods;
    }
}
