/*
 * Builds RecyclerView rows for goods from one shared layout that subclasses extend through hook
 * methods. onCreateViewHolder inflates adapter_base_show_goods, places an optional extra layout in
 * the front or tail slot chosen by getSlotType, adds any views the create*View hooks return, and
 * then lets the subclass build the holder. Binding is split: the subclass implements
 * onBindViewHolder and calls bindItem for the goods text, the optional image and the two click
 * routes. The display mode and the image flag are read from stored settings once, in the
 * constructor.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.IShowInfo;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import app.click.DebouncedClickListener;
import app.image.ImageLoader;
import app.log.FileLogger;
import app.prefs.SettingsManager;

import java.util.List;

/**
 * T must be this class's ViewHolder or a subclass of it, so bindItem and the styling helpers can
 * reach its views; B supplies each row's text and image through IShowInfo.
 */
public abstract class BaseShowGoodsAdapter<T extends BaseShowGoodsAdapter.ViewHolder, B extends IShowInfo> extends RecyclerView.Adapter<T> {
    protected Context context;
    protected List<B> items;

    /**
     * Receives taps on backLayout; it may stay null, and taps then do nothing.
     */
    private OnItemClickListener clickListener;

    /**
     * Receives taps on btnImage, passed through DebouncedClickListener; while it is null those
     * taps are ignored.
     */
    private OnItemClickListener extraClickListener;

    /**
     * Display mode handed to getGoodsInfo for every row; a later change to the stored setting
     * reaches only adapters built afterwards.
     */
    private int mShowWhich;
    protected boolean showImage;

    public BaseShowGoodsAdapter(Context context, List<B> items) {
        this.context = context;
        this.items = items;

        mShowWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        FileLogger.logInfo("BaseShowGoodsAdapter  mShowWhich：" + mShowWhich);
        // Decides both whether imageView is visible and whether bindItem starts an image load.
        showImage = GoodsDataRepository.getInstance().getBoolean("c5", false);
    }

