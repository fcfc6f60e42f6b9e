/*
 * Shows each refund customer record as a list row, with the receiver's name and address passed
 * through StringMasker before they reach the screen. The adapter supplies the item layout and a
 * CustomerViewHolder for each row view. The holder's bind fills the row, while bindViewHolder here
 * leaves the holder untouched.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PreRefundInfo;

import app.util.StringMasker;

import java.util.List;

public class CustomerAdapter extends BaseViewHolderAdapter<PreRefundInfo> {
    public CustomerAdapter(List<PreRefundInfo> data) {
        super(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer;
    }

    @Override
    public BaseViewHolderAdapter<PreRefundInfo>.BaseViewHolder createViewHolder(View itemView) {
        return new CustomerViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolderAdapter<PreRefundInfo>.BaseViewHolder holder, int position) {

    }

    private class CustomerViewHolder extends BaseViewHolderAdapter<PreRefundInfo>.BaseViewHolder {
        TextView nameText;
        TextView addressText;

        public CustomerViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            addressText = (TextView) itemView.findViewById(R.id.addr);
        }

        @Override
        public void bind(PreRefundInfo preRefundInfo) {
            // Both values are masked only for display; Java strings are immutable, so the
            // PreRefundInfo fields keep their unmasked values.
            nameText.setText(StringMasker.maskName(preRefundInfo.receiver_name));
            addressText.setText(StringMasker.maskTail(preRefundInfo.receiver_address));
        }
    }
}
