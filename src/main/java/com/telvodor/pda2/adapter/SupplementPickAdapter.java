/*
 * Binds replenishment picking rows in a RecyclerView. Each holder finds its views and reads the
 * two goods titles from GoodsDisplay once. onBindViewHolder then fills counts, goods info,
 * position, batch, expiry, unit and a per-box distribution string for one Goods item. Batch and
 * expiry rows follow setVisibilityFlags, and the bit flags from setInfoType, unless -1, switch on
 * a boxes/remainder view of the counts based on base_ratio. A tap on a row goes to the click
 * listener as a position, and a tap on the image opens ShowImageActivity with the item's image
 * URL.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;
import com.telvodor.pda2.library.listener.OnItemClickListener;
import app.util.text.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 补货
 */
public class SupplementPickAdapter extends RecyclerView.Adapter<SupplementPickAdapter.SupplementHolder> {
    private Context              context;
    private List<Goods>          goodsList;
    /**
     * A value of 1 shows the batch or expiry row; any other value, including the default 0, hides
     * it.
     */
    private int batchVisibility, expireVisibility;
    private OnItemClickListener clickListener;

    /**
     * Bit flags set through setInfoType: 1 shows box counts, 2 the each-unit row, 4 the
     * assist-unit row, and -1 skips all of them. The field's default of 0 still enters the flag
     * branch, where every bit test is false.
     */
    private int extraFlags;

    public SupplementPickAdapter(Context context, final List<Goods> goods) {
        this.goodsList = goods;
        this.context = context;
    }

