/*
 * Declares the barcode maintenance screen. It shows goods in one of three modes, sets a select
 * type and switches edit layout. Two field codes (3, 4) sit beside the modes.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

public interface IBarcodeMaintainView extends IView{
    int FILED_BARCODE=3;
    int FILED_SEARCH_INFO=4;
    /**
     * Modes run 0 to 2: one goods, then the middle and the last of several goods.
     */
    int MODE_ONE_GOODS=0;
    int MODE_MULTI_GOODS_MIDDLE=1;
    int MODE_MULTI_GOODS_LAST=2;
    void showGoodsInfo(int mode,Goods goods);
    void setSelectType(int type);
    void resetViewShow(boolean isEdit);//条码重新编辑修改时，隐藏其他界面，只显示条码编辑
}
