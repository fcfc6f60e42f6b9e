/*
 * Shows a version update log as a list, one row per entry with its version name and change text.
 * setData replaces the whole list and redraws every row.
 */
package com.telvodor.pda2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.VersionUpdateLogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per version of the update log: version name and the change text.
 */
public class UpdateLogAdapter extends RecyclerView.Adapter<UpdateLogAdapter.UpdateLogHolder> {
    Context context;
    List<VersionUpdateLogInfo> logs;

    public UpdateLogAdapter(Context context, ArrayList<VersionUpdateLogInfo> logs) {
        this.context = context;
        // A null list becomes an empty one so getItemCount starts at 0.
        this.logs = logs == null ? new ArrayList<>() : logs;
    }

    public void setData(List<VersionUpdateLogInfo> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    @Override
    public UpdateLogHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's context.
        return new UpdateLogHolder(LayoutInflater.from(context).inflate(
                R.layout.item_update_log, parent, false));
    }

    @Override
    public void onBindViewHolder(UpdateLogHolder holder, int position) {
        VersionUpdateLogInfo info = logs.get(position);
        holder.versionView.setText(info.versionName);
        // details is the longer text; detail is shown when it is empty.
        holder.detailView.setText(info.details == null || info.details.isEmpty() ? info.detail : info.details);
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    /**
     * Looks up the two text views once per inflated row, so binding only sets text.
     */
    static class UpdateLogHolder extends RecyclerView.ViewHolder {
        TextView versionView;
        TextView detailView;

        UpdateLogHolder(View itemView) {
            super(itemView);
            versionView = itemView.findViewById(R.id.tv_version_name);
            detailView = itemView.findViewById(R.id.tv_version_detail);
        }
    }
}
