/*
 * Contract for the scan-key selection screen. The caller loads a list of BarcodeCfgBean entries,
 * fills the registration fields (barcode, comment, length and code type), and opens the edit step
 * for a barcode. getVersion runs the other way: the caller reads an int back from the view.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;

import java.util.List;

public interface ISelectScanKeyView extends IView {
    /**
     * The codes are 1, 2 and 3, written in hex.
     */
    int ADDSCANKEYSURE = 0x000001;
    int EDITCANKEY = 0x000002;
    int REFRESHDATA = 0x000003;

    void initialValue(List<BarcodeCfgBean> bean);

    void setRegisterBarcode(String barcode, String key_comment, int key_length, String code_type);

    void showEditScanKey(String barcode);

    int getVersion();
}
