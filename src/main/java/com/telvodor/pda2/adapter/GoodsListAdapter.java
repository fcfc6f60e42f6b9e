/*
 * Shows a list of Goods as position-exchange pairs in the platform's two-line list item, one row
 * per list element.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvodor.pda2.library.bean.Goods;

import java.util.ArrayList;

public class GoodsListAdapter extends BaseAdapter {

	/**
	 * Held by reference and not copied; it must be non-null, because getCount calls size on it.
	 */
	private ArrayList<Goods> goods;

	public GoodsListAdapter(Context context, ArrayList<Goods> data) {
		this.goods = data;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is used as the id, so an item's id shifts when items before it are
		// added or removed.
		return position;
	}

	class GoodsListHolder {
	}

	/**
	 * One row a pair: the source position over the target position (position exchange).
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView != null) {
			GoodsListHolder holder = (GoodsListHolder) convertView.getTag();
		} else {
			// Only new rows are inflated; both text views are found by id again on every bind.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Goods pair = goods.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(pair.from_position_no);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(pair.to_position_no);
		return convertView;
	}
}
