/*
 * After confirmPassword succeeds, runs the view's callback first and then forces the stockout
 * through forceStockOut, whose reply ForceStockOutCallback handles.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.view.IExamineGoodsView;

import kotlin.jvm.functions.Function0;

class PasswordConfirmCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<Response> {
  final ExamineGoodsPresenter2 presenter;
  /**
   * Raw Function0 from the view, invoked with no argument.
   */
  final Function0 callback;

  PasswordConfirmCallback(ExamineGoodsPresenter2 presenter, Function0 callback) {
    presenter.super();
    this.presenter = presenter;
    this.callback = callback;
  }

  @Override
  public void handleSuccess(Response response) {
    callback.invoke();
    presenter.forceStockOut();

  }
}
