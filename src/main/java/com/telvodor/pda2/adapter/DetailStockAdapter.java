/*
 * Binds DetailStock rows to a list with two row layouts, ordinary stock rows and pre-pack rows,
 * chosen per item by its prePackType flag. getItemViewType and getViewTypeCount tell the list
 * which layout each position needs, so a recycled view is only handed back for the same kind of
 * row. getView then inflates or reuses the matching layout and caches its TextViews in a holder
 * kept as the view's tag. withoutExtraInfo and withBatchInfo change flags that getView reads on
 * every bind, so they affect rows bound after the call.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.DetailStock;

import java.util.List;

public class DetailStockAdapter extends ListBaseAdapter<DetailStock> {

	private Context context;
	/**
	 * Picks what stock rows show: 3 puts capacity and safe_stock in the two number columns and
	 * changes their labels, 2 only changes the count label, and any other value, including the
	 * starting 1, shows stock_num and pd_num.
	 */
	private int mode = 1;

	/**
	 * Cleared by withoutExtraInfo; when false, each stock row hides the safe-stock label and the
	 * move count.
	 */
	private boolean showExtraInfo = true;

	/**
	 * Set through withBatchInfo; decides whether the batch number and expiry date views are shown
	 * and filled.
	 */
	private boolean batchEnabled;

	public DetailStockAdapter(Context context, List<DetailStock> objs) {
		super(objs);
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 for pre-pack items and 0 otherwise; the list uses this value to index its
		// pools of recycled views, so it must stay below getViewTypeCount.
		DetailStock detialStock = (DetailStock)getItem(position);
		return detialStock.prePackType ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class StockDetailViewHolder {
		public TextView skuCodeView;
		public TextView moveNumView;
		public TextView positionNameView;
		public TextView stockNumView;
		public TextView pdNumView;
		public TextView newItemView;
		public TextView numLabelView;
		public TextView capacityLabelView;
		public TextView safeStockLabelView;
		public TextView expireDateView;
    public TextView expireDateTagView;
		public TextView batchTagView;
		public TextView batchView;
	}

	class PrePackViewHolder {
		public TextView rulePackNameView;
		public TextView pdNumView;
		public TextView positionView;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		StockDetailViewHolder holder = null;
		PrePackViewHolder prePackViewHolder = null;
		final DetailStock detailStock = items.get(position);
		if (getItemViewType(position) == 0) {
			// A row is inflated only when no view is offered for reuse; the type check above keeps
			// the two layouts apart, so a reused view here carries a StockDetailViewHolder tag.
			if (converView == null) {
				holder = new StockDetailViewHolder();
				converView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.adapter_stock_list, parent, false);
				holder.skuCodeView = (TextView) converView
						.findViewById(R.id.sku_code_text);
				holder.moveNumView = (TextView) converView
						.findViewById(R.id.move_num);
				holder.positionNameView = (TextView) converView
						.findViewById(R.id.position_name_text);
				holder.stockNumView = (TextView) converView
						.findViewById(R.id.stock_num);
				holder.pdNumView = (TextView) converView
						.findViewById(R.id.pd_num);
				holder.newItemView = (TextView) converView
						.findViewById(R.id.new_item);
				holder.numLabelView = (TextView) converView
						.findViewById(R.id.label6);
				holder.capacityLabelView = (TextView) converView
						.findViewById(R.id.label5);
				holder.safeStockLabelView = (TextView) converView
						.findViewById(R.id.label7);
				holder.batchTagView = (TextView) converView
						.findViewById(R.id.tv_batch_tag);
				holder.batchView = (TextView) converView
						.findViewById(R.id.tv_batch);
        holder.expireDateTagView = (TextView) converView
            .findViewById(R.id.tv_expire_date_tag);
				holder.expireDateView = (TextView) converView
						.findViewById(R.id.tv_expire_date);
				converView.setTag(holder);
			} else {
				holder = (StockDetailViewHolder) converView.getTag();
			}
			holder.moveNumView.setText(detailStock.move_stock_num);
			holder.positionNameView.setText(detailStock.position_no);
			if (mode == 3) {
				holder.stockNumView.setText(detailStock.capacity);
				holder.pdNumView.setText(detailStock.safe_stock);
			} else {
				holder.stockNumView.setText(detailStock.stock_num);
				holder.pdNumView.setText(detailStock.pd_num);
			}
			// Both visibility branches are set because a reused row may still show the previous
			// item's state.
			if (detailStock.isNew) {
				holder.newItemView.setVisibility(View.VISIBLE);
			} else {
				holder.newItemView.setVisibility(View.INVISIBLE);
			}
			if (mode == 2) {
				holder.numLabelView
						.setText(context.getString(R.string.transfer_f_tag_transfer_out_num_colon));
			} else if (mode == 3) {
				holder.numLabelView
						.setText(context.getString(R.string.goods_f_tag_alter_num_colon));
				holder.capacityLabelView
						.setText(context.getString(R.string.goods_f_tag_stock_capacity_colon));
			}
			// Goods text is cut to three lines with a trailing ellipsis; the text itself comes
			// from getGoodsInfo called with infoType.
			holder.skuCodeView.setMaxLines(3);
			holder.skuCodeView.setEllipsize(TextUtils.TruncateAt.END);
			holder.skuCodeView.setText(detailStock.getGoodsInfo(infoType));
			if (!showExtraInfo) {
				holder.safeStockLabelView.setVisibility(View.GONE);
				holder.moveNumView.setVisibility(View.GONE);
			}
			// Batch views are shown and filled, or hidden, on every bind, so reused rows do not
			// keep another item's batch state.
			if (batchEnabled) {
				holder.batchTagView.setVisibility(View.VISIBLE);
				holder.batchView.setVisibility(View.VISIBLE);
				holder.expireDateTagView.setVisibility(View.VISIBLE);
				holder.expireDateView.setVisibility(View.VISIBLE);
				holder.batchView.setText(detailStock.batch_no);
				holder.expireDateView.setText(detailStock.expire_date);
			} else {
				holder.batchTagView.setVisibility(View.GONE);
				holder.batchView.setVisibility(View.GONE);
				holder.expireDateTagView.setVisibility(View.GONE);
				holder.expireDateView.setVisibility(View.GONE);
			}

		} else {
			// Pre-pack rows use their own layout and holder and show only the rule name, position
			// and count.
			if (converView == null) {
				prePackViewHolder = new PrePackViewHolder();
				converView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pre_pack, parent, false);
				prePackViewHolder.rulePackNameView = (TextView) converView.findViewById(R.id.tv_pre_pack);
				prePackViewHolder.pdNumView = (TextView) converView.findViewById(R.id.tv_pd_num);
				prePackViewHolder.positionView = (TextView) converView.findViewById(R.id.tv_pos);
				converView.setTag(prePackViewHolder);
			} else {
				prePackViewHolder = (PrePackViewHolder) converView.getTag();
			}
			prePackViewHolder.rulePackNameView.setText(detailStock.rule_name);
			prePackViewHolder.positionView.setText(detailStock.position_no);
			prePackViewHolder.pdNumView.setText(detailStock.pd_num);
		}
		return converView;
	}


	/**
	 * Fluent switch that turns extra info off for this adapter; no call in this class turns it
	 * back on.
	 */
	public DetailStockAdapter withoutExtraInfo() {
		showExtraInfo = false;
		return this;
	}

	/**
	 * Fluent setter that returns this, so it can be chained, as in new DetailStockAdapter(ctx,
	 * list).withBatchInfo(true).
	 */
	public DetailStockAdapter withBatchInfo(boolean batchEnabled) {
		this.batchEnabled = batchEnabled;
		return this;
	}
}
