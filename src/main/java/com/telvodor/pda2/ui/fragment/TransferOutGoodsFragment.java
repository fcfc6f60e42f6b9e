/*
 * Transfer-out goods page: the shared in/out goods screen with outbound title, identity 170 and
 * type 0.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.telvodor.pda2.R;

public class TransferOutGoodsFragment extends BaseTransferInAndOutGoodsFragment {
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.transfer_stockout_f_title));
    }

    @Override
    public int getIdentity() {
        return 170;
    }

    @Override
    public int getType() {
        return 0;
    }

}
