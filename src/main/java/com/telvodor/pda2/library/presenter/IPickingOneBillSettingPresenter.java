/*
 * Saves seven boxed Boolean states in one call. The parameters are positional, so swapping two
 * still compiles, and any of them may be null.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;

public interface IPickingOneBillSettingPresenter extends IPresenter {

    void savePickingGuideSetting(Boolean isChecked, Boolean isChecked1, Boolean isChecked2, Boolean isChecked3,
                                 Boolean isChecked4, Boolean isChecked5, Boolean isChecked6);

}
