/*
 * Lists BoxMenuDetail entries, one row each with box_no, position_no and remark. The first call
 * for a row inflates item_box_info and stores a holder in the view tag. Later calls that pass a
 * recycled view read the holder back and only rebind the three texts.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BoxMenuDetail;

import java.util.List;

public class BoxMenuDetailAdapter extends ListBaseAdapter<BoxMenuDetail> {

	public BoxMenuDetailAdapter(List<BoxMenuDetail> listDatas) {
		super(listDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoxMenuDetailViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_box_info, parent, false);
			holder = new BoxMenuDetailViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BoxMenuDetailViewHolder) convertView.getTag();
		}

		BoxMenuDetail detail = items.get(position);

		holder.tvBoxNo.setText(detail.box_no);
		holder.tvBoxPosition.setText(detail.position_no);
		holder.tvRemark.setText(detail.remark);

		return convertView;
	}

	/**
	 * The views are looked up once per inflated row. Every field is overwritten on each getView,
	 * so no text from an earlier item survives recycling.
	 */
	private class BoxMenuDetailViewHolder {
		TextView tvBoxNo;
		TextView tvBoxPosition;
		TextView tvRemark;

		public BoxMenuDetailViewHolder(View view) {
			tvBoxNo = (TextView) view.findViewById(R.id.tv_boxNo);
			tvBoxPosition = (TextView) view.findViewById(R.id.tv_boxPosition);
			tvRemark = (TextView) view.findViewById(R.id.tv_remark);
		}
	}
}
