/*
 * Declares a single-bill picking settings screen filled from a PickingOneBillSettingBean and from
 * seven guide setting strings, with four switch codes 1 to 4.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;

public interface IPickingOneBillSettingView extends IView{
    void initialValue(PickingOneBillSettingBean mPickingOneInfoForm);
    int SWITCH_PICKING_GUIDE=1;
    int CB_DISORDER_PICKING=2;
    int SWITCH_VOICE_POSITION=3;
    int SWITCH_VOICE_GOODS=4;

    void initialGuideSetting(String dexPosition, String disPosition, String dexGoods, String disGoods, String gestureVal, String lightVal, String vibratorVal);
}
