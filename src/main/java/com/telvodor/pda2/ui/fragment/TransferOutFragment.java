/*
 * Transfer-out entry page: the shared in/out list screen with the outbound title, opening
 * TransferOutDetailFragment as child identity 2.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;

public class TransferOutFragment extends BaseTransferInAndOutFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.transfer_stockout_f_title));
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 2:
                return new TransferOutDetailFragment();
            default:
                // Identities other than 2 fall back to the base class's page lookup.
                return super.getPage(identity);
        }
    }

    @Override
    public int getIdentity() {
        return 141;
    }
    @Override
    public int getType() {
        // Outbound type code, matching TransferOutDetailFragment and TransferOutGoodsFragment.
        return 0;
    }

}
