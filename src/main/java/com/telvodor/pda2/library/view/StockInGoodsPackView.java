/*
 * Declares the calls a pack stock-in screen implements. These are box and goods totals, scan tips
 * given as text or as an int, a box label, a Goods list with single-item refresh, and a shelf
 * position with a change switch. It also covers submit text, a batch print dialog over
 * LogisticsInfo, and a submit-type chooser. Nine int codes are declared twice, once on the
 * interface and again on a single-instance Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface StockInGoodsPackView extends IView {

    /**
     * The codes fall into three groups: 0 to 4, 100 and 101, and 20 and 30. All nine values are
     * distinct, so one int never matches two names.
     */
    int TIP = 0;

    int SCAN_BOX_NO = 1;

    int SCAN_POSITION = 2;

    int SCAN_IN_POSITION = 3;

    int SCAN_GOODS = 4;

    int GO_BLUE_TOOTH = 100;

    int GO_ADD_SN = 101;

    int ONLY_SUBMIT = 20;

    int SUBMIT_AND_COPY = 30;

    /**
     * Holds the only Companion instance, because its constructor is private. Every Companion value
     * must match its interface copy.
     */
    Companion companion = Companion.INSTANCE;

    static final class Companion {

        public static final int TIP = 0;

        public static final int SCAN_BOX_NO = 1;

        public static final int SCAN_POSITION = 2;

        public static final int SCAN_IN_POSITION = 3;

        public static final int SCAN_GOODS = 4;

        public static final int GO_BLUE_TOOTH = 100;

        public static final int GO_ADD_SN = 101;

        public static final int ONLY_SUBMIT = 20;

        public static final int SUBMIT_AND_COPY = 30;

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }

    /**
     * Both counts are ints here, unlike the string totals used by the other views.
     */
    void refreshSummary(int boxNum, int goodsNum);

    void setScanTips(String tips);

    void showBox(String boxTxt);

    void refreshList(List<Goods> goods);

    void showChangePosition(boolean flag);

    void setShelfPosition(String positionCode);

    void showScanTips(int tip_type);

    void refreshListItem(int pos);

    void changeSubmitText();

    /**
     * The print listener takes no argument. The list wildcard lets callers pass any LogisticsInfo
     * subtype for reading.
     */
    void popBatchPrintDialog(List<? extends LogisticsInfo> logisticsInfoList, Function0<Unit> printListener);

    /**
     * The listener receives an Integer and returns Unit.
     */
    void selectSubmitType(Function1<? super Integer, Unit> listener);
}
