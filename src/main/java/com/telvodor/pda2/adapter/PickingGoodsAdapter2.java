/*
 * Renders the picking rows: each Goods item shows name, position, counts, expiry, batch and a
 * shortage mark, while adapter-wide settings decide which parts appear. The batch and expiry modes
 * and the box flags are plain fields read inside bind, and their setters do not refresh the list,
 * so new values show only on the next redraw; setSelectedPosition does refresh. After bind, the
 * base adapter calls bindViewHolder, which paints the selected row blue and every other row grey.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class PickingGoodsAdapter2 extends PickingGoodsAdapterBase
{
    /**
     * Starts at 0, so the first row is highlighted until another position is selected.
     */
    private int selectedPosition = 0;
    private Context context;

    /**
     * Only the value 1 shows the batch or expiry layout; any other value, including the default 0,
     * hides it.
     */
    private int batchMode;
    private int expireMode;

    // 装箱显示标志：1 装箱数量，2 数量布局，4 辅助单位
    private int boxFlags;


    public PickingGoodsAdapter2(Context context, List<Goods> goodsList)
    {
        super(goodsList);
        this.context = context;
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView)
    {
        return new PickingGoodsHolder(itemView);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position)
    {
        // Both branches set a colour, so a recycled row never keeps the highlight of the row it
        // showed before.
        if (position == selectedPosition)
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#9fc5e8"));
        }
        else
        {
            holder.itemView.setBackgroundColor(Color.parseColor("#cccccc"));
        }
    }

    public void setDisplayModes(int batchMode, int expireMode)
    {
        this.batchMode = batchMode;
        this.expireMode = expireMode;
    }

    public void setBoxFlags(int boxFlags)
    {
        this.boxFlags = boxFlags;
    }

    public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        // A full refresh is needed because both the old and the new selected rows must be
        // repainted.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.item_picking_goods2;
    }

    private class PickingGoodsHolder extends BaseViewHolder
    {
        // 货品名称
        TextView goodsName;
        // 位置
        TextView currentPosition;
        // 应拣数量
        TextView goodsCount;
        // 已拣数量
        TextView checkCount;
        // 缺货标记
        TextView markOutOfStock;
        // 效期
        TextView expireDate;
        // 批次
        TextView batchNo;
        // 批次布局
        LinearLayout batchLayout;
        // 效期布局
        LinearLayout expireLayout;
        // 显示数量布局
        LinearLayout numberLayout;
        // 装箱数布局
        LinearLayout boxNumLayout;
        // 辅助单位布局
        LinearLayout assistLayout;
        // 辅助单位
        TextView assistUnit;
        // 箱应拣
        TextView boxGoodsCount;
        // 箱已拣
        TextView boxCheckCount;


        PickingGoodsHolder(View itemView)
        {
            super(itemView);

            goodsName = itemView.findViewById(R.id.goods_name);
            currentPosition = itemView.findViewById(R.id.current_position);
            goodsCount = itemView.findViewById(R.id.goods_count);
            checkCount = itemView.findViewById(R.id.check_count);
            markOutOfStock = itemView.findViewById(R.id.mark_out_of_stock);
            expireDate = itemView.findViewById(R.id.tv_goods_expire_date);
            batchNo = itemView.findViewById(R.id.tv_goods_batch);
            batchLayout = itemView.findViewById(R.id.ll_goods_batch);
            expireLayout = itemView.findViewById(R.id.ll_expire_date);
            numberLayout = itemView.findViewById(R.id.ll_number);
            boxNumLayout = itemView.findViewById(R.id.llBoxNum);
            assistLayout = itemView.findViewById(R.id.ll_assist);
            assistUnit = itemView.findViewById(R.id.tv_assist);
            boxGoodsCount = itemView.findViewById(R.id.tvBoxGoodsCount);
            boxCheckCount = itemView.findViewById(R.id.tvBoxCheckCount);
        }

        @Override
        public void bind(Goods goods)
        {
            // Visibility is set on every bind because the holder may come from a recycled row that
            // had other settings.
            batchLayout.setVisibility((batchMode == 1) ? View.VISIBLE : View.GONE);
            expireLayout.setVisibility((expireMode == 1) ? View.VISIBLE : View.GONE);

            goodsName.setText(goods.getGoodsInfo(goodsInfoKey));

            currentPosition.setText(goods.position_no);
            // An empty value or the all-zero datetime is shown as 无.
            expireDate.setText(StringUtils.isEmpty(goods.expire_date)
                    || goods.expire_date.equals("0000-00-00 00:00:00") ? "无" : goods.expire_date);
            // A batch id that is empty or "0" shows 无; otherwise batch_no is shown, or an empty
            // text when it is null.
            batchNo.setText((StringUtils.isEmpty(goods.batch_id)
                    || "0".equals(goods.batch_id)) ? "无"
                    : goods.batch_no == null ? "" : goods.batch_no);
            goodsCount.setText(goods.num);
            checkCount.setText(goods.check_num);

            // The mark appears only for a non-empty shortage_num whose comparison with "0" returns
            // -1, which the comment below reads as a shortage above zero; an empty value hides it.
            if (!StringUtils.isEmpty(goods.shortage_num)
                    && DecimalMath.compare("0", goods.shortage_num) == -1)
            {
                // 缺货数量大于0
                markOutOfStock.setVisibility(View.VISIBLE);
            }
            else
            {
                markOutOfStock.setVisibility(View.GONE);
            }
            // The text is filled even when the mark is hidden; a null shortage_num is formatted as
            // "null".
            markOutOfStock.setText(String.format(context.
                    getString(R.string.picking_operate_f_shortage_number), goods.shortage_num));
            // Both checked counts share one colour: green once checkFinished holds, red otherwise.
            if (goods.checkFinished())
            {
                // 完成检验
                checkCount
                        .setTextColor(itemView.getResources().getColor(R.color.dark_green));
                boxCheckCount
                        .setTextColor(itemView.getResources().getColor(R.color.dark_green));
            }
            else
            {
                checkCount
                        .setTextColor(itemView.getResources().getColor(R.color.red));
                boxCheckCount
                        .setTextColor(itemView.getResources().getColor(R.color.red));
            }

            // 设置装箱信息
            boxNumLayout.setVisibility(((boxFlags & 1) == 1) ? View.VISIBLE : View.GONE);
            // When bit 1 is clear, only boxNumLayout is hidden here; numberLayout and assistLayout
            // keep whatever visibility the inflated or recycled view had.
            if ((boxFlags & 1) == 1){
                int boxGoodsCountValue;
                int boxCheckCountValue;
                int baseRatioValue;
                try
                {
                    // A null or unparsable count falls back to 0, and intValue drops any fraction,
                    // so "7.5" becomes 7.
                    boxGoodsCountValue = new BigDecimal(goods.num).intValue();
                }
                catch (Exception e)
                {
                    boxGoodsCountValue = 0;
                    e.printStackTrace();
                }
                try
                {
                    boxCheckCountValue = new BigDecimal(goods.check_num).intValue();
                }
                catch (Exception e)
                {
                    boxCheckCountValue = 0;
                    e.printStackTrace();
                }
                try
                {
                    // The same fallback gives a ratio of 0, which selects the "0/count" form
                    // below.
                    baseRatioValue = new BigDecimal(goods.base_ratio).intValue();
                }
                catch (Exception e)
                {
                    baseRatioValue = 0;
                    e.printStackTrace();
                }
                // Shown as quotient/remainder of the count by base_ratio: num 25 with ratio 12
                // gives "2/1". With ratio 0 the division is skipped and it reads "0/25".
                String boxGoodsCountStr = (baseRatioValue != 0) ?
                        (boxGoodsCountValue / baseRatioValue + "/" + boxGoodsCountValue % baseRatioValue) :
                        ("0/" + boxGoodsCountValue);

                boxGoodsCount.setText(boxGoodsCountStr);

                String boxCheckCountStr = (baseRatioValue != 0) ?
                        (boxCheckCountValue / baseRatioValue + "/" +
                                boxCheckCountValue % baseRatioValue) :
                        ("0/" + boxCheckCountValue);

                boxCheckCount.setText(boxCheckCountStr);

                // Bit value 2 shows numberLayout and bit value 4 shows assistLayout; for example,
                // boxFlags 5 shows the box and assist layouts and hides the number layout.
                numberLayout.setVisibility(((boxFlags >> 1 & 1) == 1)
                        ? View.VISIBLE : View.GONE);
                assistLayout.setVisibility(
                        ((boxFlags >> 2 & 1) == 1) ? View.VISIBLE : View.GONE);
                assistUnit.setText(goods.aux_unit_name);
            }

        }
    }
}
