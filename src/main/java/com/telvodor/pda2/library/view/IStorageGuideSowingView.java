/*
 * Contract for guided storage sowing. The caller shows the box goods list, a dialog for a barcode,
 * a goods header with number, name and barcode, and a back confirmation for a guide order number.
 * The codes are 0 and 1.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IStorageGuideSowingView extends IView {

    int GOSHELVES = 0x00000000;
    int SHOWGOODS = 0x00000001;

    void showListOfBoxInfo(List<Goods> list);

    void showAllNumDialog(String barcode);

    void showInfo(String strGoodsNo, String strGoodsName, String strBarcode);

    void showBackConfirmDialg(String strGuideOrderNo);
}
