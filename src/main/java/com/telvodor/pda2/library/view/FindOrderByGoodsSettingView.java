/*
 * Adds no methods to IView; the settings screen needs nothing more.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface FindOrderByGoodsSettingView extends IView {

}
