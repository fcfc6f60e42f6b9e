/*
 * Gives the scan page an empty view state; PageScan keeps all camera and decoding state in its own
 * fields.
 */
package com.telvodor.pda2.ui.page.page_scan;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvvm.StateViewModel;

public class VmlScan extends StateViewModel<VmlScan.ScanViewState> {

    public static class ScanViewState {

    }

    @Override
    protected ScanViewState createState(Bundle arguments) {
        return new ScanViewState();
    }

}