    private void notifyItemClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null; its size is read on each call, so list changes show once the
        // adapter is notified.
        return items.size();
    }

    protected View inflateItem(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    /**
     * Not called by this class; a subclass's onBindViewHolder must call it to fill the shared
     * views. Both click lambdas capture position at bind time, so they report the index the row
     * had when it was last bound.
     */
    public void bindItem(T holder, final int position) {
        final B b = items.get(position);
        holder.tagText.setText(b.getGoodsInfo(mShowWhich));
        // When images are off the view takes no space and no load is started for it.
        holder.imageView.setVisibility(showImage ? View.VISIBLE : View.GONE);
        if (showImage) {
            ImageLoader.getInstance().loadImage(context, b.getImage(), holder.imageView);
        }
        holder.backLayout.setOnClickListener(v -> {
            // v is handed on, but notifyItemClick uses only position.
            notifyItemClick(position, v);
        });
        holder.btnImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick() {
                if (extraClickListener != null) {
                    extraClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds each row in a fixed order: base layout, optional extra layout, then the five hook
        // views. Hooks get their container only for layout parameters and must return a detached
        // view, because this method adds it and addView rejects a view that already has a parent.
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_base_show_goods, parent, false);
        LinearLayout extraLayout = null;

        int slotType = getSlotType();
        // 0 puts the extra layout into ll_front, 1 into ll_tail; any other value, including the
        // default -1, adds none, and getExtraLayoutId is not read.
        switch (slotType) {
            case 0: extraLayout = rootView.findViewById(R.id.ll_front); break;
            case 1: extraLayout = rootView.findViewById(R.id.ll_tail); break;
            default: extraLayout = null;
        }

        if (extraLayout != null) {
            // Added before createTailView and createFrontView run, so it comes first in a shared
            // slot: slot type 1 plus a tail view leaves ll_tail holding the extra layout, then the
            // tail view.
            extraLayout.addView(LayoutInflater.from(context).inflate(getExtraLayoutId(), extraLayout, false));
        }
        LinearLayout llLeft = rootView.findViewById(R.id.ll_left);
        View view = createLeftView(llLeft);
        if (view != null) {
            llLeft.addView(view);
        }
        LinearLayout llTop = rootView.findViewById(R.id.ll_top);
        view = createTopView(llTop);
        if (view != null) {
            llTop.addView(view);
        }
        LinearLayout llDown = rootView.findViewById(R.id.ll_down);
        view = createBottomView(llDown);
        if (view != null) {
            llDown.addView(view);
        }
        LinearLayout llTail = rootView.findViewById(R.id.ll_tail);
        view = createTailView(llTail);
        if (view != null) {
            llTail.addView(view);
        }
        LinearLayout llFront = rootView.findViewById(R.id.ll_front);
        view = createFrontView(llFront);
        if (view != null) {
            llFront.addView(view);
        }
        // The holder is built after every slot is filled, so its lookups can also reach views the
        // hooks added.
        return createViewHolder(rootView);
    }

    protected abstract T createViewHolder(@NonNull View rootView);

    /**
     * Read only when getSlotType returns 0 or 1; a subclass choosing a slot should return a real
     * layout resource here.
     */
    protected int getExtraLayoutId() {
        return 0;
    }

    protected int getSlotType() {
        return -1;
    }

    /**
     * Each create*View hook returns null by default, which leaves its container empty.
     */
    protected View createLeftView(@NonNull ViewGroup container) {
        return null;
    }

    protected View createTopView(@NonNull ViewGroup container) {
        return null;
    }

    protected View createBottomView(@NonNull ViewGroup container) {
        return null;
    }

    protected View createTailView(@NonNull ViewGroup container) {
        return null;
    }

    protected View createFrontView(@NonNull ViewGroup container) {
        return null;
    }

    /**
     * These helpers style only the holder passed in, so a style that varies between rows has to be
     * set again on each bind of a reused holder.
     */
    protected void setItemBackground(T holder, int color) {
        holder.backLayout.setBackgroundColor(color);
    }

    protected void setTitleColor(T holder, int color) {
        holder.headText.setTextColor(color);
    }

    protected void setDetailTextColor(T holder, int color) {
        holder.tagText.setTextColor(color);
    }

    /**
     * Makes the icon button visible before loading resId into it.
     */
    protected void setIconResource(T holder, @DrawableRes int resId) {
        holder.btnImage.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadResource(context, resId, holder.btnImage);
    }

    /**
     * Rows read the listener fields when clicked, not when bound, so already bound rows use a
     * newly set listener.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setExtraClickListener(OnItemClickListener listener) {
        this.extraClickListener = listener;
    }

    /**
     * Non-static inner class, so each instance is created through an adapter, as in the subclass's
     * createViewHolder. The lookups use ids from adapter_base_show_goods.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        TextView headText;

        ImageView imageView;

        RelativeLayout messageLayout;

        RelativeLayout backLayout;

        ImageView btnImage;

        CheckBox checkBox;

        LinearLayout topLayout;

        public ViewHolder(View view) {
            super(view);
            LinearLayout llFront = view.findViewById(R.id.ll_front);
            LinearLayout llTail = view.findViewById(R.id.ll_tail);
            headText = view.findViewById(R.id.tv_head1);
            tagText = view.findViewById(R.id.tv_tag1);
            imageView = view.findViewById(R.id.iv_image);
            LinearLayout messageLayout1 = view.findViewById(R.id.ll_message1);
            backLayout = view.findViewById(R.id.rl_back);
            messageLayout = view.findViewById(R.id.rl_message);
            LinearLayout llLeft = view.findViewById(R.id.ll_left);
            topLayout = view.findViewById(R.id.ll_top);
            btnImage = view.findViewById(R.id.iv_btn);
            checkBox = view.findViewById(R.id.cb_select);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
