package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import app.bluetooth.MessageReader;

import java.util.List;

public interface GoodsWeighView extends IView {

    void setGoodsInfo(Goods goods);

    void commitGoodsWeigh();

    /**
     * Device choices arrive as plain strings, not device objects.
     */
    void showDeviceSelectDialog(List<String> deviceList);

    /**
     * Takes a reader plus the device address as a string.
     */
    void restoreBluetoothDevice(MessageReader reader, String curDeviceAddr);
}
