/*
 * Shows each Goods as one list row with its name, spec_no and num. Rows are inflated once and then
 * reused: the holder is kept as the view's tag and read back whenever a recycled view is passed
 * in.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import java.util.List;

public class BoxGoodsAdapter extends ListBaseAdapter<Goods> {

	public BoxGoodsAdapter(List<Goods> listDatas) {
		super(listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoxGoodsViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and a
		// holder is stored in its tag. Otherwise the tag must already hold a BoxGoodsViewHolder.
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_goods_detail, parent, false);
			holder = new BoxGoodsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BoxGoodsViewHolder) convertView.getTag();
		}

		Goods goods = items.get(position);

		holder.tvName.setText(goods.goods_name);
		holder.tvCode.setText(goods.spec_no);
		holder.tvNum.setText(goods.num);

		return convertView;
	}

	public class BoxGoodsViewHolder {
		TextView tvNum;
		TextView tvCode;
		TextView tvName;

		public BoxGoodsViewHolder(View view) {
			tvNum = (TextView) view.findViewById(R.id.tv_box_goods_num);
			tvCode = (TextView) view.findViewById(R.id.tv_box_goods_code);
			tvName = (TextView) view.findViewById(R.id.tv_box_goods_name);
		}
	}
}
