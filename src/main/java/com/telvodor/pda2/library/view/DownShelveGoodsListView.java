/*
 * Declares list callbacks for customized stall goods: replace the whole list, or refresh the
 * adapter for one Integer key.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.CustomizedStallGoods;

import java.util.List;

public interface DownShelveGoodsListView extends IView {
    void refreshAdapter(Integer key);

    void refreshList(List<CustomizedStallGoods> list);
}
