package com.telvodor.pda2.presenter.presenter.warehouse;

import com.telvodor.pda2.library.bean.DetailStock;

import java8.util.function.Function;

/**
 * Mapping step that updates each stock through PositionGoodsStockCallback.markPopularStock with the fixed text.
 */
public final class PositionCheckGoodsFunction implements Function {

  public final String text;

  public PositionCheckGoodsFunction(String text) {
    this.text = text;
  }

  @Override
  public final Object apply(Object obj) {
    DetailStock stock = (DetailStock) obj;
    PositionGoodsStockCallback.markPopularStock(this.text, stock);
    return stock;
  }
}
