/*
 * Lists serial numbers with their source order number, status and whether each has been checked,
 * recycling rows through a SerialNumberHolder kept in the view tag.
 */
package com.telvodor.pda2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.SerialNumberBean;

import java.util.List;

public class SerialNumberAdapter extends ListBaseAdapter<SerialNumberBean> {
    public SerialNumberAdapter(List<SerialNumberBean> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SerialNumberHolder numberHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_smart_refund_goods_sn_info, parent, false);
            numberHolder = new SerialNumberHolder(convertView);
            convertView.setTag(numberHolder);
        } else {
            numberHolder = (SerialNumberHolder) convertView.getTag();
        }
        SerialNumberBean bean = items.get(position);
        numberHolder.snCode.setText(bean.sn);
        numberHolder.srcOrderNo.setText(bean.src_order_no);
        numberHolder.status.setText(bean.status);
        // Both branches set text and colour, because a recycled row may carry the other state.
        // Checked rows get "#008800" text and unchecked rows get Color.RED.
        if (bean.isCheck){
            numberHolder.checkStatus.setText("【已校验】");
            numberHolder.checkStatus.setTextColor(Color.parseColor("#008800"));
        }else {
            numberHolder.checkStatus.setText("【未校验】");
            numberHolder.checkStatus.setTextColor(Color.RED);
        }
        return convertView;
    }

    private class SerialNumberHolder {
        TextView snCode;
        TextView srcOrderNo;
        TextView status;
        TextView checkStatus;

        public SerialNumberHolder(View convertView) {
            snCode = (TextView) convertView.findViewById(R.id.tv_goods_sn_code);
            srcOrderNo = (TextView) convertView.findViewById(R.id.tv_goods_sn_order_no);
            status = (TextView) convertView.findViewById(R.id.tv_goods_sn_status);
            checkStatus = (TextView) convertView.findViewById(R.id.tv_goods_sn_check_status);

        }
    }
}
