/*
 * Declares what a custom-process return screen can be told to show: pick walls, a customized goods
 * property, goods info, a scanned barcode and a recommended pick box number. It can also be told
 * to focus the unique-code input and to reset its up-shelve info. The boolean passed to the reset
 * picks between two reset cases.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;
import com.telvodor.pda2.library.bean.CustomizedStallGoodsProp;
import com.telvodor.pda2.library.bean.PickWallResponse;

import java.util.List;

public interface CustomProcessReturnHomeView extends IView {

    void setPickWallList(List<PickWallResponse.PickWallListBean> pickWallList);

    void setCustomizedProp(CustomizedStallGoodsProp customProp);

    void resetUpShelveInfo(boolean isContinueUpShelve);

    void setGoodsInfo(CustomizedStallGoods customizedStallGoods);

    void setScanBarcode(String barcode);

    void focusUniqueCodeEditText();

    void setRecommendPickBoxNo(String pickBoxNo);
}
