/*
 * Lists goods by position with goods and return counts; tapping a row opens an inline editor for
 * the return count. getView creates a PositionViewHolder when a row is inflated, keeps it in the
 * row's tag, binds the Goods, and attaches the row and save listeners. Saving writes the entered
 * value straight onto the Goods object in items.
 */
package com.telvodor.pda2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;

import app.ui.ToastUtils;
import app.util.text.StringUtils;

import java.util.List;

public class PositionGoodsAdapter extends ListBaseAdapter<Goods> {

    public PositionGoodsAdapter(List<Goods> data){
        super(data);
    }

    @Override
    public void setItems(List<Goods> data) {
        // Both branches refresh the list; when the same list object is passed back, only the
        // refresh is needed, since its contents were changed in place.
        if (this.items == data) {
            notifyDataSetChanged();
        } else {
            this.items = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PositionViewHolder holder;
        View layoutView;
        if(convertView == null){
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_postion_goods, parent, false);
            holder = new PositionViewHolder(layoutView);
            layoutView.setTag(holder);
        }else{
            layoutView = convertView;
            holder = (PositionViewHolder)layoutView.getTag();
        }

        Goods goods = items.get(position);
        holder.bind(goods);

        // Switches the edit panel between shown and hidden and clears any earlier input on each
        // tap.
        layoutView.setOnClickListener(v -> {
            holder.editPanel.setVisibility(holder.editPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            holder.editNumEdit.setText("");
        });

        holder.saveButton.setOnClickListener(v -> {
            ToastUtils.getInstance().showToast(parent.getContext(), "save");

            String num = holder.editNumEdit.getText().toString();
            // Empty input is ignored and check_num keeps its old value.
            if(StringUtils.isEmpty(num)){
                return;
            }

            // No refresh follows, so returnNumText shows the new value only after the row is bound
            // again.
            goods.check_num = num;
        });

        return layoutView;
    }

    private class PositionViewHolder{
        public TextView positionText;
        public TextView goodsNumText;
        public TextView returnNumText;
        public EditText editNumEdit;
        public Button saveButton;
        public RelativeLayout editPanel;

        public PositionViewHolder(View view){
            positionText = (TextView)view.findViewById(R.id.position);
            goodsNumText = (TextView)view.findViewById(R.id.goods_num);
            returnNumText = (TextView)view.findViewById(R.id.return_num);
            editNumEdit = (EditText)view.findViewById(R.id.edit_num);
            saveButton = (Button)view.findViewById(R.id.save_bt);
            LinearLayout numPanel = (LinearLayout)view.findViewById(R.id.num_panel);
            editPanel = (RelativeLayout)view.findViewById(R.id.edit_panel);
        }

        /**
         * Sets text only, so on a recycled view the edit panel keeps the visibility it had for the
         * row it last showed.
         */
        public void bind(Goods goods){
            positionText.setText(goods.position_no);
            goodsNumText.setText(goods.num);
            returnNumText.setText(goods.check_num);
        }
    }
}
