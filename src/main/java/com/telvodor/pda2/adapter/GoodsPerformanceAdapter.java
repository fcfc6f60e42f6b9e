/*
 * Renders goods rows for a check screen, showing goods info, total count, checked count, an
 * optional image and a serial-number mark. getView reuses the row view, gets or creates a
 * GoodsViewHolder kept in the view's tag, and fills it from items. Two pieces of adapter state
 * decide the row background: the position from setSelectedPosition and the mode from setCheckMode.
 * The check mode also decides, when a holder is created, whether the total-count layout is hidden.
 */
package com.telvodor.pda2.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.GoodsDisplay;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import app.image.ImageLoader;

import java.util.List;

/**
 * 商品信息 表现相关适配器
 */
public class GoodsPerformanceAdapter extends ListBaseAdapter<Goods> {
    /**
     * -1 matches no row index, so no row is highlighted until setSelectedPosition is given a real
     * index.
     */
    private int selectedPosition = -1;
    /**
     * Compared as a string: "2" turns on the green match colouring, and "3" hides the total-count
     * layout in holders created while it is set.
     */
    private String checkMode = "2";

    public GoodsPerformanceAdapter(List<Goods> data) {
        super(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        if (listItem == null) {
            listItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_custom_performance_goods_list, null);
        }

        GoodsViewHolder holder = obtainViewHolder(listItem);

        Goods goods = items.get(position);
        holder.info1Text.setText(goods.getGoodsInfo(infoType));
        holder.totalNumText.setText(String.valueOf(goods.num));
        holder.checkNumText.setText(items.get(position).check_num);

        if (GoodsDisplay.showImage()) {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(parent.getContext(), items.get(position).img_url, holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // Rebound on every getView so a recycled row opens the image of the position it now shows,
        // not the one it was first built for.
        holder.imageView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("Url", items.get(position).img_url);
            Intent intent = new Intent(parent.getContext(), ShowImageActivity.class);
            intent.putExtras(bundle);
            parent.getContext().startActivity(intent);
        });

        if (goods.is_sn_enable != 0) {
            holder.snMarkText.setVisibility(View.VISIBLE);
            holder.snMarkText.setText(goods.getSnMark());
        } else {
            holder.snMarkText.setVisibility(View.GONE);
        }

        // White is set explicitly for unselected rows so a recycled view does not keep the
        // highlight of its previous position.
        if (position == selectedPosition) {
            listItem.setBackgroundColor(Color.parseColor("#87D5F5"));
        } else {
            listItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Runs after the selection colour, so in mode "2" a row whose counts compare equal turns
        // green even when it is the selected row.
        if (checkMode.equals("2")) {
            if (Goods.compare(String.valueOf(goods.num), goods.check_num) == 0) {
                listItem.setBackgroundColor(Color.parseColor("#00FF00"));
            }
        }

        return listItem;
    }

    /**
     * Does not refresh the list, so the new mode applies from the next getView. Holders already
     * created keep their total-layout visibility.
     */
    public void setCheckMode(String mode) {
        checkMode = mode;
    }

    /**
     * 设置当前编辑的商品
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    private GoodsViewHolder obtainViewHolder(View listItem) {
        // get or save resources
        GoodsViewHolder holder = (GoodsViewHolder) listItem.getTag();
        if (holder == null) {
            holder = new GoodsViewHolder(listItem);
            listItem.setTag(holder);
        }
        return holder;
    }

    // cache
    class GoodsViewHolder {
        TextView snMarkText;
        TextView info1Text;
        TextView totalNumText;
        TextView checkNumText;
        ImageView imageView;
        LinearLayout totalNumLayout;

        public GoodsViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.goods_img);
            info1Text = (TextView) view.findViewById(R.id.tv_info1);
            snMarkText = (TextView) view.findViewById(R.id.tv_sn_mark);
            totalNumText = (TextView) view.findViewById(R.id.tv_total_num);
            checkNumText = (TextView) view.findViewById(R.id.tv_check_num);
            totalNumLayout = (LinearLayout)view.findViewById(R.id.ll_total_num);
            // checkMode is read only here, so the hidden state is fixed for the life of this row
            // view, and nothing shows the layout again.
            if(true== checkMode.equals("3")){
                totalNumLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
