/*
 * Shows an order's details in a full-screen dialog. Its content panel slides up from below the
 * screen and slides back down before the dialog is dismissed. The Factory builds an instance that
 * carries the order as a parcelable argument. initView starts the slide-in, then fills the text
 * fields from that argument and wires both the background and the cancel icon to the slide-out.
 * Views are looked up through a per-instance id cache, which is cleared in onDestroyView. The
 * slide distance is the screen height, read lazily once and shared by both animations.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.library.bean.OrderFindByGoods;

import app.util.RepeatClickUtils;

import androidx.core.os.BundleKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

public final class BottomDetailDialog extends LossStateDialogFragment {
    /**
     * Maps a view id to its view. It is created on the first lookup and is null until then.
     */
    private HashMap viewCache;
    /**
     * Length in milliseconds of both the slide-in and the slide-out.
     */
    private final long animDuration = 300;
    /**
     * The height is read through ScreenHeight on first use and then reused for this dialog's whole
     * lifetime.
     */
    private final Lazy screenHeight$delegate = LazyKt.lazy(ScreenHeight.instance);

    /**
     * The private constructor means callers get instances through the static factory field.
     */
    public static final class Factory {
        private Factory() {
        }

        public final BottomDetailDialog newInstance(OrderFindByGoods order) {
            Intrinsics.checkNotNullParameter(order, "order");
            BottomDetailDialog dialog = new BottomDetailDialog();
            // Stored under "order", the key that bindOrderInfo reads back with getParcelable.
            dialog.setArguments(BundleKt.bundleOf(TuplesKt.to("order", order)));
            return dialog;
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Looks up a view of this dialog by id and caches it.
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            View rootView = getView();
            // Before the view exists or after it is destroyed, the lookup returns null and caches
            // nothing.
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            // A null result is cached too. A cached null fails the check above, so that id is
            // looked up again next time.
            this.viewCache.put(viewId, view);
            return view;
        }
        return view;
    }

    public static final Factory factory = new Factory(null);

    private final void animateIn() {
        // Example: on a screen 1920 pixels tall, translationY runs from 1920 to 0, so the panel
        // starts fully below the screen and decelerates into place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((LinearLayout) findViewCached(ResourceIds.llContent), "translationY", new float[]{(float) getScreenHeight(), 0.0f});
        Intrinsics.checkNotNullExpressionValue(objectAnimator, "ObjectAnimator.ofFloat(c\u2026ightPixels.toFloat(), 0f)");
        objectAnimator.setDuration(this.animDuration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    private final void bindOrderInfo() {
        OrderFindByGoods orderInfo;
        Bundle arguments = getArguments();
        // If the arguments or the order are missing, the text views keep their layout text, but
        // the click handlers below are still wired.
        if (!(arguments == null || (orderInfo = (OrderFindByGoods) arguments.getParcelable("order")) == null)) {
            TextView orderNoText = (TextView) findViewCached(ResourceIds.tvOrderNo);
            Intrinsics.checkNotNullExpressionValue(orderNoText, "tvOrderNo");
            orderNoText.setText(orderInfo.trade_no);
            TextView shopText = (TextView) findViewCached(ResourceIds.tvShop);
            Intrinsics.checkNotNullExpressionValue(shopText, "tvShop");
            shopText.setText(orderInfo.shop_name);
            TextView logisticsNameText = (TextView) findViewCached(ResourceIds.tvLogisticsName);
            Intrinsics.checkNotNullExpressionValue(logisticsNameText, "tvLogisticsName");
            logisticsNameText.setText(orderInfo.logistics_name);
            TextView payTimeText = (TextView) findViewCached(ResourceIds.tvTime);
            Intrinsics.checkNotNullExpressionValue(payTimeText, "tvTime");
            payTimeText.setText(orderInfo.pay_time);
            TextView remarkText = (TextView) findViewCached(ResourceIds.tvRemark);
            Intrinsics.checkNotNullExpressionValue(remarkText, "tvRemark");
            remarkText.setText(orderInfo.cs_remark);
            TextView printRemarkText = (TextView) findViewCached(ResourceIds.tvPrintRemark);
            Intrinsics.checkNotNullExpressionValue(printRemarkText, "tvPrintRemark");
            printRemarkText.setText(orderInfo.print_remark);
        }
        RepeatClickUtils repeatClickUtils = RepeatClickUtils.INSTANCE;
        // The full-screen background layout; a tap on it closes the dialog with the slide-out
        // animation.
        RelativeLayout relativeLayout = (RelativeLayout) findViewCached(ResourceIds.rl);
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "rl");
        class BackgroundClickAction extends Lambda<Unit> implements Function0<Unit> {
            BackgroundClickAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                dismissDialog();
                return Unit.INSTANCE;
            }

            public final void dismissDialog() {
                BottomDetailDialog.this.animateOut();
            }
        }
        repeatClickUtils.setOnRepeatClickAction(relativeLayout, new BackgroundClickAction());
        // The cancel icon closes the dialog in the same way as a background tap.
        ImageView imageView = (ImageView) findViewCached(ResourceIds.ivCancel);
        Intrinsics.checkNotNullExpressionValue(imageView, "ivCancel");
        class CancelButtonAction extends Lambda<Unit> implements Function0<Unit> {
            CancelButtonAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                closeDialog();
                return Unit.INSTANCE;
            }

            public final void closeDialog() {
                BottomDetailDialog.this.animateOut();
            }
        }
        repeatClickUtils.setOnRepeatClickAction(imageView, new CancelButtonAction());
    }

    private final void animateOut() {
        // The reverse of animateIn: 0 to the screen height, accelerating so the panel speeds off
        // the bottom edge.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat((LinearLayout) findViewCached(ResourceIds.llContent), "translationY", new float[]{0.0f, (float) getScreenHeight()});
        Intrinsics.checkNotNullExpressionValue(objectAnimator, "ObjectAnimator.ofFloat(c\u2026 mHeightPixels.toFloat())");
        objectAnimator.setDuration(this.animDuration);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dismissal waits until the panel has left the screen. The state-loss variant
                // avoids an exception when the host's state has already been saved.
                BottomDetailDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        Window window;
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            // Stretches the window to match its parent in both directions. This lets the
            // background layout cover the screen and the panel slide in from its bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Starts the slide before binding, so the panel animates in while its fields are filled.
        animateIn();
        bindOrderInfo();
    }

    private final int getScreenHeight() {
        return ((Number) this.screenHeight$delegate.getValue()).intValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_find_order_by_goods_detail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the views of the destroyed hierarchy, so a recreated view is looked up fresh.
        clearCache();
    }

    @Override
    public void clearCache() {
        // Null when no lookup has happened yet, in which case there is nothing to clear.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
