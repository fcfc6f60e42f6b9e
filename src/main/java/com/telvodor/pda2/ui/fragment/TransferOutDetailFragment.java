/*
 * Transfer-out detail page: the shared in/out detail screen with outbound title and start-button
 * text, opening TransferOutGoodsFragment as child identity 2.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

public class TransferOutDetailFragment extends BaseTransferInAndOutDetailFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Calling the base first lets the title and button label set below override any values it
        // assigned.
        super.initViews(view, savedInstanceState);

        setTitle(getString(R.string.transfer_stockout_f_title));
        mBtnSTart.setText(getString(R.string.transfer_stockout_f_start_transfer_out));
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 2:
                return new TransferOutGoodsFragment();
            default:
                return super.getPage(identity);
        }
    }

    @Override
    public int getIdentity() {
        return 168;
    }

    @Override
    public int getType() {
        // 0 marks the outbound side; every transfer-out page in this family returns 0, the inbound
        // ones return 1.
        return 0;
    }

}
