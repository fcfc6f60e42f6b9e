package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

/**
 * Declares a screen for suit goods. It shows the parts list, the position, and the number of parts
 * required.
 */
public interface IExamineSuitGoodsView extends IView {

    void showGoodsList(List<Goods> suits, int position, int requiredNumberOfParts);
}
