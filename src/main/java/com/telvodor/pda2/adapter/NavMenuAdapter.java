/*
 * Backs a RecyclerView navigation menu in which each NavMenuBean becomes either a module row or a
 * settings row. getItemViewType picks the type from getMenuType(), and onCreateViewHolder inflates
 * the matching layout. The holder then looks up only that layout's TextView, and onBindViewHolder
 * fills whichever view exists for the type. Taps are forwarded, with the bound position and bean,
 * to a single optional OnNavItemClickListener.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.NavMenuBean;

import app.util.ScreenSize;

import java.util.List;

// view type 256: module item, 257: settings item
public class NavMenuAdapter extends RecyclerView.Adapter<NavMenuAdapter.NavViewHolder> {

    private List<NavMenuBean> menus;
    private Context context;
    /**
     * Computed once in the constructor as a 0.3f ratio of the screen width through ScreenSize, so
     * every module row gets this same height.
     */
    private final int itemHeight;

    public NavMenuAdapter(Context context, List<NavMenuBean> menus) {
        this.context = context;
        this.menus = menus;
        ScreenSize screenSize = ScreenSize.getInstance();
        itemHeight = screenSize.getScreenWidthRatio(context, 0.3f);
    }

    /**
     * Does nothing when no listener is set. The view argument is not passed on.
     */
    private void onItemClick(int pos, NavMenuBean bean, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos, bean);
        }
    }

    public interface OnNavItemClickListener {
        void onItemClick(int pos, NavMenuBean bean);
    }

    private OnNavItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull NavViewHolder holder, int position) {
        NavMenuBean bean = menus.get(position);

        // This branch must match the holder's type. A settings holder only looks up tvVersion, so
        // its tvMod stays null.
        if (getItemViewType(position) == 256) {
            ViewGroup.LayoutParams layoutParams = holder.tvMod.getLayoutParams();
            layoutParams.height = itemHeight;
            holder.tvMod.setLayoutParams(layoutParams);
            holder.tvMod.setText(bean.getModName());
            // The selected state is shown in two ways: setSelected drives any state-based drawable
            // of the row, and the text color switches between blue_light and black_normal.
            holder.itemView.setSelected(bean.isCheck());

            int textColor =
                    bean.isCheck()
                            ? ContextCompat.getColor(context, R.color.blue_light)
                            : ContextCompat.getColor(context, R.color.black_normal);
            holder.tvMod.setTextColor(textColor);
        } else {
            // Settings rows show the app version, which APP.getVersionName() supplies to a format
            // string.
            holder.tvVersion.setText(context.getString(
                R.string.login_page_f_version_with_value,
                APP.getVersionName()
            ));
        }

        // position and bean are captured at bind time, so the listener receives the values from
        // the most recent bind of this row.
        holder.itemView.setOnClickListener((view) -> onItemClick(position, bean, view));
    }

    @Override
    public NavViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 256) {
            view = LayoutInflater.from(context).inflate(R.layout.main_nav_mod_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.main_nav_setting_item, parent, false);
        }
        return new NavViewHolder(view, viewType);
    }

    public void setOnItemClickListener(OnNavItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Menu type 1 maps to the settings type 257. Every other menu type, including 0, is a
        // module row of type 256.
        if (menus.get(position).getMenuType() == 1) {
            return 257;
        } else {
            return 256;
        }
    }

    static class NavViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMod;
        private TextView tvVersion;

        public NavViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 256) {
                tvMod = itemView.findViewById(R.id.tv_mod);
            } else {
                tvVersion = itemView.findViewById(R.id.tv_version);
            }
        }
    }
}
