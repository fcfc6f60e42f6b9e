/*
 * Callbacks a presenter receives from its view: setup, search and scan results, lifecycle events,
 * clicks, keys, dialog choices and back presses.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.os.Bundle;

import com.telvodor.pda2.library.bean.Goods;

/**
 * 原始Presenter接口，含有一些基本方法
 */
public interface IPresenter {

    void init();

    void initWithData(Bundle data);

    /**
     * 完成condition查询后回调的方法
     *
     * @param goods 找到的商品
     */
    void afterSearchedOneGoods(Goods goods);

    /**
     * 完成condition查询后回调的方法
     *
     * @param object 找到的对象
     */
    void afterSearchedOneItem(Object object);

    /**
     * 扫描到商品条码后回调的方法
     *
     * @param barcode 条码
     */
    void onScanBarcode(String barcode);

    /**
     * 销毁时回调的方法
     */
    void onDestroy();

    /**
     * 更新提示框回调函数
     */
    void onUpdate();

    void onConfirmClick(int callback);

    void onItemSelect(int callback, Object... item);

    void onCreateOptionsMenu();

    void onResume();

    /**
     * BasePresenter2 only logs the id and the barcode.
     */
    void onClick(int id, String barcode);

    void onKeyUp(int keyCode);

    /**
     * 当取消loading对话框的时候回调通知取消所有网络任务
     */
    void onLoadingCancel();

    /**
     * DefaultPresenter returns false, meaning not handled.
     */
    boolean onBackPressed();

    void searchNoGoods(String barcode);
}
