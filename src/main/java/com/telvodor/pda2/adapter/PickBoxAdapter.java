/*
 * Shows one row per sorting order (box), labelled with its picklist_seq and showing the summed
 * num, picking_num and check_num of its goods. The base adapter gets the row layout from
 * getLayoutId and a PickBoxHolder from createViewHolder. The holder's bind then fills in the row
 * from one order.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import java.math.BigDecimal;
import java.util.List;

public class PickBoxAdapter extends BaseViewHolderAdapter<SortingOrder>{
    public PickBoxAdapter(List<SortingOrder> datas) {
        super(datas);
    }

    @Override
    public BaseViewHolder createViewHolder(View convertView) {

        return new PickBoxHolder(convertView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pickandsepa_box;
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position) {

    }

    /**
     * Adds two decimal strings with BigDecimal so fractional quantities keep their exact digits. A
     * non-numeric string throws NumberFormatException, and null throws NullPointerException.
     */
    private String addDecimalStrings(String strVal1, String strVal2)
    {
        BigDecimal val1 = new BigDecimal(strVal1);
        BigDecimal val2 = new BigDecimal(strVal2);
        val1 = val1.add(val2);
        return String.valueOf(val1);
    }

    public class PickBoxHolder extends BaseViewHolder
    {
        public TextView boxNoText;
        public TextView pickingCountText;
        public TextView checkPickingCountText;
        public TextView goodsCountText;
        public TextView checkCountText;

        public PickBoxHolder(View view)
        {
            super(view);

            boxNoText = view.findViewById(R.id.box_no);
            pickingCountText = view.findViewById(R.id.goods_picking_count);
            checkPickingCountText = view.findViewById(R.id.check_picking_count);
            goodsCountText = view.findViewById(R.id.goods_count);
            checkCountText = view.findViewById(R.id.check_count);
        }

        @Override
        public void bind(SortingOrder order)
        {
            boxNoText.setText(order.picklist_seq + "号筐");

            // All three totals start at "0", so an empty goods_list shows 0 everywhere; nums "1.5"
            // and "2" sum to "3.5".
            int i;
            String goodsInputNum = "0";
            String goodsSelectNum = "0";
            String checkInputNum = "0";
            for (i = 0; i < order.goods_list.size(); i++) {
                Goods goods = order.goods_list.get(i);

                //校验界面  数量 / 已拣数量 / 已经审验数量
                goodsInputNum = addDecimalStrings(goodsInputNum, goods.num);
                goodsSelectNum = addDecimalStrings(goodsSelectNum, goods.picking_num);

                checkInputNum = addDecimalStrings(checkInputNum, goods.check_num);
            }

            // The num total is written to both pickingCountText and goodsCountText.
            pickingCountText.setText(goodsInputNum);
            checkPickingCountText.setText(goodsSelectNum);
            goodsCountText.setText(goodsInputNum);
            checkCountText.setText(checkInputNum);
        }
    }

}
