/*
 * Dialog fragment that lists stock entries so the user can pick one. newInstance or the Factory
 * packs the goods list and the showBatchValidity flag into the fragment arguments. initView later
 * reads them back to set the title, the adapter's display mode and its items. A tap forwards the
 * row position to the listener from setItemClickListener and then dismisses. onResume sets the
 * window width from a lazily computed value on each resume.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.adapter.BatchExpireAdapter;
import com.telvodor.pda2.library.bean.DetailStock;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SelectBatchExpireGoodsDialog extends LossStateDialogFragment {

    public static final Factory FACTORY = new Factory();
    /**
     * Created on first use, which happens in initView, so getContext already returns the attached
     * context.
     */
    private final Lazy divider = LazyKt.lazy(new Function0<DividerItemDecoration>() {
        @Override
        public final DividerItemDecoration invoke() {
            return new DividerItemDecoration(SelectBatchExpireGoodsDialog.this.getContext(), DividerItemDecoration.VERTICAL);
        }
    });
    private final Lazy adapter = LazyKt.lazy(GoodsAdapterFactory.INSTANCE);
    // Dialog width in pixels, derived from the screen width
    private final Lazy dialogWidthRatio = LazyKt.lazy(DialogWidthRatio.INSTANCE);
    /**
     * Kept only in this field, while the goods and the flag travel in the arguments bundle.
     */
    private Function1<? super Integer, Unit> itemClickListener;
    private HashMap viewCache;

    /**
     * Static accessor that the click callback in initView uses to read the private listener field.
     */
    public static final Function1 getItemClickListener(SelectBatchExpireGoodsDialog dialog) {
        return dialog.itemClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is the lazy value truncated to int. Height follows the content.
                window.setLayout((int) getDialogWidthRatio(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(ResourceIds.rvGoods);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(getAdapter());
        recyclerView.addItemDecoration(getDivider());
        Bundle arguments = getArguments();
        // With no arguments the title, flag and items are all left untouched, but the click
        // callback below is still attached.
        if (arguments != null) {
            // A missing key reads as false, which gives the plain goods title.
            boolean showBatchValidity = arguments.getBoolean("showBatchValidity");
            getAdapter().setShowBatchValidity(showBatchValidity);
            TextView textView = (TextView) view.findViewById(ResourceIds.tvTitle);
            textView.setText(showBatchValidity ? "该货品存在多批次有效期请选择" : "请选择货品");
            ArrayList goodsList = arguments.getParcelableArrayList("goodsList");
            // A null list leaves the adapter's items as they were.
            if (goodsList != null) {
                getAdapter().setItems(goodsList);
            }
        }
        getAdapter().setOnItemClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                onItemClick(position.intValue());
                return Unit.INSTANCE;
            }

            // The position is forwarded before dismiss, and the dialog closes even when no
            // listener is set.
            public final void onItemClick(int position) {
                Function1 listener = SelectBatchExpireGoodsDialog.getItemClickListener(SelectBatchExpireGoodsDialog.this);
                if (listener != null) {
                    listener.invoke(Integer.valueOf(position));
                }
                SelectBatchExpireGoodsDialog.this.dismiss();
            }
        });
    }

    public final SelectBatchExpireGoodsDialog setItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    private final DividerItemDecoration getDivider() {
        return (DividerItemDecoration) this.divider.getValue();
    }

    private final BatchExpireAdapter getAdapter() {
        return (BatchExpireAdapter) this.adapter.getValue();
    }

    /**
     * Unboxes the lazily computed Float; the first call runs DialogWidthRatio.
     */
    private final float getDialogWidthRatio() {
        return ((Number) this.dialogWidthRatio.getValue()).floatValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    /**
     * Empties the view cache if one exists; a null cache is left as is.
     */
    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_select_goods;
    }

    /**
     * Holder for the creation method, reached through the static FACTORY field because its
     * constructor is private.
     */
    public static final class Factory {
        private Factory() {
        }

        public final SelectBatchExpireGoodsDialog createDialog(List<DetailStock> goodsList, boolean showBatchValidity) {
            SelectBatchExpireGoodsDialog selectBatchExpireGoodsDialog = new SelectBatchExpireGoodsDialog();
            // Both values go into the arguments bundle under the keys initView reads: goodsList
            // and showBatchValidity.
            selectBatchExpireGoodsDialog.setArguments(BundleKt.bundleOf(TuplesKt.to("goodsList", goodsList), TuplesKt.to("showBatchValidity", Boolean.valueOf(showBatchValidity))));
            return selectBatchExpireGoodsDialog;
        }
    }

    public static final SelectBatchExpireGoodsDialog newInstance(List<DetailStock> list, boolean showBatchValidity) {
        return FACTORY.createDialog(list, showBatchValidity);
    }
}
