/*
 * Declares two setters for the find-order search screen: the search text and one pick wall's info.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PickWallResponse;

public interface FindOrderWaySearchView extends IView {

    void setSearchContent(String content);

    void setPickWallInfo(PickWallResponse.PickWallListBean pickWallInfo);

}
