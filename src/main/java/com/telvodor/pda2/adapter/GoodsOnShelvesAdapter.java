/*
 * Lists Goods for shelving; each row shows the goods text chosen by infoType and every shelf
 * position number of that item. getView inflates or reuses a row, takes its ViewHolder from the
 * view tag and fills the two text views. setGoods and setInfoType change what later getView calls
 * show.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsOnShelvesAdapter extends BaseAdapter {
	private List<Goods> goodsList;
	private LayoutInflater inflater;
	/**
	 * Passed to Goods.getGoodsInfo; stays 3 until setInfoType is called.
	 */
	private int infoType = 3;

	public GoodsOnShelvesAdapter(Context context, List<Goods> goods) {
		// A null list is replaced by an empty one so getCount returns 0 instead of failing.
		if (goods != null) {
			goodsList = goods;
		} else {
			goodsList = new ArrayList<>();
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Creates the holder on first use and stores it as the view's tag, so a reused view keeps its
	 * looked-up views.
	 */
	private ViewHolder getHolder(View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		return holder;
	}

	public void setGoods(List<Goods> goods) {
		// The same list object may have changed in place, so only a refresh is needed.
		if (goodsList == goods) {
			notifyDataSetChanged();
			return;
		}
		goodsList = null;
		goodsList = goods;
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh the list; the new type shows once rows are next drawn.
	 */
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goods_on_shelves_list, null);
		}
		ViewHolder holder = getHolder(convertView);
		// Set on every bind, so info text is capped at three lines with a trailing ellipsis.
		holder.infoText.setMaxLines(3);
		holder.infoText.setEllipsize(TextUtils.TruncateAt.END);
		holder.infoText.setText(goodsList.get(position).getGoodsInfo(infoType));

		// Joins position_no values with newlines, with none after the last: positions A1, B2, C3
		// give three lines, a single position gives just A1, and an empty position_detail gives
		// empty text.
		StringBuilder positionNo = new StringBuilder();
		int len = goodsList.get(position).position_detail.size();
		for (int i = 0; i < len; i++) {
			positionNo.append(goodsList.get(position).position_detail.get(i).position_no);
			if (len == 1 || i == len - 1) {
				continue;
			}
			positionNo.append("\n");
		}
		holder.positionText.setText(positionNo);

		return convertView;
	}

	class ViewHolder {
		TextView infoText;
		TextView positionText;
		public ViewHolder(View convertView) {
			TextView nameText;
			nameText = convertView.findViewById(R.id.tv_title1);
			infoText = convertView.findViewById(R.id.tv_info1);
			positionText = convertView.findViewById(R.id.position_info_tv);
			LinearLayout stockReLL = convertView.findViewById(R.id.stock_replenishment_ll);
			LinearLayout shortageLL = convertView.findViewById(R.id.shortage_position_ll);
		}
	}
}
