/*
 * Transfer-in goods page: the shared in/out goods screen with inbound title, identity 171 and type
 * 1.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;

public class TransferInGoodsFragment extends BaseTransferInAndOutGoodsFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.transfer_stockin_f_title));
    }

    @Override
    public int getIdentity() {
        return 171;
    }

    @Override
    public int getType() {
        return 1;
    }

}
