/*
 * Backs a Bluetooth print screen. The device string kept under "c3" is handed to the view on start
 * and on edit, and saveCurrentDeviceInfo stores it again. initWithData also reads the box code to
 * show and the backToPre flag; back presses are consumed and open a dialog.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IBlueToothPrintPresenter;
import com.telvodor.pda2.library.view.IBlueToothPrintView;

public class BlueToothPrintPresenter extends BasePresenter2<IBlueToothPrintView> implements IBlueToothPrintPresenter {


    /**
     * True until initWithData runs; a bundle without "backToPre" then gives false.
     */
    private boolean mBackToPre = true;

    public BlueToothPrintPresenter(IBlueToothPrintView view) {
        super(view);
    }

    @Override
    public boolean backToPre() {
        return mBackToPre;
    }

    @Override
    public void clickEditInfo() {
        String barCodeString = mRepository.getObjectOr("c3", "");
        mView.printBarcodeSet(barCodeString);
    }

    @Override
    public void initWithData(Bundle bundle) {
        String barCodeString = mRepository.getObjectOr("c3", "");
        mView.restoreBluetoothDevice(barCodeString);

        String boxCodeNo = bundle.getString("boxCodeNo");
        mBackToPre = bundle.getBoolean("backToPre");
        mView.refreshView(boxCodeNo);
    }

    @Override
    public boolean onBackPressed() {
        mView.backDialog();
        return true;
    }

    @Override
    public void saveCurrentDeviceInfo(String barCodeString) {
        mRepository.putObject("c3",barCodeString);
    }
}
