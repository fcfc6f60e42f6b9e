/*
 * Shows one row per Goods record as a box entry with its box number, required count and checked
 * count, reusing rows through the base adapter's holder cache. All text is set in the holder's
 * bind; bindViewHolder is left empty, so no row gets position-dependent styling.
 */
package com.telvodor.pda2.adapter;

import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class GoodsBoxAdapter extends BaseViewHolderAdapter<Goods>
{
    public GoodsBoxAdapter(List<Goods> items)
    {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView)
    {
        return new GoodsBoxHolder(itemView);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_goods_box;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position)
    {

    }

    private class GoodsBoxHolder extends BaseViewHolder
    {
        // 箱子号
        public TextView boxNo;
        // 应拣数量
        public TextView goodsCount;
        // 已拣数量
        public TextView checkCount;

        public GoodsBoxHolder(View itemView)
        {
            super(itemView);
            boxNo = itemView.findViewById(R.id.box_no);
            goodsCount = itemView.findViewById(R.id.goods_count);
            checkCount = itemView.findViewById(R.id.check_count);
        }

        @Override
        public void bind(Goods info)
        {
            // The leading empty string makes the box number join as text before the 号筐 suffix, so
            // box 3 reads 3号筐.
            boxNo.setText("" + info.cur_box_no + "号筐");
            goodsCount.setText(info.num);
            checkCount.setText(info.check_num);
        }
    }
}
