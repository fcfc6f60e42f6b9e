/*
 * Lists replenishment and sowing missions in a RecyclerView. Each row shows a type tag, an action
 * button labelled by status, a detail button, the creator and both warehouses. Button taps and
 * long presses are reported by position to three optional listeners. A selection mode, switched on
 * from outside, lets replenishment tasks (task_type "1") be marked by long press or tap. The marks
 * live in selectedFlags, which runs parallel to missionList, and getSelectedMissions reads them
 * back. clearSelection is the only method that sizes selectedFlags to the list, so it must run
 * before selection is used.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.ReplenishmentMissionInfo;

import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplenishmentMissionAdapter extends RecyclerView.Adapter<ReplenishmentMissionAdapter.MissionViewHolder> {

    private List<ReplenishmentMissionInfo> missionList;
    private Context context;

    public ReplenishmentMissionAdapter(Context context, List<ReplenishmentMissionInfo> missionList){
        this.missionList=missionList;
        this.context=context;
    }

    private ReplenishmentMissionAdapter.OnOptClickListener optClickListener=null;
    public interface OnOptClickListener{
        void onClick(int position);
    }

    public interface OnDetailClickListener{
        void onClick(int position);
    }

    public interface OnLongClickListener{
        void onClick(int position);
    }

    public void setOnOptClickListener(ReplenishmentMissionAdapter.OnOptClickListener listener){
        optClickListener=listener;
    }

    private OnDetailClickListener detailClickListener=null;
    public void setOnDetailClickListener(OnDetailClickListener listener){
        detailClickListener=listener;
    }

    private OnLongClickListener longClickListener =null;
    public void setOnLongClickListener(OnLongClickListener listener){
        longClickListener =listener;
    }
    /**
     * Silently skips the call when no listener is set; the same holds for onDetailClick.
     */
    private void onOptClick(int position,View view){
        if(optClickListener!=null)optClickListener.onClick(position);
    }

    private void onDetailClick(int position,View view){
        if(detailClickListener!=null)detailClickListener.onClick(position);
    }

    /**
     * A long press is only handled for task_type "1" with a listener set; otherwise false is
     * returned and the press is not consumed. The listener runs before selectionMode is read, so a
     * listener that turns selection mode on sees this row marked immediately. Outside selection
     * mode the press still returns false after the listener has been told.
     */
    private boolean onLongClick(ReplenishmentMissionInfo info,int position,View view){
        if(longClickListener!=null&&"1".equals(info.task_type)){
            longClickListener.onClick(position);
        }else{
            return false;
        }
        if(!selectionMode)return false;
        selectedFlags.set(position,true);
        notifyDataSetChanged();
        return true;
    }

    /**
     * In selection mode a tap on a replenishment task flips its flag, for example false to true,
     * and back on the next tap. Taps on other task types, or outside selection mode, are ignored.
     */
    private void onItemClick(ReplenishmentMissionInfo info,int position,View view){
        if(!selectionMode||!"1".equals(info.task_type))return;
        selectedFlags.set(position,!selectedFlags.get(position));
        notifyDataSetChanged();
    }

    @Override
    public MissionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.adapter_replenishment_mission,parent,false);
        return new MissionViewHolder(view);
    }

    private boolean selectionMode=false;
    /**
     * One Boolean per mission, matched by index. It starts empty and is filled only by
     * clearSelection; setSelectionMode leaves it untouched.
     */
    private List<Boolean> selectedFlags=new ArrayList<>();
    /**
     * Only stores the flag and does not rebind any rows, so the caller decides when to refresh.
     */
    public void setSelectionMode(boolean select){
        this.selectionMode=select;
    }

    /**
     * Walks missionList by index and reads the matching flag, so selectedFlags needs at least
     * missionList.size() entries, as clearSelection leaves it.
     */
    public List<ReplenishmentMissionInfo> getSelectedMissions(){
        List<ReplenishmentMissionInfo> list=new ArrayList<>();
        for(int i=0;i<missionList.size();i++){
            if(selectedFlags.get(i)){
                list.add(missionList.get(i));
            }
        }
        return list;
    }

    /**
     * Resets the flags to one false per current mission. It does not notify the RecyclerView, so
     * the highlight changes on the next rebind.
     */
    public void clearSelection(){
        selectedFlags.clear();
        for(ReplenishmentMissionInfo info:missionList){
            selectedFlags.add(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MissionViewHolder holder, int position) {
        ReplenishmentMissionInfo info=missionList.get(position);
        holder.btnOpt.setOnClickListener((view)->onOptClick(position,view));
        holder.btnDetail.setOnClickListener((view)->onDetailClick(position,view));
        holder.llBack.setOnLongClickListener((view)->onLongClick(info,position,view));
        holder.llBack.setOnClickListener((view)->onItemClick(info,position,view));
        // Flags are read only in selection mode, thanks to the short-circuit &&, so rows can bind
        // while selectedFlags is still empty.
        if(selectionMode&&selectedFlags.get(position)){
            holder.llBack.setBackgroundColor(context.getResources().getColor(R.color.dark_green));
        }else{
            holder.llBack.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if("1".equals(info.task_type)){
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.color_54c4f5));
            holder.tvType.setText(context.getString(R.string.replenishment_task_f_tag_replenishment_task));
        }else{
            holder.tvType.setTextColor(ContextCompat.getColor(context, R.color.green_75cf78));
            holder.tvType.setText(context.getString(R.string.replenishment_task_f_tag_sow_task));
        }

        // Made visible first because a recycled row may have been hidden by the default branch for
        // an earlier item.
        holder.btnOpt.setVisibility(View.VISIBLE);
        // Status codes "5", "10", "60" and "66" set the button's color and label. Any other code
        // hides the button with INVISIBLE, which still keeps its space in the layout.
        switch(info.status){
            case "5":holder.btnOpt.setBackgroundColor(context.getResources().getColor(R.color.blue));
                holder.btnOpt.setText(context.getString(R.string.replenishment_task_f_get_task));
                break;
            case "10":holder.btnOpt.setBackgroundColor(context.getResources().getColor(R.color.bt_bg_grey));
                holder.btnOpt.setText(context.getString(R.string.replenishment_task_f_executing));
                break;
            case "60":holder.btnOpt.setBackgroundColor(context.getResources().getColor(R.color.green));
                holder.btnOpt.setText(context.getString(R.string.replenishment_task_f_to_sowing));
                break;
            case "66":holder.btnOpt.setBackgroundColor(context.getResources().getColor(R.color.bt_bg_grey));
                holder.btnOpt.setText(context.getString(R.string.replenishment_task_f_sowing));
                break;
            default:holder.btnOpt.setVisibility(View.INVISIBLE);
                break;
        }
        // Rows without a task_id show num after the sowing-number label. Rows with a task_id show
        // warn_num after the warning-number label.
        if(StringUtils.isEmpty(info.task_id)){
            holder.tvWarningNum.setText(context.getString(R.string.replenishment_task_f_sowing_num)+info.num);
        }else{
            holder.tvWarningNum.setText(context.getString(R.string.replenishment_task_f_warning_num)+info.warn_num);
        }
        holder.tvCreator.setText(context.getString(R.string.replenishment_task_f_creator)+info.replenisher_name);
        holder.tvWarehouseOut.setText(context.getString(R.string.replenishment_task_f_from_warehouse_name)+info.from_warehouse_name);
        holder.tvWarehouseIn.setText(context.getString(R.string.replenishment_task_f_to_warehouse_name)+info.to_warehouse_name);
    }

    protected class MissionViewHolder extends RecyclerView.ViewHolder{
        TextView tvType;
        TextView tvWarningNum;
        TextView tvCreator;
        TextView tvWarehouseOut;
        TextView tvWarehouseIn;
        Button btnOpt;
        Button btnDetail;
        LinearLayout llBack;

        public MissionViewHolder(@NonNull View view) {
            super(view);
            tvType=(TextView) view.findViewById(R.id.tv_type);
            tvWarningNum=(TextView) view.findViewById(R.id.tv_warning_num);
            tvCreator=(TextView) view.findViewById(R.id.tv_creator);
            tvWarehouseOut=(TextView) view.findViewById(R.id.tv_warehouse_out);
            tvWarehouseIn=(TextView) view.findViewById(R.id.tv_warehouse_in);
            btnOpt=(Button) view.findViewById(R.id.btn_opt);
            btnDetail=(Button) view.findViewById(R.id.btn_detail);
            llBack=(LinearLayout) view.findViewById(R.id.ll_back);
        }
    }

    @Override
    public int getItemCount() {
        return missionList.size();
    }
}
