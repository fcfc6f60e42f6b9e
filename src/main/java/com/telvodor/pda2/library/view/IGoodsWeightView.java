/*
 * Declares a weighing screen: the implementation reports focus per package number and returns the
 * entered weight and packager. It also offers Bluetooth device choice and restores a device from a
 * MessageReader and address, confirms weights in a dialog, and moves on with a Bundle.
 */
package com.telvodor.pda2.library.view;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IView;

import app.bluetooth.MessageReader;

import java.util.List;

public interface IGoodsWeightView extends IView{
    boolean hasFocus(int packageNo);
    String getWeight();
    String getPackager();
    void showDeviceSelectDialog(List<String> devices);
    void popConfirmWeightDialog(int position,String message,String packageNo,String packageWeight);
    void goActivity(Bundle bundle);
    void restoreBluetoothDevice(MessageReader reader, String bluetoothAddress);
    boolean isShowDialog();
    /**
     * Codes 101 to 109 are consecutive and distinct within this interface, so one switch can tell
     * them apart.
     */
    int PACKAGE_NO = 101;
    int SELECT_ITEM = 102;
    int QUERY_NO = 103;
    int PACKAGER = 104;
    int LOGISTICS = 105;
    int BATCH_WEIGH_END_NO = 106;
    int ORDER_NUM = 107;
    int ABNORMAL_ORDER_NUM = 108;
    int SUBMIT = 109;


}
