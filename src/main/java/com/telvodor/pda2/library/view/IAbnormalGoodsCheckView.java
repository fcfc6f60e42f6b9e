/*
 * Declares three display callbacks for checking abnormal goods: a goods list, an order list typed
 * as goods, and an order info text.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public interface IAbnormalGoodsCheckView extends IView {

    void showGoodsList(List<Goods> goods);

    void showOrderList(List<Goods> orders);

    void showOrderInfo(String orderInfo);
}
