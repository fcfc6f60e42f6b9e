/*
 * Binds a list of StallGoods into rows built on the shared BaseShowGoodsAdapter. The base class
 * gets its row view from createFrontView and its holder from createViewHolder. onBindViewHolder
 * first runs the base bindItem and then fills in the row: a unique code, a status whose colour
 * depends on whether it equals the localized "arrival of goods" text, and a refund label worked
 * out from refund_status.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StallGoods;

import java.util.List;

public class ArrivalGoodsSortingAdapter extends BaseShowGoodsAdapter<ArrivalGoodsSortingAdapter.ArrivalGoodsHolder, StallGoods> {

    public ArrivalGoodsSortingAdapter(Context context, List<StallGoods> list) {
        super(context, list);
    }

    @Override
    protected View createFrontView(ViewGroup viewGroup) {
        return inflateItem(R.layout.adapter_arrival_goods_sorting, viewGroup);
    }

    @Override
    protected ArrivalGoodsHolder createViewHolder(View view) {
        return new ArrivalGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(ArrivalGoodsHolder arrivalGoodsHolder, int position) {
        // The base binding runs first, so the title colour and background set just below are
        // applied after whatever it sets.
        super.bindItem(arrivalGoodsHolder, position);

        StallGoods stallGoods = items.get(position);

        setTitleColor(arrivalGoodsHolder, context.getResources().getColor(R.color.darkBlack));
        setItemBackground(arrivalGoodsHolder, context.getResources().getColor(R.color.white));
        arrivalGoodsHolder.uniqueCode.setText(stallGoods.unique_code);
        arrivalGoodsHolder.status.setText(stallGoods.status);

        // refund_status 1 shows the "apply for a refund" text and 2 shows "refunded". Any other
        // value keeps the empty string, which also clears text left over from a recycled row.
        String status = "";
        switch (stallGoods.refund_status) {
            case 1:
                status = context.getString(R.string.arrived_goods_f_apply_for_a_refund);
                break;
            case 2:
                status = context.getString(R.string.arrived_goods_f_refunded);
                break;
        }
        arrivalGoodsHolder.refundStatus.setText(status);

        // Green only when status equals the localized arrival string, red for any other value;
        // status must be non-null for equals.
        arrivalGoodsHolder.status.setTextColor(context.getResources().getColor(stallGoods.status.equals(context.getString(R.string.stall_order_status_arrival_of_goods)) ? R.color.green : R.color.red));
    }

    /**
     * Looks up the three text views once per row view, so binding can reuse them.
     */
    protected class ArrivalGoodsHolder extends ViewHolder {
        TextView status;
        TextView refundStatus;
        TextView uniqueCode;


        public ArrivalGoodsHolder(View itemView) {
            super(itemView);
            uniqueCode = (TextView) itemView.findViewById(R.id.tv_unicode);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            refundStatus = (TextView) itemView.findViewById(R.id.tv_refund_status);
        }
    }
}
