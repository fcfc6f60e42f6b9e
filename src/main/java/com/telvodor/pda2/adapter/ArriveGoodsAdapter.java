/*
 * Binds Goods rows for arrival checking, using an image or a plain layout chosen by showImage. The
 * adapter's bindViewHolder adds nothing; all row content is set by the holder's bind. That bind
 * colours the goods info by the serial flag and fills a spinner of stock positions. When the
 * spinner reports a selection, the chosen position's number and id are written back into the same
 * Goods object. It also shows the quantities, colours the row background by comparing num with
 * check_num, and can show a "no default position" tip.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ArriveGoodsAdapter extends BaseViewHolderAdapter<Goods> {
    private Context context;

    /**
     * Passed to Goods.getGoodsInfo to pick how the info text is composed.
     */
    private int infoType6;
    private boolean showImage;
    /**
     * Off by default; when on, rows with no usable default_position_id show the tip view.
     */
    private boolean defaultPositionCheck = false;

    public ArriveGoodsAdapter(Context context, List<Goods> items, int infoType6, boolean showImage) {
        super(items);
        this.infoType6 = infoType6;
        this.showImage = showImage;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        // showImage is set only in the constructor, so every row of one adapter uses the same
        // layout.
        return showImage ? R.layout.item_arrive_goods_image : R.layout.item_arrive_goods_new;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return new ArriveGoodsHolder(view);
    }

    /**
     * Returns this so it can be chained after the constructor; only rows bound afterwards see the
     * new value.
     */
    public ArriveGoodsAdapter setDefaultPositionCheck(boolean check) {
        this.defaultPositionCheck = check;
        return this;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position) {

    }

    private class ArriveGoodsHolder extends BaseViewHolder {
        TextView goodsInfo;
        Spinner positionSpinner;
        TextView goodsNum;
        TextView arriveNum;
        TextView checkNum;
        ImageView goodsImage;
        TextView remark;
        TextView noDefaultPositionTips;

        LinearLayout remarkLayout;

        ArriveGoodsHolder(View itemView) {
            super(itemView);
            goodsInfo = (TextView) itemView.findViewById(R.id.goods_info);
            positionSpinner = (Spinner) itemView.findViewById(R.id.position);
            goodsNum = (TextView) itemView.findViewById(R.id.goods_num);
            arriveNum = (TextView) itemView.findViewById(R.id.arrive_num);
            checkNum = (TextView) itemView.findViewById(R.id.check_num);
            goodsImage = (ImageView) itemView.findViewById(R.id.goods_img);
            remarkLayout = (LinearLayout) itemView.findViewById(R.id.goods_remark_layout);
            remark = (TextView) itemView.findViewById(R.id.goods_remark);

            noDefaultPositionTips = (TextView) itemView.findViewById(R.id.tv_no_default_position_tips);

            // Limits long goods info to four lines and ends it with an ellipsis.
            goodsInfo.setMaxLines(4);
            goodsInfo.setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * ShowImageActivity gets the image URL under the "Url" extra; the clicked view is not
         * used.
         */
        private void openImage(Goods goods, View view) {
            Bundle bundle = new Bundle();
            bundle.putString("Url", goods.img_url);

            Intent intent = new Intent(context, ShowImageActivity.class);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        @Override
        public void bind(final Goods goods) {
            // is_sn_enable == 1 marks serial-number goods, shown in green; every other value is
            // black.
            if (goods.is_sn_enable == 1) {//序列号商品
                goodsInfo.setTextColor(Color.GREEN);

            } else {
                goodsInfo.setTextColor(Color.BLACK);
            }
            goodsInfo.setText(goods.getGoodsInfo(infoType6));
            // Stays 0 when no entry matches goods.position_no, so the first position is
            // preselected.
            int selectIndex = 0;
            if (goods.position_list != null) {
                int size = goods.position_list.size();
                ArrayList<String> positionArray = new ArrayList<>();
                for (int i = 0; i < size; ++i) {
                    Goods pg = goods.position_list.get(i);

                    // An empty position number is replaced inside the list entry itself with the
                    // localized "unknown" text. The match and label below, and later binds, then
                    // see that text.
                    if (StringUtils.isEmpty(pg.position_no)) {
                        pg.position_no = context.getString(R.string.arrived_goods_f_unknown);
                    }

                    // If several entries share the position number, the last match wins.
                    if (pg.position_no.equals(goods.position_no)) {
                        selectIndex = i;
                    }
                    // Label is the position then its stock in brackets, e.g. position "A-01" with
                    // stock_num 5 gives "A-01(5)".
                    positionArray.add(pg.position_no + "(" + pg.stock_num + ")");
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(),
                        android.R.layout.simple_spinner_item, positionArray);
                positionSpinner.setAdapter(adapter);
                positionSpinner.setSelection(selectIndex);


                positionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Copies the selected entry's no and id into goods, so the row's Goods
                        // carries the picked position.
                        goods.position_no = goods.position_list.get(position).position_no;
                        goods.position_id = goods.position_list.get(position).position_id;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                // The listener is cleared along with the adapter, so a recycled row with no
                // positions cannot write a previous row's selection into this goods.
                positionSpinner.setOnItemSelectedListener(null);
                positionSpinner.setAdapter(null);
            }

            goodsNum.setText(goods.num);
            arriveNum.setText(goods.arrive_num);
            checkNum.setText(goods.check_num);

            remarkLayout.setVisibility(View.VISIBLE);
            remark.setText(goods.remark);

            // check_num must parse as a number. Check 0 or less is white; num above check is blue;
            // equal is green; check above num is red. For example, num 5 with check 3 is blue, 5/5
            // is green and 5/6 is red.
            if (Float.parseFloat(goods.check_num) <= 0) {
                itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else if (DecimalMath.compare(goods.num, goods.check_num) > 0) {
                itemView.setBackgroundColor(Color.parseColor("#01a1c5"));
            } else {
                itemView.setBackgroundColor(Color.parseColor(DecimalMath.compare(goods.num, goods.check_num) == 0 ? "#288f52" : "#fe0200"));
            }

            // The tip needs defaultPositionCheck and a default_position_id that is empty, "0" or
            // contains "-".
            boolean showTips = defaultPositionCheck && (TextUtils.isEmpty(goods.default_position_id) || "0".equals(goods.default_position_id) || goods.default_position_id.contains("-"));

            noDefaultPositionTips.setVisibility(showTips ? View.VISIBLE : View.GONE);

            // The image is loaded only in image mode; this code never hides goodsImage again.
            if (showImage) {
                goodsImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(context, goods.img_url, goodsImage);
            }

            // The click listener is attached in both layouts.
            goodsImage.setOnClickListener(v -> openImage(goods, v));
        }
    }
}