    /**
     * The tapped view is ignored, and nothing happens when no listener is set.
     */
    private void onItemClick(int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    /**
     * Starts ShowImageActivity from the adapter's context with the item's img_url under the "Url"
     * extra; the clicked view is unused.
     */
    private void openImage(int position, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", goodsList.get(position).img_url);
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(SupplementHolder holder, final int position) {
        Goods goods = goodsList.get(position);
        holder.checkNumView.setText(goods.check_num);
        holder.numView.setText(goods.num);
        // GoodsDisplay.getInfo must return at least two strings; the first two fill the two info
        // views.
        String[] ss = GoodsDisplay.getInfo(goods);
        holder.goodsInfo1View.setText(ss[0]);
        holder.goodsInfo2View.setText(ss[1]);
        holder.positionView.setText(goods.position_no);
        holder.expireLayout.setVisibility(expireVisibility == 1 ? View.VISIBLE : View.GONE);
        holder.batchLayout.setVisibility(batchVisibility == 1 ? View.VISIBLE : View.GONE);
        // A batch_id that is empty or "0" shows "无"; otherwise batch_no is shown, or an empty
        // string when it is null.
        holder.batchView.setText(StringUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id) ? "无" : (goods.batch_no == null ? "" : goods.batch_no));
        // An empty expiry, or one equal to the literal zero datetime, shows "无".
        holder.expireDateView.setText(StringUtils.isEmpty(goods.expire_date) || goods.expire_date.equals("0000-00-00 00:00:00") ? "无" : (goods.expire_date));
        String unitName = StringUtils.isEmpty(goods.unit_name) ? "" : goods.unit_name;
        holder.unitNameView.setText(unitName);

        // Joins suite_detail entries as box×count with "、" between them. For example, boxes A1
        // with 3 and B2 with 5 give "A1×3、B2×5". suite_detail must not be null.
        String distributed = "";
        for (Goods suiteItem : goods.suite_detail) {
            if (!StringUtils.isEmpty(distributed)) {
                distributed += "、";
            }
            distributed += suiteItem.cur_box_no + "×" + suiteItem.num;
        }
        holder.distributedView.setText(distributed);


        holder.backLayout.setOnClickListener(v -> onItemClick(position, v));

        // When images are off, the image view's visibility is left as it is, but its click handler
        // is set either way.
        if (GoodsDisplay.showImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(context, goodsList.get(position).img_url, holder.imageView);
        }
        holder.imageView.setOnClickListener(v -> openImage(position, v));

        if (extraFlags != -1) {//存在附加参数
            // Each flag is one bit, so a value of 5 shows box counts and the assist unit but not
            // the each-unit row.
            boolean showBoxNum = (extraFlags & 1) == 1;
            boolean showEachNum = (extraFlags & 2) == 2;
            boolean showAssist = (extraFlags & 4) == 4;

            holder.num2Layout.setVisibility((extraFlags & 1) == 1 ? View.VISIBLE : View.GONE);

            if (showBoxNum) {
                int number, checkNum, baseRatio;
                try {
                    // BigDecimal.intValue drops any fraction. A null or unparsable value falls
                    // back to 0 after its stack trace is printed.
                    number = new BigDecimal(goods.num).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    number = 0;
                }
                try {
                    checkNum = new BigDecimal(goods.check_num).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    checkNum = 0;
                }
                try {
                    baseRatio = new BigDecimal(goods.base_ratio).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    baseRatio = 0;
                }

                String boxNum;
                // Splits the count into whole boxes and leftover units: num 25 with base_ratio 12
                // gives "2/1". A ratio of 0 avoids division by zero and shows "0/25".
                if (baseRatio != 0) {
                    boxNum = (number / baseRatio) + "/";
                    number = number % baseRatio;
                } else {
                    boxNum = "0/";
                }
                boxNum += number;

                holder.boxNumView.setText(boxNum);

                String boxCheckNum;
                // Same split for the checked count: check_num 12 with ratio 12 gives "1/0".
                if (baseRatio != 0) {
                    boxCheckNum = (checkNum / baseRatio) + "/";
                    checkNum = checkNum % baseRatio;
                } else {
                    boxCheckNum = "0/";
                }
                boxCheckNum += checkNum;
                holder.boxCheckNumView.setText(boxCheckNum);

                // The each-unit and assist-unit rows get their visibility only inside the
                // box-count branch.
                holder.num1Layout.setVisibility(showEachNum ? View.VISIBLE : View.GONE);
                holder.assistUnitLayout.setVisibility(showAssist ? View.VISIBLE : View.GONE);
                holder.assistUnitView.setText(goods.aux_unit_name);

                holder.distributedLayout.setVisibility(View.VISIBLE);
                String boxDistributed = "";
                // Each suite item is split by its own base_ratio: box 7 holding 30 with ratio 12
                // adds "7×2/6".
                for (Goods suiteItem : goods.suite_detail) {
                    if (!StringUtils.isEmpty(boxDistributed)) {
                        boxDistributed += "、";
                    }
                    int itemNum, itemBaseRatio;
                    try {
                        itemNum = new BigDecimal(suiteItem.num).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        itemNum = 0;
                    }
                    try {
                        itemBaseRatio = new BigDecimal(suiteItem.base_ratio).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                        itemBaseRatio = 0;
                    }
                    boxDistributed += suiteItem.cur_box_no + "×";

                    if (itemBaseRatio != 0) {
                        boxDistributed += itemNum / itemBaseRatio + "/";
                        itemNum = itemNum % itemBaseRatio;
                    } else {
                        boxDistributed += "0/";
                    }
                    boxDistributed += itemNum;
                }
                holder.boxDistributedView.setText(boxDistributed);
            }
        }
    }

    @Override
    public SupplementHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        return new SupplementHolder(LayoutInflater.from(context).inflate(R.layout.adapter_supplement_pick, parent, false));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Neither this setter nor setInfoType notifies the adapter, so new values apply when rows are
     * next bound.
     */
    public void setVisibilityFlags(int batch, int expire) {
        batchVisibility = batch;
        expireVisibility = expire;
    }

    /**
     * Sets the extraFlags bits read in onBindViewHolder; pass -1 to turn the box view off.
     */
    public void setInfoType(int index) {
        this.extraFlags = index;
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        clickListener = itemClickListener;
    }

    class SupplementHolder extends RecyclerView.ViewHolder {
        LinearLayout backLayout, assistUnitLayout, num1Layout, num2Layout, distributedLayout;
        private final View expireLayout, batchLayout;
        TextView positionView, goodsTitle1View, goodsTitle2View, goodsInfo1View, goodsInfo2View, numView, expireDateView, batchView,
                checkNumView, distributedView, unitNameView, assistUnitView, boxNumView, boxCheckNumView, boxDistributedView;
        ImageView imageView;

        public SupplementHolder(View view) {
            super(view);

            backLayout = (LinearLayout) view.findViewById(R.id.ll_back);
            positionView = (TextView) view.findViewById(R.id.tv_position);
            goodsTitle1View = (TextView) view.findViewById(R.id.tv_goods_title1);
            goodsTitle2View = (TextView) view.findViewById(R.id.tv_goods_title2);
            goodsInfo1View = (TextView) view.findViewById(R.id.tv_goods_info1);
            goodsInfo2View = (TextView) view.findViewById(R.id.tv_goods_info2);
            numView = (TextView) view.findViewById(R.id.tv_num);
            expireDateView = (TextView) view.findViewById(R.id.tv_goods_expire_date);
            batchView = (TextView) view.findViewById(R.id.tv_goods_batch);
            checkNumView = (TextView) view.findViewById(R.id.tv_check_num);
            distributedView = (TextView) view.findViewById(R.id.tv_distributed);
            unitNameView = (TextView) view.findViewById(R.id.tv_unit_name);
            imageView = (ImageView) view.findViewById(R.id.iv_goods_img);
            expireLayout = (view.findViewById(R.id.ll_expire_date));
            batchLayout = (view.findViewById(R.id.ll_goods_batch));
            assistUnitLayout = view.findViewById(R.id.ll_assist_unit);
            num1Layout = view.findViewById(R.id.ll_num1);
            num2Layout = view.findViewById(R.id.ll_num2);
            distributedLayout = view.findViewById(R.id.ll_distributed);
            assistUnitView = view.findViewById(R.id.tv_assist_unit);
            boxNumView = view.findViewById(R.id.tv_box_num);
            boxCheckNumView = view.findViewById(R.id.tv_box_check_num);
            boxDistributedView = view.findViewById(R.id.tv_box_distributed);

            // Titles are read once per holder. An empty second title hides the second title and
            // info views for as long as the holder lives.
            String[] titles = GoodsDisplay.getTitles();
            goodsTitle1View.setText(titles[0]);
            goodsTitle2View.setText(titles[1]);

            if (TextUtils.isEmpty(titles[1])) {
                goodsTitle2View.setVisibility(View.GONE);
                goodsInfo2View.setVisibility(View.GONE);
            }
        }
    }
}
