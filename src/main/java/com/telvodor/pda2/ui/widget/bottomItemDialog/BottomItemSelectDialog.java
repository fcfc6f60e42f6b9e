/*
 * A dialog fragment that slides a list of strings up from the bottom of the screen, optionally
 * with a filter field. It reports the chosen item's index in the original list. The Companion
 * factory stores the list, the filter flag and the hint in the arguments. initView starts the
 * enter animation and then setupViews fills the adapter, wires the filter and cancel actions, and
 * limits the panel height. Picking an item or pressing cancel both run the same exit animation,
 * which dismisses the fragment when it ends. View lookups go through a per-view cache that is
 * cleared when the view is destroyed.
 */
package com.telvodor.pda2.ui.widget.bottomItemDialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.ui.widget.AdaptiveLinearLayout;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.KeyboardUtils;
import app.util.LeadingZeroWatcher;
import app.util.RepeatClickUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class BottomItemSelectDialog extends LossStateDialogFragment {

    /**
     * Static holder for the factory, named as Kotlin callers see it.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The adapter is built on the first getItemAdapter call and then kept for this dialog
     * instance.
     */
    private final Lazy adapterLazy = LazyKt.lazy(
            AdapterProvider.INSTANCE
    );
    /**
     * Milliseconds, shared by the enter and exit animations.
     */
    private final long animDuration = 300L;
    /**
     * Screen height in pixels, read once. It is used as the slide distance and as the base for the
     * height limit.
     */
    private final Lazy heightLazy = LazyKt.lazy(HeightProvider.INSTANCE);

    /**
     * Receives the index in the full list. When it is null, a pick only dismisses the dialog.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    /**
     * Unfiltered list from the arguments. Every filter pass starts from this list, while the
     * adapter holds the subset currently shown.
     */
    private List<String> dataList;

    /**
     * Created on the first lookup and emptied in clearCache.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Must run once the fragment's view exists; before that, every lookup returns null.
     */
    private final void setupViews() {
        final RecyclerView recyclerView = (RecyclerView) this.findCachedViewById(ResourceIds.rvBottomList);
        CommonExtKt.initRecyclerViewDefault(
                recyclerView,
                this.requireContext(),
                this.getItemAdapter(),
                null,
                null,
                new Function1<ItemAdapter, Unit>() {
                    @Override
                    public Unit invoke(ItemAdapter adapter) {

                        adapter.setItemClickListener(new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer position) {
                                // Maps the shown item back to the full list. For example, with
                                // dataList [A1, B2, A3] and filter "A" the rows are [A1, A3];
                                // clicking position 1 gives "A3", and indexOf reports 2. With
                                // duplicate strings, the first occurrence's index is reported. A
                                // missing item gives -1.
                                List<String> items = getItemAdapter().getItems();
                                String item = items != null ? items.get(position) : null;

                                // Without a source list from the arguments, the listener is not
                                // called, but the dialog still closes.
                                List<String> oldList = BottomItemSelectDialog.this.dataList;
                                if (oldList != null) {
                                    Function1<? super Integer, Unit> listener = itemClickListener;

                                    if (listener != null) {
                                        listener.invoke(CollectionsKt.indexOf(oldList, item));
                                    }

                                }

                                // The keyboard is hidden before the exit animation starts.
                                // Dismissal itself waits for the animation to end.
                                KeyboardUtils.hideKeyboard((ClearEditView) BottomItemSelectDialog.this.findCachedViewById(ResourceIds.etFilter));
                                animateDismiss();
                                return Unit.INSTANCE;
                            }
                        });
                        return Unit.INSTANCE;
                    }
                }
        );
        // Without arguments there are no items and no filter wiring, but cancel and the height
        // limit still apply.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            boolean showFilter = bundle.getBoolean("showFilter");
            String hintText = bundle.getString("hintText");

            FrameLayout flEdit = (FrameLayout) this.findCachedViewById(ResourceIds.flEdit);

            CommonExtKt.setViewVisibility(flEdit, showFilter);
            if (showFilter) {
                EditText edFilter = (EditText) this.findCachedViewById(ResourceIds.etFilter);
                edFilter.setHint(hintText);
                // Focus goes to the filter field so typing lands in it at once.
                findCachedViewById(ResourceIds.etFilter).requestFocus();
            }

            ArrayList<String> list = bundle.getStringArrayList("list");
            dataList = list;

            if (list != null) {
                this.getItemAdapter().setItems(list);
            }

            ((ClearEditView) this.findCachedViewById(ResourceIds.etFilter)).addTextChangedListener(
                    new LeadingZeroWatcher() {

                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            // Empty or whitespace-only text restores the full list. Any other text
                            // is matched case-sensitively, because the ignore-case flag is false:
                            // "a" keeps "a1" but not "A1".
                            boolean isEmpty = String.valueOf(s).length() == 0;
                            if (!isEmpty && !StringsKt.isBlank(String.valueOf(s))) {
                                List<String> sourceList = dataList;
                                if (sourceList != null) {
                                    ItemAdapter adapter = getItemAdapter();
                                    Collection<String> filtered = new ArrayList<>();

                                    for (String item : sourceList) {
                                        if (StringsKt.contains(item, String.valueOf(s), false)) {
                                            filtered.add(item);
                                        }
                                    }

                                    // A new subset is built from dataList on every change, so both
                                    // narrowing and widening the text give correct results.
                                    adapter.setItems(CollectionsKt.toMutableList(filtered));
                                }


                            } else {
                                // This restores the list from the arguments by reference, and that
                                // reference may be null.
                                getItemAdapter().setItems(dataList);
                            }
                        }
                    }
            );
        }

        // Cancel runs the same exit animation as a pick but never calls the item listener.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) findCachedViewById(ResourceIds.tvCancel), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                animateDismiss();
                return Unit.INSTANCE;
            }
        });

        AdaptiveLinearLayout adaptiveLinearLayout = (AdaptiveLinearLayout) this.findCachedViewById(ResourceIds.llAdaptive);
        // Passes 70% of the screen height and 300 dp as the layout's limits; a 1280 px screen
        // gives (int) (1280 * 0.7) = 896.
        adaptiveLinearLayout.setLimits((int) (this.getHeightPixels() * 0.7), DensityUtil.dipToPixels(300));
    }

    private final void playEnterAnimation() {
        // The panel starts one full screen height below its place and decelerates into position at
        // 0.
        ObjectAnimator rlBottomAnimator = ObjectAnimator.ofFloat((RelativeLayout) this.findCachedViewById(ResourceIds.rlBottom), "translationY", new float[]{this.getHeightPixels(), 0.0F});
        rlBottomAnimator.setDuration(animDuration);
        rlBottomAnimator.setInterpolator(new DecelerateInterpolator());
        rlBottomAnimator.start();
    }

    private final void animateDismiss() {
        // The exit animation is the reverse slide and accelerates off the screen.
        ObjectAnimator rlBottomAnimator = ObjectAnimator.ofFloat((RelativeLayout) this.findCachedViewById(ResourceIds.rlBottom), "translationY", new float[]{0.0F, this.getHeightPixels()});
        rlBottomAnimator.setDuration(this.animDuration);
        rlBottomAnimator.setInterpolator(new AccelerateInterpolator());
        rlBottomAnimator.start();
        // A listener added just after start still gets the end callback, because the animation
        // finishes on a later frame.
        rlBottomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                KeyboardUtils.hideKeyboard((ClearEditView) BottomItemSelectDialog.this.findCachedViewById(ResourceIds.etFilter));
                // Allowing state loss lets the dismissal run even if the host has already saved
                // its state during the animation.
                BottomItemSelectDialog.this.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the factory.
     */
    public final BottomItemSelectDialog setOnItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // MATCH_PARENT in both directions, so the window covers the screen the panel
                // slides across.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Both steps look views up through findCachedViewById, so this relies on the fragment's
        // view already existing.
        playEnterAnimation();
        setupViews();
    }

    private final int getHeightPixels() {
        // The Lazy yields an Object, so it is read back through Number.
        return ((Number) this.heightLazy.getValue()).intValue();
    }

    private final ItemAdapter getItemAdapter() {
        return (ItemAdapter) this.adapterLazy.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views ensures a later view for this fragment does not reuse views from
        // the destroyed one.
        clearCache();
    }

    @Override
    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_item_select;
    }

    /**
     * Views are cached by id. Without a fragment view, the method returns null and caches nothing.
     * An id that is not found stores null, so the next call searches again.
     */
    public View findCachedViewById(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View cachedView = viewCache.get(resId);
        if (cachedView == null) {
            View view = this.getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(resId);
            viewCache.put(resId, cachedView);
        }
        return cachedView;
    }

    // Kotlin callers call the companion's factory on the class, with its default arguments.
    public static BottomItemSelectDialog newInstance(List<String> dataList) {
        // Mask 6 sets bits 2 and 4. 6 & 2 forces showFilter to false and 6 & 4 substitutes the
        // default hint, so only the list is taken from the caller.
        return Companion.newInstanceDefault(Companion, dataList, false, null, 6, null);
    }

    /**
     * All three values pass unchanged to the companion factory.
     */
    public static BottomItemSelectDialog newInstance(List<String> dataList, boolean showFilter, String hintText) {
        return Companion.newInstance(dataList, showFilter, hintText);
    }

    public static final class Companion {

        public static BottomItemSelectDialog newInstanceDefault
                (Companion companion, List list, boolean showFilter,
                 String hintText, int mask, Object marker) {
            // Each mask bit replaces one argument with its default: bit 2 makes showFilter false,
            // and bit 4 replaces the hint with the fixed default text. The marker is not read.
            return companion.newInstance(list, (mask & 2) != 0 ? false : showFilter, (mask & 4) != 0 ? "\u641c\u7d22" : hintText);
        }

        public final BottomItemSelectDialog newInstance(List<String> dataList, boolean showFilter, String hintText) {

            BottomItemSelectDialog bottomItemSelectDialog = new BottomItemSelectDialog();
            // The list is copied into a new ArrayList so the arguments hold their own list, which
            // setupViews reads back with getStringArrayList. A null list stays null.
            bottomItemSelectDialog.setArguments(
                    BundleKt.bundleOf(
                            TuplesKt.to("list", dataList == null ? null : new ArrayList<>(dataList)),
                            TuplesKt.to("showFilter", showFilter),
                            TuplesKt.to("hintText", hintText)));
            return bottomItemSelectDialog;
        }

        private Companion() {
        }

        /**
         * Lets the static Companion field be created from outside this class, with a null marker.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
