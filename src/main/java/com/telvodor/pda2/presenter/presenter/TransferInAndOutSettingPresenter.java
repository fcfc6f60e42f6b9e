/*
 * Loads and saves six on/off settings for the screen, using two separate key sets in the
 * repository: a22–a27 when type is 1 and a28–a33 for any other type. Values are stored as "1" or
 * "0" strings and handed to the view exactly as read, with "" when a key is unset.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.presenter.ITransferInAndOutSettingPresenter;
import com.telvodor.pda2.library.view.ITransferInAndOutSettingView;

public class TransferInAndOutSettingPresenter extends BasePresenter2<ITransferInAndOutSettingView> implements ITransferInAndOutSettingPresenter {
    /**
     * Defaults to 1 until initWithData reads "type"; a Bundle without that key yields 0 and so
     * selects the second key set.
     */
    int mType = 1;
    public TransferInAndOutSettingPresenter(ITransferInAndOutSettingView view) {
        super(view);
    }

    @Override
    public void initWithData(Bundle data) {
        mType = data.getInt("type");
        if (mType == 1){
            String checked = mRepository.getString("a22", "");
            String showStore = mRepository.getString("a23", "");
            String ignoreOffShelf = mRepository.getString("a24", "");
            String currWarehouse = mRepository.getString("a25", "");
            String jumpToAddGoods = mRepository.getString("a26", "");
            String specNoSearch = mRepository.getString("a27", "");
            mView.initSetting(mType, checked, showStore, ignoreOffShelf, currWarehouse, jumpToAddGoods, specNoSearch);
        } else {
            String checked = mRepository.getString("a28", "");
            String showStore = mRepository.getString("a29", "");
            // Here the third slot reads a30, passed in the same position that a24 takes for type
            // 1.
            String lastShelf = mRepository.getString("a30", "");
            String currWarehouse = mRepository.getString("a31", "");
            String jumpToAddGoods = mRepository.getString("a32", "");
            String specNoSearch = mRepository.getString("a33", "");
            mView.initSetting(mType, checked, showStore, lastShelf, currWarehouse, jumpToAddGoods, specNoSearch);
        }
    }

    @Override
    public void saveSetting(Boolean checked, Boolean showStore, Boolean ignoreOffshelf, Boolean currWarehouse, Boolean jumpToAdd, Boolean specNoSearch) {
        // Keys and argument order match initWithData, so each boolean is stored where it was read
        // from.
        if (mType == 1){
            // The Boolean arguments are unboxed by the ternaries, so each must be non-null.
            mRepository.putString("a22", checked? "1" : "0");
            mRepository.putString("a23", showStore? "1" : "0");
            mRepository.putString("a24", ignoreOffshelf? "1" : "0");
            mRepository.putString("a25", currWarehouse? "1" : "0");
            mRepository.putString("a26", jumpToAdd? "1" : "0");
            mRepository.putString("a27", specNoSearch? "1" : "0");
        } else {
            mRepository.putString("a28", checked? "1" : "0");
            mRepository.putString("a29", showStore? "1" : "0");
            mRepository.putString("a30", ignoreOffshelf? "1" : "0");
            mRepository.putString("a31", currWarehouse? "1" : "0");
            mRepository.putString("a32", jumpToAdd? "1" : "0");
            mRepository.putString("a33", specNoSearch? "1" : "0");
        }
        // After saving, shows a success toast and closes the screen.
        mView.toast(getString(R.string.picking_one_bill_f_setting_save_success));
        mView.endSelf();
    }
}
