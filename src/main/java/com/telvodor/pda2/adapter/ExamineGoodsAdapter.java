/*
 * Fills ListView rows for goods under examination, reusing each inflated row through a holder kept
 * in the view's tag. visibilityMask picks which field groups show, bit by bit, and mode switches
 * the count and position lines between ordered quantity and stock view. Both setters only store
 * values, so rows already bound change only when the list is redrawn.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class ExamineGoodsAdapter extends ListBaseAdapter<Goods>
{
    /**
     * 0 shows num and position_no under the layout's own label. Any other value shows stock_num
     * and a default-position line.
     */
    private int mode = 0;
    /**
     * Bit flags read in getView: 0x01 spec no, 0x02 goods name, 0x04 short name, 0x08 goods no,
     * 0x10 spec name, 0x20 barcode, 0x80 position, 0x100 spec code. With the default of 0 every
     * group is hidden; for example, 0x03 shows only spec no and goods name.
     */
    private int visibilityMask = 0;
    /**
     * Used for colour and string resources while rows are bound.
     */
    private Context context;

    public ExamineGoodsAdapter(Context context, List<Goods> list)
    {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ExamineGoodsHolder view_holder;
        // Inflates and builds a holder only for a new row; a recycled convertView already carries
        // its holder in the tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_examine_goods,
                    parent, false);
            view_holder = new ExamineGoodsHolder(convertView);
            convertView.setTag(view_holder);
        }
        else
        {
            view_holder = (ExamineGoodsHolder) convertView.getTag();
        }

        Goods goods = (Goods) items.get(position);

        // Every group's visibility is set on each call so a recycled row never keeps another row's
        // visibility. The image is not covered by any bit here.
        view_holder.specNoLayout.setVisibility((visibilityMask & 0x01) > 0 ? View.VISIBLE : View.GONE);
        view_holder.goodsNameLayout.setVisibility((visibilityMask & 0x02) > 0 ? View.VISIBLE : View.GONE);
        view_holder.shortNameLayout.setVisibility((visibilityMask & 0x04) > 0 ? View.VISIBLE : View.GONE);
        view_holder.goodsNoLayout.setVisibility((visibilityMask & 0x08) > 0 ? View.VISIBLE : View.GONE);
        view_holder.specNameLayout.setVisibility((visibilityMask & 0x10) > 0 ? View.VISIBLE : View.GONE);
        view_holder.barcodeLayout.setVisibility((visibilityMask & 0x20) > 0 ? View.VISIBLE : View.GONE);
        view_holder.positionLayout.setVisibility((visibilityMask & 0x80) > 0 ? View.VISIBLE : View.GONE);
        view_holder.specCodeLayout.setVisibility((visibilityMask & 0x100) > 0 ? View.VISIBLE : View.GONE);

        view_holder.specNoText.setText(goods.spec_no);
        view_holder.goodsNameText.setText(goods.goods_name);
        view_holder.shortNameText.setText(goods.short_name);
        view_holder.goodsNoText.setText(goods.goods_no);
        view_holder.specNameText.setText(goods.spec_name);
        view_holder.barcodeText.setText(goods.barcode);
        view_holder.specCodeText.setText(goods.spec_code);
        view_holder.positionText.setText(goods.position_no);
        // Size and colour are reset on every bind so the count text looks the same in every row,
        // whichever row the view came from.
        view_holder.sellCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        view_holder.sellCountText.setTextColor(context.getResources().getColor(R.color.black_normal));
        if (mode == 0)
        {
            // Restores the label captured when the holder was created, because the other mode
            // overwrites it on the same recycled view.
            view_holder.positionLabelText.setText(view_holder.positionLabelDefault);
            view_holder.positionText.setText(goods.position_no);

            view_holder.sellCountText.setText(context.getString(R.string.goods_f_tag_goods_num_colon) + goods.num);
        }
        else
        {
            view_holder.sellCountText.setText(context.getString(R.string.goods_f_tag_goods_num_colon) + goods.stock_num);

            view_holder.positionLabelText.setText(context.getString(R.string.goods_f_tag_goods_default_position));
            // Falls back from default_position to position_no and then to a fixed text. For
            // example, an empty default_position with position_no "B2" shows B2.
            view_holder.positionText.setText(TextUtils.isEmpty(goods.default_position) ?
                    TextUtils.isEmpty(goods.position_no)?"ZANCUN":goods.position_no : goods.default_position);
        }

        return convertView;
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ExamineGoodsAdapter setVisibilityMask(int mask)
    {
        visibilityMask = mask;
        return this;
    }

    /**
     * Looks up every view once per inflated row. The image, examine count and sn mark are hidden
     * here and not touched again by getView, while the divider line is made visible.
     */
    private class ExamineGoodsHolder
    {
        ImageView image;
        LinearLayout specNoLayout;
        LinearLayout goodsNameLayout;
        LinearLayout shortNameLayout;
        LinearLayout goodsNoLayout;
        LinearLayout specNameLayout;
        LinearLayout specCodeLayout;
        LinearLayout barcodeLayout;
        LinearLayout positionLayout;
        TextView positionText;
        TextView specNoText;
        TextView goodsNameText;
        TextView shortNameText;
        TextView goodsNoText;
        TextView specCodeText;
        TextView specNameText;
        TextView barcodeText;
        TextView sellCountText;
        TextView examineCountText;
        TextView snMarkText;
        TextView lineText;
        TextView positionLabelText;
        CharSequence positionLabelDefault;

        public ExamineGoodsHolder(View view)
        {
            image = (ImageView) view.findViewById(R.id.iv_image);
            image.setVisibility(View.GONE);
            specNoLayout = (LinearLayout) view.findViewById(R.id.ll_spec_no);
            goodsNameLayout = (LinearLayout) view.findViewById(R.id.ll_goods_name);
            shortNameLayout = (LinearLayout) view.findViewById(R.id.ll_short_name);
            goodsNoLayout = (LinearLayout) view.findViewById(R.id.ll_goods_no);
            specNameLayout = (LinearLayout) view.findViewById(R.id.ll_spec_name);
            specCodeLayout = (LinearLayout) view.findViewById(R.id.ll_spec_code);
            barcodeLayout = (LinearLayout) view.findViewById(R.id.ll_barcode);
            positionLayout = (LinearLayout) view.findViewById(R.id.ll_position);
            specNoText = (TextView) view.findViewById(R.id.tv_spec_no);
            goodsNameText = (TextView) view.findViewById(R.id.tv_goods_name);
            shortNameText = (TextView) view.findViewById(R.id.tv_short_name);
            goodsNoText = (TextView) view.findViewById(R.id.tv_goods_no);
            specCodeText = (TextView) view.findViewById(R.id.tv_spec_code);
            specNameText = (TextView) view.findViewById(R.id.tv_spec_name);
            barcodeText = (TextView) view.findViewById(R.id.tv_barcode);
            positionText = (TextView) view.findViewById(R.id.tv_position);
            positionLabelText = (TextView) view.findViewById(R.id.tv_position_label);
            // Stores the layout's original label so mode 0 can put it back after the other mode
            // has replaced it.
            positionLabelDefault = positionLabelText.getText();
            sellCountText = (TextView) view.findViewById(R.id.sell_count_text);
            examineCountText = (TextView) view.findViewById(R.id.examine_count_text);
            examineCountText.setVisibility(View.GONE);
            snMarkText = view.findViewById(R.id.tv_sn_mark);
            snMarkText.setVisibility(View.GONE);
            lineText = view.findViewById(R.id.tv_line);
            lineText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does not redraw; bound rows pick up the new mode only when they are next bound.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
