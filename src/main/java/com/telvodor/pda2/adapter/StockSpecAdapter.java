/*
 * RecyclerView adapter listing stock specs. Each row shows an image, spec number and name, stock
 * and available quantities, and the default position. Tapping the image opens ShowImageActivity
 * with that spec's image url. Tapping the info area passes the row position to the
 * OnItemClickListener, if one is set. The context given at construction is used both to inflate
 * rows and to start the image activity.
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

import app.image.ImageLoader;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.StockSpec;
import com.telvodor.pda2.ui.activity.ShowImageActivity;
import com.telvodor.pda2.library.listener.OnItemClickListener;

import java.util.List;

public class StockSpecAdapter extends RecyclerView.Adapter<StockSpecAdapter.StockSpecViewHolder> {
    private List<StockSpec> specs;
    private Context context;
    /**
     * Optional; info-area taps are ignored while it is null.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Keeps the given list by reference, not a copy.
     */
    public StockSpecAdapter(Context context, List<StockSpec> specGoodsList) {
        this.context = context;
        this.specs = specGoodsList;
    }

    @Override
    public StockSpecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_stock_query_goods_spec, parent, false);
        return new StockSpecViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockSpecViewHolder viewHolder, final int position) {
        final StockSpec stockSpecGoods = specs.get(position);

        String url = stockSpecGoods.img_url;
        // A null img_url loads the loader's error image.
        ImageLoader.getInstance().loadImage(context, url, viewHolder.imageView);

        // Captures this row's StockSpec, so the url opened is the one that was bound.
        viewHolder.imageView.setOnClickListener(view -> openImage(stockSpecGoods, view));

        viewHolder.specNoText.setText(stockSpecGoods.spec_no);
        viewHolder.specNameText.setText(stockSpecGoods.spec_name);
        viewHolder.stockNumText.setText(stockSpecGoods.stock_num);
        viewHolder.availableNumText.setText(stockSpecGoods.avaliable_num);

        final String defaultPosition = stockSpecGoods.default_position;
        // A null or empty default position shows the arrived_goods_f_unknown string instead.
        viewHolder.defaultPositionText.setText(TextUtils.isEmpty(defaultPosition) ? context.getString(R.string.arrived_goods_f_unknown) : defaultPosition);
        viewHolder.specInfoLayout.setOnClickListener(view -> handleDetailClick(position, view));
    }

    /**
     * Uses the same "Url" extra key as GoodsOnShelvesAdapter2 when opening ShowImageActivity.
     */
    private void openImage(StockSpec stockSpecGoods, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("Url", stockSpecGoods.img_url);
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void handleDetailClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        return specs.size();
    }


    /**
     * Replaces the list without notifying, so rows change only after a later notify call.
     */
    public void setSpecs(List<StockSpec> specs) {
        this.specs = specs;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up each row's views once, when the holder is created.
     */
    class StockSpecViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView specNoText;
        TextView specNameText;
        TextView stockNumText;
        TextView availableNumText;
        LinearLayout specInfoLayout;
        TextView defaultPositionText;

        public StockSpecViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.goods_img);
            specNoText = view.findViewById(R.id.tv_spec_no);
            specNameText = view.findViewById(R.id.tv_spec_name);
            stockNumText = view.findViewById(R.id.tv_stock_num);
            availableNumText = view.findViewById(R.id.tv_available_num);
            specInfoLayout = view.findViewById(R.id.ll_spec_info);
            defaultPositionText = view.findViewById(R.id.tv_default_position);
        }
    }
}
