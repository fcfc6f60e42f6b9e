/*
 * Presents SortingOrder entries in item_sorting_order rows through BaseViewHolderAdapter. The
 * holder's bind writes the order line from picklist_seq and stockout_no and maps two numeric codes
 * to fixed labels. logistics_print_status becomes a print label, red for 0 and grey for 1 to 3,
 * and status becomes an order-state label.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.util.List;

public class SortingOrderAdapter2 extends BaseViewHolderAdapter<SortingOrder> {

    public SortingOrderAdapter2(List<SortingOrder> items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView) {
        return new SortingOrderViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sorting_order;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }

    private class SortingOrderViewHolder extends BaseViewHolder {

        TextView tvOrderNo;
        TextView tvPrintStatus;
        TextView tvOrderStatus;

        SortingOrderViewHolder(View view) {
            super(view);
            tvOrderNo = (TextView) view.findViewById(R.id.tv_sorting_order_no);
            tvPrintStatus = (TextView) view.findViewById(R.id.tv_print_status);
            tvOrderStatus = (TextView) view.findViewById(R.id.tv_sortingorder_status);
        }

        @Override
        public void bind(SortingOrder item) {
            // For example, picklist_seq 12 and stockout_no "SO1" give "#12  [SO1]", with two
            // spaces before the bracket.
            tvOrderNo.setText(String.format("#%s  [%s]", item.picklist_seq, item.stockout_no));
            // Only codes 0 to 3 are handled. Any other value leaves the text and color as the
            // previous bind of this view set them.
            switch (item.logistics_print_status) {
                case 0:
                    tvPrintStatus.setText("未打印");
                    tvPrintStatus.setTextColor(Color.RED);
                    break;
                case 1:
                    tvPrintStatus.setText("打印中");
                    // The grey is read through the application context, so the holder needs no
                    // context of its own.
                    tvPrintStatus.setTextColor(APP.getAppContext().getResources().getColor(R.color.grey));
                    break;
                case 2:
                    tvPrintStatus.setText("已打印");
                    tvPrintStatus.setTextColor(APP.getAppContext().getResources().getColor(R.color.grey));
                    break;
                case 3:
                    tvPrintStatus.setText("无需打印");
                    tvPrintStatus.setTextColor(APP.getAppContext().getResources().getColor(R.color.grey));
                    break;
            }

            // Unlike the print status, unlisted order codes fall through to the default label, so
            // this text is always rewritten.
            switch (item.status) {
                case 5:
                    tvOrderStatus.setText("取消");
                    break;
                case 30:
                    tvOrderStatus.setText("待客服审核");
                    break;
                case 35:
                    tvOrderStatus.setText("待财务审核");
                    break;
                case 55:
                    tvOrderStatus.setText("已审核(待发货)");
                    break;
                case 95:
                    tvOrderStatus.setText("已发货");
                    break;
                case 100:
                    tvOrderStatus.setText("已签收");
                    break;
                case 110:
                    tvOrderStatus.setText("已完成");
                    break;
                default:
                    tvOrderStatus.setText("未知状态");
                    break;
            }
        }
    }
}
