/*
 * Lays out home-screen operations in a RecyclerView, one tile per HomeOperate followed by a single
 * blank spacer row. getItemCount adds the spacer when the list is non-empty. getItemViewType marks
 * the position equal to the list size as type 1, and onCreateViewHolder builds a plain view of
 * fixed height for it. onBindViewHolder skips that position and fills the others, passing clicks
 * and long clicks on a tile to optional listeners along with the position bound at that time.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageLoader;
import com.telvodor.pda2.library.listener.OnItemClickListener;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.library.bean.HomeOperate;

import java.util.List;

public class HomeOperateAdapter extends RecyclerView.Adapter<HomeOperateAdapter.HomeOperateViewHolder> {

    private List<HomeOperate> operates;
    private Context context;
    private OnItemClickListener clickListener;
    /**
     * Receives the position of the tile that was long-pressed.
     */
    public interface OnOperateLongClickListener {
        void onItemLongClick(int position);
    }
    private OnOperateLongClickListener longClickListener;
    public HomeOperateAdapter(Context context, List<HomeOperate> operates) {
        this.context = context;
        this.operates = operates;
    }

    class HomeOperateViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        LinearLayout container;

        public HomeOperateViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_back);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }

    }

    private void onItemClick(int position, View v) {
        if (clickListener == null) {
            return;
        }
        clickListener.onItemClick(position);
    }

    /**
     * Always returns true, so the long press is consumed and no ordinary click follows, whether or
     * not a listener is set.
     */
    private boolean onItemLongClick(int position, View view) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(position);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows, not even the spacer; a list of 3 gives 4 rows, with
        // positions 0 to 2 as tiles and 3 as the spacer.
        if (operates == null || operates.isEmpty()) {
            return 0;
        } else {
            return operates.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return (operates != null && operates.size() == position) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(HomeOperateViewHolder holder, final int position) {

        // The spacer's holder has no title, image or container, so binding must stop here.
        if (position == operates.size()) {
            return;
        }

        HomeOperate homeOperate = operates.get(position);
        String title = homeOperate.name;
        // Names longer than four characters are split after the fourth, so "ABCDEFG" shows "ABCD"
        // on one line and "EFG" on the next.
        if (homeOperate.name.length() > 4) {
            title = homeOperate.name.substring(0, 4) + "\n" + homeOperate.name.substring(4);
        }
        holder.title.setText(title);
        // An image id of 0 means no icon; INVISIBLE rather than GONE keeps the icon's space, so
        // tiles stay the same size.
        if (homeOperate.image == 0) {
            holder.image.setVisibility(View.INVISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadResource(context, homeOperate.image, holder.image);
        }
        // The lambdas capture the position at bind time; if items move without a rebind, the
        // listeners receive the old position.
        holder.container.setOnClickListener(v -> onItemClick(position, v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(position, v));
    }

    @Override
    public HomeOperateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_home_operate, viewGroup, false);
            return new HomeOperateViewHolder(view);
        } else {
            View view = new View(viewGroup.getContext());
            // The spacer is full width, with its height taken from DensityUtil.dipToPixels(50);
            // its holder's id lookups find nothing, so the holder's fields stay null.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dipToPixels(50)));
            return new HomeOperateViewHolder(view);
        }
    }


    public void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setLongClickListener(OnOperateLongClickListener listener) {
        this.longClickListener = listener;
    }
}
