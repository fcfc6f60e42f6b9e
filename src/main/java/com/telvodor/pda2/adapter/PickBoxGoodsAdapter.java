/*
 * Binds goods rows for box picking on top of BaseShowGoodsAdapter. bindItem fills the shared part
 * of each row, and this adapter adds a detail tail with ordered and checked counts, batch and
 * expiry. The batch and expiry lines appear only when setDisplayFlags has passed 1 for them.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.text.StringUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class PickBoxGoodsAdapter extends BaseShowGoodsAdapter<PickBoxGoodsAdapter.PickBoxGoodsHolder, Goods>
{
    /**
     * 1 shows the matching layout; any other value, including the default 0, hides it.
     */
    private int showBatchLayout;
    private int showExpireLayout;

    public PickBoxGoodsAdapter(Context context, List<Goods> items)
    {
        super(context, items);
    }

    @Override
    protected View createTailView(ViewGroup parent)
    {
        // The detail layout is the extra section this adapter adds to each row.
        return inflateItem(R.layout.adapter_pick_box_goods_detail, parent);
    }

    @Override
    protected PickBoxGoodsHolder createViewHolder(View view)
    {
        return new PickBoxGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(PickBoxGoodsHolder holder, int position)
    {
        // Fills the common fields first, then this adapter's own views.
        super.bindItem(holder, position);
        Goods goods = items.get(position);

        holder.checkNumText.setText(goods.check_num);
        holder.numText.setText(goods.num);

        // A batch_id that is empty or "0" counts as no batch and shows a placeholder. Otherwise
        // batch_no is shown, or empty text if it is null.
        holder.batchText.setText(
                StringUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id)? "无" :
                        (goods.batch_no == null ? "" : goods.batch_no));
        // An empty date and the all-zero timestamp both count as having no expiry.
        holder.expireDateText.setText((StringUtils.isEmpty(goods.expire_date) || (goods.expire_date
                .equals("0000-00-00 00:00:00")))? "无" : goods.expire_date);

        holder.expireDateLayout.setVisibility(showExpireLayout == 1 ? View.VISIBLE : View.GONE);
        holder.batchLayout.setVisibility(showBatchLayout == 1 ? View.VISIBLE : View.GONE);
    }

    public void setDisplayFlags(int showBatchLayout, int showExpireLayout)
    {
        this.showBatchLayout = showBatchLayout;
        this.showExpireLayout = showExpireLayout;
    }

    class PickBoxGoodsHolder extends BaseShowGoodsAdapter.ViewHolder
    {
        TextView numText;
        TextView checkNumText;
        TextView expireDateText;
        TextView batchText;
        private final LinearLayout expireDateLayout;
        private final LinearLayout batchLayout;

        public PickBoxGoodsHolder(View view)
        {
            super(view);
            numText = view.findViewById(R.id.tv_num);
            checkNumText = view.findViewById(R.id.tv_check_num);
            expireDateText = view.findViewById(R.id.goods_expire_date);
            batchText = view.findViewById(R.id.goods_batch);
            expireDateLayout = view.findViewById(R.id.ll_expire_date);
            batchLayout = view.findViewById(R.id.ll_goods_batch);
        }
    }
}
