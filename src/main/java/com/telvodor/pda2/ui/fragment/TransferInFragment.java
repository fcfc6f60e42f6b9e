/*
 * Transfer-in entry page: the shared in/out list screen with the inbound title, opening
 * TransferInDetailFragment as child identity 2.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

public class TransferInFragment extends BaseTransferInAndOutFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.transfer_stockin_f_title));
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 2:
                return new TransferInDetailFragment();
            default:
                // Other identities fall back to the base class's page lookup.
                return super.getPage(identity);
        }
    }

    @Override
    public int getIdentity() {
        return 142;
    }

    @Override
    public int getType() {
        // Inbound type code, matching TransferInDetailFragment and TransferInGoodsFragment.
        return 1;
    }

}
