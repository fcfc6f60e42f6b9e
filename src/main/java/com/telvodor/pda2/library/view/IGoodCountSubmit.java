/*
 * Extends IPresenter with a single submit call that takes two strings.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IGoodCountSubmit extends IPresenter{
    void submit(String gt_goodsId, String tv_countTye);
}
