/*
 * Declares what a screen for picking goods box by box must show. This covers the current goods and
 * its barcode, the next position, skipped goods, retry and finish prompts, a goods distribution
 * table, and the exam and print dialogs. The interface holds no state and sets no call order. The
 * int constants are plain ids.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public interface IBatchPickByBoxView extends IView{

    /**
     * GOODS_DISTRIBUTE_VIEW (8), GOODS_EXAM_VIEW (120) and FIELD_CHECK_NUM (15) have the same
     * names and values as constants in IBatchPickingSeparateDevView. They are separate literals,
     * so editing one set leaves the other unchanged.
     */
    public static final int GOODS_DISTRIBUTE_VIEW = 8; //商品统计表
    public static final int GOODS_EXAM_VIEW = 120;  //切换到复核视图
    public static final int FIELD_CHECK_NUM = 15;
    public static final int FIELD_CURRENT_POSITION = 1;
    public static final int EXIT = 2;
    public static final int PRINT = 3;  //打印
    public static final int BOX_DETAIL = 4; //箱内详情
    public static final int PRE_GOODS = 17;

    //更新商品信息
    void showGoodsInfo(Goods goods, String barCode);

    //更新下一个位置
    void showNextPosition(String position, boolean isNext);

    //跳货商品列表
    void showSkipGoodsList(List<Goods> skipGoodsInfoEntities);

    //跳货商品选择框
    void popSkipOptSelectDialog();


    void showRetryDialog(String message, boolean playSound);

    /**
     * Three flags come before the int barcode mode, and every argument is positional.
     */
    void initPickingView(boolean mIsScanByPickMode, boolean mIsExam, boolean isPrintEveryBox, int barcodeMode);

    void showGoodsDistributeTable(List<String> distribute, List<String> distributeColumn, List<String> displayIndices, int position);

    void popBatchExamDialog(List<BoxMessage> boxes, String warehouseId, String barCode);


    //显示完成确认
    void showFinishConfirmDialog();

    void popBatchPrintDialog(List<SortingOrder> orders);

}
