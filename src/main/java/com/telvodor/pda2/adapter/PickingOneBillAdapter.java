/*
 * Builds one-bill picking rows without a holder class. Each getView looks its views up through
 * ViewHolderUtils.findCachedView, marks SN and suite items, lets the optional settings hide label
 * pairs, fills the texts and colours the row by check progress. Clicks and long clicks on the
 * row's rlBack area go to optional listeners with the row position. setSettings replaces the
 * settings and refreshes the list.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PickingOneBillSettingBean;

import java.math.BigDecimal;
import java.util.List;

public class PickingOneBillAdapter extends ListBaseAdapter<Goods>
{
    /**
     * May be null, whether from the constructor or from setSettings; then getView leaves every
     * label's visibility as the layout or a recycled row had it.
     */
    private PickingOneBillSettingBean settings;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemClickListener onItemClickListener;

    public PickingOneBillAdapter(List<Goods> list, PickingOneBillSettingBean settingBean)
    {
        super(list);
        this.settings = settingBean;
    }

    private void onItemClick(int position, View view)
    {
        if (onItemClickListener != null)
        {
            onItemClickListener.onItemClick(position);
        }
    }

    /**
     * Returns true only when a listener exists, so the long press is consumed; with no listener it
     * returns false and the press is left unhandled.
     */
    private boolean onItemLongClick(int position, View view)
    {
        if (onItemLongClickListener != null)
        {
            onItemLongClickListener.onItemLongClick(position);
            return true;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is used as it is; its texts, mark and background are all set again below.
        View view = (convertView == null) ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_picking_one_bill, parent, false)
                : convertView;

        Goods goods = items.get(position);
        // 绑定界面
        TextView baseSpecCode = ViewHolderUtils.findCachedView(view, R.id.base_sku_code);
        TextView specCode = ViewHolderUtils.findCachedView(view, R.id.sku_label);
        TextView baseGoodsNo = ViewHolderUtils.findCachedView(view, R.id.base_goods_no);
        TextView goodsNo = ViewHolderUtils.findCachedView(view, R.id.goods_label);
        TextView baseSpecName = ViewHolderUtils.findCachedView(view, R.id.base_spec_code);
        TextView specName = ViewHolderUtils.findCachedView(view, R.id.spec_label);
        TextView basePositionNo = ViewHolderUtils.findCachedView(view, R.id.base_position);
        TextView positionNo = ViewHolderUtils.findCachedView(view, R.id.position_label);
        TextView tvStockNum = ViewHolderUtils.findCachedView(view, R.id.tv_stock_num_label);
        TextView tvStockNumContent = ViewHolderUtils.findCachedView(view, R.id.tv_stock_goods_num);
        TextView tvScanNum = ViewHolderUtils.findCachedView(view, R.id.tv_num_label);
        TextView tvScanNumContent = ViewHolderUtils.findCachedView(view, R.id.tv_goods_num);
        TextView tvMark = ViewHolderUtils.findCachedView(view, R.id.tv_mark);
        // The SN check runs before the suite check, so an item with both flags shows the SN mark.
        // is_sn_enabled 1 reads 强SN and any other non-zero value reads 弱SN.
        if (goods.is_sn_enabled == 0
                && goods.is_suite == 0)
        {
            // 普通货品
            tvMark.setVisibility(View.GONE);
        }
        else if (goods.is_sn_enabled != 0)
        {
            // SN货品
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText(goods.is_sn_enabled == 1 ? "强SN" : "弱SN");
        }
        else
        {
            // 组合装
            tvMark.setVisibility(View.VISIBLE);
            tvMark.setText("组合装");
        }

        final RelativeLayout rlBack = ViewHolderUtils.findCachedView(view, R.id.rl_back);
        // The listeners are set again on every getView so a recycled row reports its current
        // position rather than the one it was first built for.
        rlBack.setOnClickListener((v)->{
            onItemClick(position, v);
        });
        rlBack.setOnLongClickListener((v)->{
            return onItemLongClick(position, v);
        });

        // 设置显示项目
        if (settings != null)
        {
            // Each setting shows or hides a label and its content together, so the pair never
            // splits.
            if (settings.isShowSpecNo())
            {
                baseSpecCode.setVisibility(View.VISIBLE);
                specCode.setVisibility(View.VISIBLE);
            }
            else
            {
                baseSpecCode.setVisibility(View.GONE);
                specCode.setVisibility(View.GONE);
            }

            if (settings.isShowGoodsName())
            {
                baseGoodsNo.setVisibility(View.VISIBLE);
                goodsNo.setVisibility(View.VISIBLE);
            }
            else
            {
                baseGoodsNo.setVisibility(View.GONE);
                goodsNo.setVisibility(View.GONE);
            }

            if (settings.isShowSpecName())
            {
                baseSpecName.setVisibility(View.VISIBLE);
                specName.setVisibility(View.VISIBLE);
            }
            else
            {
                baseSpecName.setVisibility(View.GONE);
                specName.setVisibility(View.GONE);
            }

            if (settings.isShowPositionNo())
            {
                basePositionNo.setVisibility(View.VISIBLE);
                positionNo.setVisibility(View.VISIBLE);
            }
            else
            {
                basePositionNo.setVisibility(View.GONE);
                positionNo.setVisibility(View.GONE);
            }

            if (settings.isShowStockNum())
            {
                tvStockNumContent.setVisibility(View.VISIBLE);
                tvStockNum.setVisibility(View.VISIBLE);
            }
            else
            {
                tvStockNumContent.setVisibility(View.GONE);
                tvStockNum.setVisibility(View.GONE);
            }
        }

        // Texts are filled even for hidden views; a null part in the joined fields appears as
        // "null", such as "G01/null".
        baseSpecCode.setText(goods.spec_no);
        baseGoodsNo.setText(goods.goods_no + "/" + goods.goods_name);
        baseSpecName.setText(goods.spec_code + "/" + goods.spec_name);
        basePositionNo.setText(goods.position_no);


        tvStockNum.setText("下单数量：");
        tvStockNumContent.setText(goods.num);
        tvScanNum.setText("校验数量：");
        tvScanNumContent.setText(goods.check_num);

        // Row colour is green when check_num is above zero and checkFinished holds, and blue when
        // it is above zero but not finished. There is no background when it is zero, negative or
        // not a number.
        if (isPositiveNum(goods.check_num) && goods.checkFinished())
        {
            // 完成检验
            view.setBackgroundColor(Color.argb(255, 0, 136, 0));
        }
        else
        {
            // A null or non-numeric check_num counts as not positive and takes the else branch.
            // compareTo ignores scale, so "0" equals "0.0000" and takes the else branch.
            if (isPositiveNum(goods.check_num))
            {
                // 检验数量大于0, 部分检验
                view.setBackgroundColor(Color.parseColor("#00AADD"));
            }
            else
            {
                // Clearing the background removes a colour that a recycled row may still carry
                // from an earlier item.
                view.setBackgroundDrawable(null);
            }
        }
        return view;
    }

    /**
     * Parses num as a BigDecimal and compares it with zero; "0.0001" gives true and "-1" gives
     * false.
     */
    private static boolean isPositiveNum(String num)
    {
        try
        {
            return new BigDecimal(num).compareTo(new BigDecimal("0.0000")) > 0;
        }
        catch (NumberFormatException | NullPointerException e)
        {
            return false;
        }
    }

    public void setSettings(PickingOneBillSettingBean settings)
    {
        this.settings = settings;
        // The list is refreshed because every row's visibility depends on the settings.
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter so calls can be chained; the long-click setter returns nothing.
     */
    public PickingOneBillAdapter setOnItemClickListener(
            OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public void setOnItemLongClickListener(
            OnItemLongClickListener onItemLongClickListener)
    {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Receives the index into the adapter's items for the clicked row.
     */
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener
    {
        void onItemLongClick(int position);
    }

}
