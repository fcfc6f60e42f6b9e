/*
 * Sort-car settings presenter. initWithValue reads the "sc_which" index from a Bundle to pick a
 * screen title and passes it to the view with four stored settings. onClick saves changed values
 * back under the same repository keys.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;

public class SortCarSettingPresenter extends BasePresenter {

    /**
     * The default of 1 is overwritten in initWithValue, where a missing "sc_which" yields 0.
     */
    private int setWhich = 1;

    public SortCarSettingPresenter(MVPView mView) {
        super(mView);
    }

    @Override
    public void initWithValue(Object... objects) {
        Bundle bundle = (Bundle) objects[0];
        setWhich = bundle.getInt("sc_which", 0);
        // setWhich must be 0 to 4; any other index makes title[setWhich] throw.
        String[] title = {
                getString(R.string.p_global_settings),
                getString(R.string.p_picking_settings),
                getString(R.string.p_sorting_settings),
                getString(R.string.p_picking_and_sorting_settings),
                getString(R.string.p_examine_settings)};
        mView.initialValue(
                mRepository.getObjectOr("aa", "1"),
                mRepository.getObjectOr("x", false),
                title[setWhich],
                setWhich,
                mRepository.getObjectOr("y", true),
                mRepository.getObjectOr("z", true));

    }

    @Override
    public void onClick(int key, Object object) {
        // Keys not listed here are ignored; there is no fallback to the base presenter.
        switch (key) {
            case 201: {
                mRepository.putObject("aa", object);
                mView.toast(getString(R.string.p_save_success));
                break;
            }
            case 202:
                mRepository.putObject("y", object);
                break;
            case 203:
                mRepository.putObject("z", object);
                break;
            case 205: {
                mRepository.putObject("x", object);
                break;
            }
        }
    }
}
