/*
 * Shows the stock of a goods item at each storage position in a ListView, one DetailStock per row,
 * with texts built from string resources through the stored Context. readOnly switches each row
 * between two layouts. In read-only mode the production date, expiry and batch are shown and the
 * move count and check button are hidden; otherwise it is the other way round. Tapping the check
 * button passes that row's DetailStock to the OnStockClickListener.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;

import app.util.DateUtils;

import java.util.List;

/**
 * 商品货位详情适配器
 */

public class DetailStockAdapter2 extends ListBaseAdapter<DetailStock> {
    private Context context;
    /**
     * Public and true by default; getView reads it for each row, so a change appears once the list
     * is redrawn.
     */
    public boolean readOnly = true;

    public DetailStockAdapter2(Context context, List<DetailStock> items) {
        super(items);
        this.context = context;
    }

    /**
     * Does nothing when no listener is set; the clicked view is not used.
     */
    private void onCheckPositionClick(DetailStock detailStock, View view) {
        if (onStockClickListener != null) {
            onStockClickListener.onStockClick(detailStock);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            convertView = layoutInflater.inflate(R.layout.item_stock_detail, parent, false);
        }
        final DetailStock detailStock = items.get(position);
        TextView startPositionNoView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_position);
        TextView zoneTypeView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_area);
        TextView stockNumView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_num);
        TextView moveNumView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_move);

        TextView checkPositionView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.tv_check_position);
        // Set on every call so that a reused row reports the item it shows now.
        checkPositionView.setOnClickListener(view -> {
            onCheckPositionClick(detailStock, view);
        });
        checkPositionView.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        // Default positions get their own label and blue text. Other rows take the stock count's
        // default text color, which removes any blue left on a reused view.
        if (detailStock.is_default_position == 1) {
            startPositionNoView.setText(context.getString(R.string.stock_query_f_adapter_position_head_default, detailStock.position_no));
            startPositionNoView.setTextColor(Color.BLUE);
        } else {
            startPositionNoView.setText(context.getString(R.string.position_f_tag_position_with_value, detailStock.position_no));
            startPositionNoView.setTextColor(stockNumView.getTextColors().getDefaultColor());
        }

        // Only zone types 2 and 3 have labels; any other value clears the text so a reused row
        // does not keep an old label.
        switch (detailStock.zone_type) {
            case 2:
                zoneTypeView.setText(context.getString(R.string.position_f_pick_area_position));
                break;
            case 3:
                zoneTypeView.setText(context.getString(R.string.position_f_storage_area_position));
                break;
            default:
                zoneTypeView.setText("");
                break;
        }

        stockNumView.setText(context.getString(R.string.goods_f_tag_stock_num_with_value, detailStock.stock_num));
        moveNumView.setText(context.getString(R.string.goods_f_tag_move_stock_num_with_value, detailStock.move_stock_num));

        TextView expireView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_expire);
        TextView productDateView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_product_date);

        String expireDate = DateUtils.formatDate(detailStock.expire_date);
        // A null production_date shows the fixed "0000-00-00" text, while expire_date is formatted
        // whether or not it is set.
        if (detailStock.production_date != null) {
            String productDate = DateUtils.formatDate(detailStock.production_date);
            productDateView.setText(context.getString(R.string.goods_f_tag_product_date_with_value, productDate));
        } else {
            productDateView.setText(context.getString(R.string.goods_f_tag_product_date_with_value, "0000-00-00"));
        }
        expireView.setText(context.getString(R.string.goods_f_tag_expire_date_with_value, expireDate));

        TextView batchNoView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.stock_batch);
        batchNoView.setText(context.getString(R.string.goods_f_tag_batch_no_with_value, detailStock.batch_no));

        // The date and batch lines are shown in one mode and the move count in the other.
        int showFlag = readOnly ? View.VISIBLE : View.GONE;

        productDateView.setVisibility(showFlag);
        expireView.setVisibility(showFlag);
        batchNoView.setVisibility(showFlag);

        moveNumView.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        return convertView;
    }

    public interface OnStockClickListener {
        void onStockClick(DetailStock detailStock);
    }

    private OnStockClickListener onStockClickListener;

    public void setOnStockClickListener(OnStockClickListener onStockClickListener) {
        this.onStockClickListener = onStockClickListener;
    }
}
