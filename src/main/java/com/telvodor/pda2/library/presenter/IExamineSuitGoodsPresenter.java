/*
 * Extends IPresenter with one accessor so the view can read the picking-one-bill setting bean.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;

public interface IExamineSuitGoodsPresenter extends IPresenter {

    PickingOneBillSettingBean getPickingOneBillSetting();
}
