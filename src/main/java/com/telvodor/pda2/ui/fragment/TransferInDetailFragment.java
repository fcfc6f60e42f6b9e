/*
 * Transfer-in detail page: the shared in/out detail screen with inbound title and start-button
 * text, opening the inbound goods page as identity 2.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

public class TransferInDetailFragment extends BaseTransferInAndOutDetailFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The base setup runs first, so the title and label set below replace any it assigned.
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.transfer_stockin_f_title));
        mBtnSTart.setText(getString(R.string.transfer_stockin_f_start_transfer));
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 2:
                return new TransferInGoodsFragment();
            default:
                return super.getPage(identity);
        }
    }

    @Override
    public int getIdentity() {
        return 169;
    }

    @Override
    public int getType() {
        // 1 marks the inbound side; every transfer-in page in this family returns 1, and the
        // outbound pages return 0.
        return 1;
    }

}
