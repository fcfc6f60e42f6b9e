/*
 * Declares the callbacks of a quick allot screen. It can show the allot items, set up in and out
 * warehouse pickers with a default index for each side, and hand choices back through callbacks. A
 * callback returns Unit, so its result flows out only through what it does. Two string keys name
 * the in and out sides and are kept both here and in Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.AllotItemEntity;
import com.telvodor.pda2.library.bean.FromToPositionEntity;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Warehouse;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public interface FastAllotView extends IView {
    /**
     * The position argument tells the screen which row to refresh or scroll to along with the new
     * list.
     */
    void refreshList(List<AllotItemEntity> list, int position);

    void initWarehouseInfo(List<? extends Warehouse> warehouseList, int defaultInIndex, int defaultOutIndex);

    /**
     * The screen is given the goods to choose from, and the callback takes the chosen Goods.
     */
    void popScanGoodsSelectDialog(List<Goods> goodsList,
                                  Function1<? super Goods, Unit> callback);

    /**
     * The isIn flag picks the in or the out side. The callback takes an Integer, so the choice
     * comes back as a number, not as an AllotPosition.
     */
    void selectPosition(boolean isIn, ArrayList<FromToPositionEntity.AllotPosition> array,
                        Function1<? super Integer, Unit> callBack);

    void showPositionNotice(Function0<Unit> callBack);

    /**
     * These keys are equal to the Companion copies; keep both in step.
     */
    String IN_WAREHOUSE = "in_warehouse";
    String OUT_WAREHOUSE = "out_warehouse";

    Companion COMPANION = Companion.INSTANCE;



    final class Companion {
        public  static final String IN_WAREHOUSE = "in_warehouse";
        public  static final String OUT_WAREHOUSE = "out_warehouse";

        private Companion() {
        }
        static final Companion INSTANCE = new Companion();
    }

}
