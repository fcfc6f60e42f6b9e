/*
 * Declares everything a scan-goods order-finding screen can be told. It shows the goods list, the
 * found order with its goods, order and batch finished flags, operation and count messages, and
 * sorting info. Choices and alerts come back through callbacks.
 */
package com.telvodor.pda2.library.view;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OrderFindByGoods;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;
import com.telvodor.pda2.library.bean.SortingInfoBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public interface FindOrderByScanGoodsView extends IView{

    void refreshList(List<OrderFindByGoodsBaseGoods> goodsList);

    void setOrderFindByGoods(OrderFindByGoods orderFindByGoods, Goods goods);

    void setOrderFinish(boolean isOrderFinish);

    void setBatchFinish(boolean isBatchFinish);

    /**
     * The callback takes an Integer, so the chosen goods comes back as a number, not as a Goods
     * object.
     */
    void showSelectGoodsDialog(ArrayList<Goods> scanCodeList, Function1<? super Integer, Unit> callBack);

    void setOperationMsg(String operationMsg);

    void setNumMsg(String numMsg);

    /**
     * A boolean despite its parameter name; it only turns the batch info on or off.
     */
    void setShowBatchInfo(boolean batchInt);

    void sortingInfo(SortingInfoBean sortingInfoBean);

    /**
     * Two strings plus a callback whose argument type is AlertDialog.Builder and which returns Unit.
     */
    void alertNotice(String cancelOrderNotice, String errorOrderCode, Function1<? super AlertDialog.Builder, Unit> callBack);
}
