/*
 * Declares the calls a down-shelf screen implements. These cover initial warehouse and position
 * text with three flags, a list of mixed Objects, a located item by int, and total counts as
 * strings. It also opens a quantity dialog that reports back through a Kotlin callback taking a
 * String. Four int codes are declared twice, once on the interface and again on a single-instance
 * Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

import kotlin.Unit;

import java.util.List;

public interface ReplenishmentDownShelvesView extends IView {

    /**
     * Codes are spaced by hundreds: 100, 200, 400 and 500. Neither copy declares 300.
     */
    int MENU_WAREHOUSE = 100;
    int MENU_INPUT_BARCODE = 200;
    int AUTO_MOVE_UP = 400;
    int SCAN_ONCE = 500;


    /**
     * Holds the only Companion instance, because its constructor is private.
     */
    Companion companion = Companion.INSTANCE;

    static final class Companion {
        public static final int MENU_WAREHOUSE = 100;
        public static final int MENU_INPUT_BARCODE = 200;
        public static final int AUTO_MOVE_UP = 400;
        public static final int SCAN_ONCE = 500;

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * 初始化数据
     */
    void setInitData(String warehouseName, String fromPosition, boolean autoMoveUp, boolean openScanAtOnce, boolean openInputBarcode);

    /**
     * 局部刷新当前定位
     */
    void localPosition(int position);

    /**
     * 刷新布局
     */
    void refreshList(List<Object> list);

    /**
     * 显示商品下架总数量
     */
    void showTotalNum(String num);

    /**
     * 显示弹窗
     * @param cb 取消或者没有数据，一定要回调null
     */
    void showNumEditDialog(String suggestNum, kotlin.jvm.functions.Function1<? super String, Unit> cb);

    /**
     * This takes a position string, not a number, even though it refreshes a count.
     */
    void refreshTotalCheckNum(String fromPosition);
}
