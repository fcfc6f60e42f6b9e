/*
 * Declares a process performance registration screen that receives scanned barcodes, station lists
 * and employees, and toggles override and outbound-exception blocking.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.EmployeeInfo;
import com.telvodor.pda2.library.bean.StationInfo;

import java.util.ArrayList;

public interface IProcessPerformanceRegisterHomeView extends IView {
    void onScanBarcode(String barcode);

    void performanceOverride(boolean override);

    void refreshStation(ArrayList<StationInfo> mStationList);

    void blockOutboundExceptions(boolean block);

    void addEmployee(EmployeeInfo employeeInfo);

    /**
     * 扫码
     */
    final static int SCAN_PRODUCT_OFFER_NO = 1 << 8;
    /**
     * Shift binds tighter than |, so this is (1 << 8) | 1 = 257, one above SCAN_PRODUCT_OFFER_NO
     * at 256.
     */
    final static int SCAN_REGISTER_INFO = 1 << 8| 1;
    /**
     * The single Companion instance lets callers reach the constants as Companion.SCAN_..., the
     * way Kotlin code reaches a companion object; its private constructor stops other code
     * creating more.
     */
    static final Companion Companion = new Companion();
    final class Companion {
        public static final int SCAN_PRODUCT_OFFER_NO = IProcessPerformanceRegisterHomeView.SCAN_PRODUCT_OFFER_NO;
        public static final int SCAN_REGISTER_INFO = IProcessPerformanceRegisterHomeView.SCAN_REGISTER_INFO;

        private  Companion() {
        }
    }
}
