/*
 * Shows a list of packed boxes as selectable rows, each with a one-based row number, the box
 * number and the pack count. Selection lives in each PackInfo's own isSelect flag, which the
 * constructor clears for every pack. Tapping a row's radio button flips that flag and reports the
 * new state to an optional listener. Tapping the row body hands that box's goods list to a second
 * optional listener. isAllSelected and selectAll read and write the same flags for the whole list
 * at once.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.PackInfo;
import com.telvodor.pda2.library.bean.StockOutPackingInfo;

import java.util.List;

public class BoxMessageAdapter extends RecyclerView.Adapter<BoxMessageAdapter.BoxMessageHolder> {
    Context context;
    List<PackInfo> packs;
    OnGoodsListClickListener goodsListListener;
    OnCheckedChangeListener checkedListener;

    public BoxMessageAdapter(Context context, List<PackInfo> packs) {
        this.context = context;
        this.packs = packs;
        // Clears selection on the caller's own PackInfo objects, so any isSelect state they
        // carried before the adapter was built is lost.
        for (PackInfo packInfo : packs) {
            packInfo.isSelect = false;
        }
    }

    @Override
    public BoxMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoxMessageHolder(LayoutInflater.from(context).inflate(
                R.layout.adapter_box_message, parent, false));
    }

    @Override
    public void onBindViewHolder(BoxMessageHolder holder, int position) {
        final PackInfo pack = packs.get(position);
        holder.checkBox.setOnClickListener(v -> toggleSelect(pack, holder, v));
        holder.checkBox.setChecked(pack.isSelect);
        // The addition happens before the concatenation, so position 2 shows "3".
        holder.noView.setText( position + 1 + "");
        holder.boxNoView.setText(pack.box_no);
        holder.numView.setText(pack.pack_count);
        holder.backLayout.setOnClickListener(v -> handleDetailClick(position, v));

    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    private void toggleSelect(PackInfo packInfo, BoxMessageHolder holder, View v) {
        packInfo.isSelect = !packInfo.isSelect;
        // A RadioButton's own click handling only ever checks it, so this setChecked makes the
        // button follow the flag; a second tap then unchecks it.
        holder.checkBox.setChecked(packInfo.isSelect);
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(packInfo.isSelect);
        }

    }

    /**
     * Sends the row index together with that pack's goods_list; nothing is sent when no listener
     * is set.
     */
    private void handleDetailClick(int position, View v) {
        if (goodsListListener != null) {
            goodsListListener.onGoodsListClick(position, packs.get(position).goods_list);
        }
    }

    /**
     * Returns true for an empty list, because no pack is unselected.
     */
    public boolean isAllSelected() {
        for (PackInfo pack : packs) {
            if (!pack.isSelect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the flags change here; nothing notifies the RecyclerView, so rows already on screen
     * show the new state only when they are bound again.
     */
    public void selectAll(boolean checked) {
        for (PackInfo packInfo : packs) {
            packInfo.isSelect = checked;
        }
    }

    public void setOnGoodsListClickListener(OnGoodsListClickListener listener) {
        goodsListListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    public interface OnGoodsListClickListener {
        void onGoodsListClick(int position, List<StockOutPackingInfo> stockOutPackingInfos);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    protected class BoxMessageHolder extends RecyclerView.ViewHolder {
        LinearLayout backLayout;
        RadioButton checkBox;
        TextView noView;
        TextView boxNoView;
        TextView numView;

        public BoxMessageHolder(View itemView) {
            super(itemView);
            backLayout = (LinearLayout) itemView.findViewById(R.id.ll_back);
            checkBox = (RadioButton) itemView.findViewById(R.id.rb_select);
            noView = (TextView) itemView.findViewById(R.id.tv_no);
            boxNoView = (TextView) itemView.findViewById(R.id.tv_box_no);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
