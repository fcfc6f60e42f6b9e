/*
 * Applies a weak serial that the server accepted to the waiting line mCurrentWeakSn. The serial is
 * listed, one unit is checked, the summary is refreshed, a finished line is moved to the end, and
 * tryToFinish runs.
 */
package com.telvodor.pda2.presenter.presenter.stockout;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.WeakSnCheckDate;
import com.telvodor.pda2.library.view.IExamineGoodsView;

import app.log.FileLogger;

class WeakSnCheckCallback extends BasePresenter2<IExamineGoodsView>.PresenterCallback<WeakSnCheckDate> {
  final ExamineGoodsPresenter2 presenter;
  final String sn;

  WeakSnCheckCallback(ExamineGoodsPresenter2 presenter, String sn) {
    presenter.super();
    this.presenter = presenter;
    this.sn = sn;
  }

  @Override
  public void handleSuccess(WeakSnCheckDate date) {
    // Nothing changes unless the reply has code 0, data, and isCheck true; the serial list exists
    // because dealNoGoods created it before the request.
    if (date.code == 0 && date.data != null && date.data.isCheck()) {
      presenter.mCurrentWeakSn.sn_list.add(sn);
      FileLogger.logInfo("扫描添加弱序列号" + sn);
      presenter.mCurrentWeakSn.addCheckNum("1");
      presenter.mView.refreshGoodsList(presenter.mGoodsList.indexOf(presenter.mCurrentWeakSn));
      presenter.calculateSummaryInfo();
      if (presenter.mCurrentWeakSn.checkFinished()) {
        presenter.mGoodsList.remove(presenter.mCurrentWeakSn);
        presenter.mGoodsList.add(presenter.mCurrentWeakSn);
        presenter.mView.refreshGoodsListNoRoll(presenter.mGoodsList.indexOf(presenter.mCurrentWeakSn));
      }
      presenter.tryToFinish();
    }
  }
}
