/*
 * Declares what a Bluetooth print screen must support: status text, restoring a previously paired
 * printer by name, barcode-set text, and a back dialog.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 *
 * 通用蓝牙打印界面
 */

public interface IBlueToothPrintView extends IView {
    /**
     * 更改蓝牙连接状态和打印信息
     * @param text
     */
    void refreshView(String text);

    /**
     *
     * @param name 上次配对成功的蓝牙打印机名字
     */
    void restoreBluetoothDevice(String name);

    void printBarcodeSet(String text);

    void backDialog();
}
