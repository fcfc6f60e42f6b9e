package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

/**
 * 本类是周转箱扫描商品presenter
 */

public interface IBoxGoodsCodePresenter extends IPresenter{
}
