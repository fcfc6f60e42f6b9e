/*
 * Binds examined goods into the same row layout as ExamineGoodsAdapter, but looks views up with
 * ViewHolderUtils.findCachedView on each call instead of using a holder object. A single bit mask,
 * mode, controls field visibility and the product image, and tapping the image opens
 * ShowImageActivity for that goods. Each row also shows ordered and checked counts, a
 * serial-number or combination mark, and a background chosen from the examine flag and
 * checkedPosition.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import java.util.List;

public class GoodsImageAdapter2 extends ListBaseAdapter<Goods>
{
    private Context context;
    /**
     * Uses the same bits as ExamineGoodsAdapter's visibility mask, plus 0x40 for the image. For
     * example, 0x41 shows the image and the spec number only.
     */
    private int mode = 0;

    /**
     * -1 means no row is highlighted. getView compares this value with each position to choose the
     * blue background.
     */
    private int checkedPosition  = -1;

    public GoodsImageAdapter2(Context context, List<Goods> list)
    {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view;
        if (convertView == null)
        {
            view = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.adapter_examine_goods, parent, false);
        }
        else
        {
            view = convertView;
        }

        final Goods goods = (Goods) items.get(position);

        ImageView goodsImage = (ImageView) ViewHolderUtils.findCachedView(view, R.id.iv_image);
        int display_image_mask = 0x40;
        // The image loads only when bit 0x40 is set; otherwise it is hidden. Its click listener is
        // replaced on every bind so a tap opens the current row's goods, not the one a recycled
        // view first showed.
        if ((mode & display_image_mask) > 0)
        {
            ImageLoader.getInstance().loadImage(parent.getContext(), goods.img_url, (ImageView) goodsImage);
            goodsImage.setVisibility(View.VISIBLE);
        }
        else
        {
            goodsImage.setVisibility(View.GONE);
        }
        // 显示大图
        goodsImage.setOnClickListener((View myView) -> onImageClick(goods, myView));

        //  显示与隐藏
        ViewHolderUtils.findCachedView(view, R.id.ll_spec_no).setVisibility((mode & 0x01) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_goods_name).setVisibility((mode & 0x02) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_short_name).setVisibility((mode & 0x04) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_goods_no).setVisibility((mode & 0x08) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_spec_name).setVisibility((mode & 0x10) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_barcode).setVisibility((mode & 0x20) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_position).setVisibility((mode & 0x80) > 0 ? View.VISIBLE : View.GONE);
        ViewHolderUtils.findCachedView(view, R.id.ll_spec_code).setVisibility((mode & 0x100) > 0 ? View.VISIBLE : View.GONE);

        //  设置显示内容
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_spec_no)).setText(goods.spec_no);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_goods_name)).setText(goods.goods_name);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_short_name)).setText(goods.short_name);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_goods_no)).setText(goods.goods_no);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_spec_name)).setText(goods.spec_name);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_spec_code)).setText(goods.spec_code);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_barcode)).setText(goods.barcode);
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.tv_position)).setText(goods.position_no);
        TextView snFlagText = (TextView) ViewHolderUtils.findCachedView(view, R.id.tv_sn_mark);//显示商品是否有sn
        ((TextView)ViewHolderUtils.findCachedView(view, R.id.sell_count_text))
                .setText(String.format(context.getString(R.string.examine_goods_operate_f_goods_num_value), goods.num));
        TextView examineCountText = (TextView)ViewHolderUtils.findCachedView(view, R.id.examine_count_text);
        examineCountText.setText(String.format(context.getString(R.string.examine_goods_operate_f_check_goods_num_value), goods.check_num));

        // Three cases. With no serial numbers and not a suite, the mark is hidden. Serial numbers
        // take precedence and show getSnMark(). Otherwise the goods is a suite and shows the
        // combination text; for example, is_sn_enabled 0 with is_suite 1 reaches that last branch.
        int is_sn_enabled = goods.is_sn_enabled;
        //显示组合商品
        if (is_sn_enabled == 0 && goods.is_suite == 0){
            snFlagText.setVisibility(View.GONE);
        }else if (is_sn_enabled != 0){
            snFlagText.setVisibility(View.VISIBLE);
            snFlagText.setText(goods.getSnMark());
        } else {
            snFlagText.setVisibility(View.VISIBLE);
            snFlagText.setText(context.getString(R.string.goods_f_combination_goods));
        }

        //  是否显示完成
        if (goods.checkFinished()) {
            examineCountText.setTextColor(Color.GREEN);
        } else {
            examineCountText.setTextColor(Color.RED);
        }

        // Goods that need no examination get their own colour even if they are the checked row.
        // The checked-row highlight applies only to the other goods.
        if(goods.is_not_need_examine ==1){
            ViewHolderUtils.findCachedView(view, R.id.rl_back).setBackgroundColor(Color.parseColor("#FFCC00"));
        }else {
            ViewHolderUtils.findCachedView(view, R.id.rl_back).setBackgroundColor(context.getResources().getColor(checkedPosition == position?R.color.blue_back:R.color.white));
        }

        return view;
    }

    /**
     * Returns this for chaining. Rows already shown change only on their next getView.
     */
    public GoodsImageAdapter2 setMode(int mode)
    {
        this.mode = mode;
        return this;
    }

    /**
     * The URL is passed in a Bundle under the key "Url", so the opened activity must read it with
     * that same key.
     */
    private void onImageClick(Goods goods, View v)
    {
        Bundle bundle = new Bundle();
        bundle.putString("Url", goods.img_url);
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only stores the index; the highlight moves once the list is redrawn.
     */
    public void setCheckedPosition(int pos){
        this.checkedPosition = pos;
    }
}
