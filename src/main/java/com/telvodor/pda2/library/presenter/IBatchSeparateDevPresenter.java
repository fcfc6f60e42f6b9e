/*
 * Presenter contract for the batch print screen of device-based separate picking. parseBundleData
 * reads the Bundle passed from the previous screen. Orders are handled by position through item
 * clicks, forced finish and rejection. Other calls cover retry selection, task removal, device
 * selection, loading exam settings, scan-once, lighting, device operations, and two dialog-close
 * hooks.
 */
package com.telvodor.pda2.library.presenter;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

import app.light.LightDevice;

import java.util.ArrayList;

public interface IBatchSeparateDevPresenter extends IPresenter {
    /**
     * 解析页面跳到批量打印页面的数据
     *
     * @param data
     */
    void parseBundleData(final Bundle data);

    /**
     * 点击打印界面的某一个条目
     */
    void onItemClick(int position, final int r);

    /**
     * 选择状态发生变化
     */
    void selectRetry();

    /**
     * 从批量流程中删除任务
     */
    void removeTask();

    /**
     * 在批量打印界面点击设备选择按钮， 跳转设备选择界面
     */
    void selectDevice();

    /**
     * 加载批量流程设置参数
     * 1.是否连扫一次
     * 2.没码商品选择
     */
    void getExamMessage();

    /**
     * 连着扫描一次
     */
    void isScanOnce(boolean checked);

    /**
     * 强制结束订单
     */
    void orderForceFinishAfter(int position, ArrayList<String> goods_name, ArrayList<String> codes);

    void rejectSortingOrder(int position);

    void closeLighting(boolean isClose);

    /**
     * Same signature as deviceOpt in IBatchPickingSeparateDevPresenter.
     */
    void deviceOpt(int optType, LightDevice deviceInfo);

    // 确定打印快递单以后，直接跳转拣货界面
    void afterExamPrintDialogClose();


    void afterBatchPrintDialogClose();
}
