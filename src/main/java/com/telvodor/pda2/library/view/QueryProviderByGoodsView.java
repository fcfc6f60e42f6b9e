/*
 * Declares the one call a screen implements to show a list of Provider entries.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Provider;

import java.util.List;

public interface QueryProviderByGoodsView extends IView {
    /**
     * 刷新数据
     */
    void refreshList(List<Provider> list);
}
