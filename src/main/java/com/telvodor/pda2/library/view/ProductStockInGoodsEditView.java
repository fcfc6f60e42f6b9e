package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

import kotlin.Unit;

import java.util.List;

/**
 * Goods edit page of production stock-in. popBatchDialog's callback is a Kotlin function type, so
 * Java implementers return Unit.INSTANCE from it.
 */
public interface ProductStockInGoodsEditView extends IView {
    /**
     * 初始化相关数据
     */
    void initialValue(String productSpecNo, String productName,
                      String positionId, String position, String productAmount,
                      String productSrcPrice, String tempBarcode, String produceDate,
                      String expireDate, String batchNumber, int validDays, String productInPrice);

    /**
     * 弹出dialog,让用户选择批次号
     */
    void popBatchDialog(List<String> list, kotlin.jvm.functions.Function1<? super Integer, Unit> cb);

    void popSelectDialog(int targetId, String str);

    void setError(int targetId, String msg);
}
