/*
 * Defines the serial-number entry callbacks for one goods item using PdSnInfo entries: the list, a
 * count text, the goods and its index.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PdSnInfo;

import java.util.List;

public interface GoodsAddSNView extends IView {
    void refreshList(List<PdSnInfo> snList);

    void setSNNum(String snNum);

    void setGoodsInfo(Goods goods);

    void setGoodsIndex(int index);
}
