/*
 * Presenter contract for device-based separate batch picking. It covers moving between goods,
 * marking lack by box code, and skipping or rejecting goods. It also has toggles for auto next,
 * scan once, pick all and no-code pick, device choice and operations, lighting control, and
 * opening the distribute, supplement and box list screens. Closing calls delete the task, finish
 * the sorting order or fragment, and react after batch exam or batch print.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

import app.light.LightDevice;

import java.util.List;

public interface IBatchPickingSeparateDevPresenter extends IPresenter {

    void showCurrentGoods();

    void updatePickingStatus();

    void setScanPickAllSetting(boolean isPickAll);

    void onChangeTableLayout(int rowCount, int columnCount);

    void onNoCodePick(boolean checked);

    void onSelectAutoNext(boolean checked);

    void onSelectScanOnce(boolean checked);

    void showNextGoods(boolean isSwing);
    void showPreGoods();

    void markLack(String boxCode);

    void unmarkLack(List<Boolean> rowCount);

    /**
     * Pairs an int operation code with a LightDevice; no operation codes are declared in this
     * interface.
     */
    void deviceOpt(int optType, LightDevice deviceInfo);

    void skipGoodsOrReject(boolean isNeedCallBackInfo);

    void skipCurrentGoods();

    /**
     * 在拣货商品列表中点击批量打印按钮
     */
    void goGoodsDistributeListFragment();

    /**
     * 在拣货商品列表中点击补货按钮
     */
    void goSupplementFragment();

    /**
     * 拣货商品列表中点击盒子界面
     */
    void goBoxListFragment();

    String getCurrentGoodsLastNum();

    void createWarn();

    void deleteTask();

    void finishSortingOrder();

    void finishFragment();

    void doNoCodePick();


    /**
     * Boolean queries for the no-code pick, pick-all, auto-next and scan-once states, next to the
     * setters declared above.
     */
    boolean isNoCodePickShow();


    boolean isNoCodePick();


    void clickNoBarcodeType(boolean checked);


    boolean isPickAll();

    //批量拣货确认商品数量之后查询面单信息

    /**
     * 在批量拣货界面选择设备后调用
     */
    void loadExamMessage();

    void selectDevice();



    void afterBatchExamFinished();

    void afterBatchPrintDialogClose();

    void closeLighting(boolean close);


    boolean isAutoNext();


    boolean isScanOnce();
}
