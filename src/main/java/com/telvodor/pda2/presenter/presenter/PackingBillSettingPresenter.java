/*
 * Reads and writes the packing options kept in the repository under keys d16 to d20, which
 * PackingBillPresenter reads again on each resume. init shows the four flags and the print count.
 * Clicks 1 to 4 each store one flag, and setPrintNum stores the count.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.IPackingBillSettingPresenter;
import com.telvodor.pda2.library.view.IPackingBillSettingView;

import app.util.text.StringUtils;

public class PackingBillSettingPresenter extends BasePresenter2<IPackingBillSettingView>
        implements IPackingBillSettingPresenter {
    public PackingBillSettingPresenter(IPackingBillSettingView view) {
        super(view);
    }

    @Override
    public void init() {
        mView.initWithValue(mRepository.getBoolean("d16", false)
                , mRepository.getBoolean("d17", false)
                , mRepository.getBoolean("d18", false)
                , mRepository.getBoolean("d19", false)
                , mRepository.getInt("d20", 1));
    }

    @Override
    public void setPrintNum(String num) {
        if (StringUtils.isEmpty(num)) {
            // Empty input is stored as 1, the same default init uses; non-numeric text makes
            // Integer.parseInt throw NumberFormatException.
            num = "1";
        }
        mRepository.putInt("d20", Integer.parseInt(num));
    }

    @Override
    public void onClick(int resID, String value) {
        // Clicks 1 to 4 map to d16 to d19 in order, and d16 is read as mIsScanCarNo by
        // PackingBillPresenter. Any value other than "1" stores false. super.onClick runs for
        // every id.
        switch (resID) {
            case 1: {//扫描车牌
                mRepository.putBoolean("d16", value.equals("1"));
            }
            break;
            case 2: {
                mRepository.putBoolean("d17", value.equals("1"));
            }
            break;
            case 3: {
                mRepository.putBoolean("d18", value.equals("1"));
            }
            break;
            case 4: {
                mRepository.putBoolean("d19", value.equals("1"));
            }
            break;
        }
        super.onClick(resID, value);
    }
}
