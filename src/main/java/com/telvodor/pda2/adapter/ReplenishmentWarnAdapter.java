/*
 * Shows replenishment warnings through BaseShowGoodsAdapter as two kinds of row, chosen by
 * showType. Type 1 is a selectable message row with shortage, stock, creator and a checkbox; type
 * 2 is a top row with the target position, replenishment type and warning level. Check states live
 * in selectedFlags, one per item by index. Each change from a checkbox tap, selectAll or
 * clearSelection refreshes the list and calls the optional OnSelectionChangedListener. The caller
 * can then re-read getSelectedCount, getSelectedShortageSum or isAllSelected.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.WarnInfo;

import app.util.DecimalMath;

import java.util.ArrayList;

public class ReplenishmentWarnAdapter extends BaseShowGoodsAdapter<ReplenishmentWarnAdapter.WarnViewHolder,WarnInfo> {
    /**
     * Sized to items in the constructor and again in clearSelection. Its indexes must stay aligned
     * with items.
     */
    private ArrayList<Boolean> selectedFlags;

    public ReplenishmentWarnAdapter(Context context,ArrayList<WarnInfo> missionList){
        super(context, missionList);
        this.context=context;
        selectedFlags = new ArrayList<>();
        for(int i=0;i<items.size();i++){
            selectedFlags.add(false);
        }
    }

    /**
     * Flips the tapped row's flag and tells the listener before rebinding, so the listener already
     * sees the new state.
     */
    private void notifyItemClick(int position,View view){
        selectedFlags.set(position,!selectedFlags.get(position));
        if(onSelectionChangedListener!=null){
            onSelectionChangedListener.onSelectionChanged();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull WarnViewHolder holder, int position) {
        super.bindItem(holder,position);
        WarnInfo info=items.get(position);
        // Reset to white on every bind so that a recycled row keeps no earlier background.
        setItemBackground(holder,context.getResources().getColor(R.color.white));
        if(info.showType==1){
            holder.topLayout.setVisibility(View.GONE);
            holder.messageLayout.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setOnClickListener((view)->notifyItemClick(position,view));
            setIconResource(holder,R.mipmap.delete);
            holder.checkBox.setChecked(selectedFlags.get(position));
            holder.tvLackNum.setText(info.shortage_num);
            holder.tvStockNum.setText(info.stock_num);
            holder.tvCreator.setText(info.creator);
        }else if(info.showType==2){
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.messageLayout.setVisibility(View.GONE);
            holder.tvPosition.setText(info.to_position_no);
            // A flag of 1 shows the manual replenishment text; any other flag shows the automatic
            // text.
            holder.tvReplenishType.setText((info.flag==1)?context.getString(R.string.replenishment_warning_f_manual_replenishment)
                            :context.getString(R.string.replenishment_warning_f_auto_replenishment) );
            // A warn_num that cannot be parsed leaves warnNum at 0, which shows the low-level
            // text. For example, "49" gives the low text and "50" or more gives the highlighted
            // value text.
            int warnNum=0;
            try {
                warnNum=Integer.parseInt(info.warn_num);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(warnNum<50){
                holder.tvWarnNum.setText(context.getString(R.string.replenishment_warning_f_warning_leave_low));
            }else{
                // highlight the last character of the warning level text
                SpannableString spannableString=new SpannableString(context.getString(R.string.replenishment_warning_f_warning_leave_value));
                ForegroundColorSpan span=new ForegroundColorSpan(context.getResources().getColor(R.color.red));
                // The span runs from length-1 to length, so only the last character turns red.
                spannableString.setSpan(span,spannableString.toString().length()-1,
                        spannableString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvWarnNum.setText(spannableString);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected WarnViewHolder createViewHolder(View itemView) {
        return new WarnViewHolder(itemView);
    }

    protected class WarnViewHolder extends ViewHolder{
        TextView tvLackNum;
        TextView tvStockNum;
        TextView tvCreator;
        TextView tvPosition;
        TextView tvWarnNum;
        TextView tvReplenishType;
        public WarnViewHolder(View view) {
            super(view);
            tvLackNum=view.findViewById(R.id.tv_lack_num);
            tvStockNum=view.findViewById(R.id.tv_stock_num);
            tvPosition=view.findViewById(R.id.tv_position);
            tvWarnNum=view.findViewById(R.id.tv_warn_num);
            tvReplenishType=view.findViewById(R.id.tv_replenishment_type);
            tvCreator=view.findViewById(R.id.tv_creator);
        }
    }

    @Override
    protected View createTopView(ViewGroup parent) {
        return inflateItem(R.layout.adapter_warn_position,parent);
    }

    @Override
    protected View createTailView(ViewGroup parent) {
        return inflateItem(R.layout.adapter_replenishment_message,parent);
    }

    public ArrayList<WarnInfo> getSelectedItems(){
        ArrayList<WarnInfo> list=new ArrayList<>();
        for(int i=0;i<items.size();i++){
            if(selectedFlags.get(i)){
                list.add(items.get(i));
            }
        }
        return list;
    }

    public void clearSelection(){
        selectedFlags.clear();
        for(int i=0;i<items.size();i++){
            selectedFlags.add(false);
        }
        notifyDataSetChanged();
        if(onSelectionChangedListener!=null){
            onSelectionChangedListener.onSelectionChanged();
        }
    }

    /**
     * Rows with showType 2 are skipped and keep their current flag; only the other rows take the
     * select value.
     */
    public void selectAll(boolean select){
        for(int i=0;i<selectedFlags.size();i++){
            if(items.get(i).showType!=2)
                selectedFlags.set(i,select);
        }
        notifyDataSetChanged();
        if(onSelectionChangedListener!=null){
            onSelectionChangedListener.onSelectionChanged();
        }
    }

    public interface OnSelectionChangedListener{
        void onSelectionChanged();
    }

    private OnSelectionChangedListener onSelectionChangedListener=null;
    public void setOnSelectionChangedListener(OnSelectionChangedListener listener){
        onSelectionChangedListener=listener;
    }

    /**
     * Adds the shortage_num strings of the selected rows with DecimalMath.add, starting from "0".
     * Float.valueOf(...).intValue() then drops any fraction toward zero, so a total of "5.5"
     * yields 5.
     */
    public int getSelectedShortageSum() {
        String shortageSum="0";
        for(int i=0;i<items.size();i++){
            if(selectedFlags.get(i)){
                shortageSum = DecimalMath.add(shortageSum,items.get(i).shortage_num);
            }
        }
        return Float.valueOf(shortageSum).intValue();
    }

    /**
     * Counts every true flag, whatever the row's showType.
     */
    public int getSelectedCount() {
        int count=0;
        for(Boolean b:selectedFlags){
            if(b)count++;
        }
        return count;
    }

    /**
     * Returns false for an empty list. Otherwise rows with showType 2 are ignored, so a list made
     * only of such rows counts as all selected.
     */
    public boolean isAllSelected() {
        if(items.size()==0)return false;
        for(int i=0;i<selectedFlags.size();i++){
            if(items.get(i).showType!=2){
                if(!selectedFlags.get(i))return false;
            }
        }
        return true;
    }
}
