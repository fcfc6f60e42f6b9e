/*
 * Lists barcode configuration entries, with each row showing only the entry's mobile_type; the
 * holder's bind does all the binding.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;

import java.util.List;

public class ScanKeyAdapter extends BaseViewHolderAdapter<BarcodeCfgBean> {
    public ScanKeyAdapter(List<BarcodeCfgBean> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ScanKeyHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_scan_key;
    }

    /**
     * Left empty because ScanKeyHolder.bind sets the row text.
     */
    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }

    private class ScanKeyHolder extends BaseViewHolder {
        TextView mobileType;

        public ScanKeyHolder(View itemView) {
            super(itemView);
            mobileType = (TextView) itemView.findViewById(R.id.tv_mobile_type);
        }

        /**
         * Fills the single text view from mobile_type.
         */
        @Override
        public void bind(BarcodeCfgBean data) {
            mobileType.setText(data.mobile_type);
        }
    }
}
