/*
 * Shows goods in a dialog, reports the chosen row index through a caller-set listener, then
 * dismisses itself. Factory.newInstance packs the list and a batch/validity flag into arguments;
 * initView unpacks them into the lazily built adapter and wires the adapter's listener to forward
 * the index and dismiss. While resumed, the dialog is registered on the default EventBus, so each
 * BarcodeEvent selects the first row with an equal barcode, or shows a toast when none matches.
 * onResume also sets the window width from the lazily computed ratio value.
 */
package com.telvodor.pda2.transaction.warehouse.goodsMoveStation.downShelfMovePosition;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ToastUtils;

import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog listing goods to pick from; a row is picked by tapping it or by scanning its barcode.
 */
public final class ScanSelectGoodsDialog extends LossStateDialogFragment {

    public static final Factory Companion = new Factory(null);

    public static final class Factory {
        /**
         * Applies the default for showBatchValidity when bit 2 of mask is set. For example, mask 2
         * gives false whatever was passed; the list has no default, and marker is ignored.
         */
        public static ScanSelectGoodsDialog newInstanceDefault$default(Factory factory, List list, boolean showBatchValidity, int mask, Object marker) {
            if ((mask & 2) != 0) {
                showBatchValidity = false;
            }
            return factory.newInstance(list, showBatchValidity);
        }

        public final ScanSelectGoodsDialog newInstance(List<Goods> list, boolean showBatchValidity) {
            ScanSelectGoodsDialog scanSelectGoodsDialog = new ScanSelectGoodsDialog();
            // The keys "goodsList" and "showBatchValidity" must match what initView reads back.
            scanSelectGoodsDialog.setArguments(BundleKt.bundleOf(TuplesKt.to("goodsList", list), TuplesKt.to("showBatchValidity", Boolean.valueOf(showBatchValidity))));
            return scanSelectGoodsDialog;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final float getWidthRatio() {
        return ((Number) this.widthRatioLazy.getValue()).floatValue();
    }

    private final ScanSelectGoodsAdapter getAdapter() {
        return (ScanSelectGoodsAdapter) this.adapterLazy.getValue();
    }

    private final DividerItemDecoration getItemDecoration() {
        return (DividerItemDecoration) this.itemDecorationLazy.getValue();
    }

    private Function1<? super Integer, Unit> itemClickListener;
    private final Lazy adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    private final Lazy widthRatioLazy = LazyKt.lazy(WidthRatioProvider.INSTANCE);
    private RecyclerView recyclerView;
    private HashMap findViewCache;
    // vertical divider between the goods rows
    private final Lazy itemDecorationLazy = LazyKt.lazy(new Function0<DividerItemDecoration>() {
        @Override
        public DividerItemDecoration invoke() {
            return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.dialog_scan_select_goods;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so scans reach this dialog only while it is
        // resumed, and each registration is undone before the next.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        Window window;
        super.onResume();
        Dialog dialog = getDialog();
        if (!(dialog == null || (window = dialog.getWindow()) == null)) {
            // The ratio value is cast to int and used as the width in pixels, and the height wraps
            // the content. This step is skipped when the dialog or its window is absent.
            window.setLayout((int) getWidthRatio(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onScanBarcode(final BarcodeEvent barcodeEvent) {
        int position;
        // With an empty list there is no search and no toast.
        if (getAdapter().getGoodsList().isEmpty()) {
            return;
        }
        List<Goods> goodsList = getAdapter().getGoodsList();
        Iterator<Goods> it = goodsList.iterator();
        int index = 0;
        // Linear search for the first equal barcode, null-safe via areEqual; e.g. barcodes A, B, B
        // and a scan of B give position 1, while no match gives -1.
        while (true) {
            if (!it.hasNext()) {
                position = -1;
                break;
            } else if (Intrinsics.areEqual(it.next().barcode, barcodeEvent.barcode)) {
                position = index;
                break;
            } else {
                index++;
            }
        }
        if (position != -1) {
            // Fires the adapter listener, which forwards the index to the caller and dismisses
            // this dialog.
            getAdapter().setSelectedPosition(position);
            final int scrollPosition = position;
            // The scroll runs as a later message on the main looper, since the subscription is on
            // the main thread and the Handler binds to the calling thread. That places it after
            // the rebind request queued by setSelectedPosition.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView view = recyclerView;
                    if (view != null) {
                        view.scrollToPosition(scrollPosition);
                    }
                }
            });
        } else {
            // Shows a toast when the scanned barcode matches no row, and the dialog stays open.
            ToastUtils.getInstance().showToastWithContext(getString(R.string.goods_move_position_list_no_goods));
        }
    }

    @Override
    public void initView(View view, Bundle bundle) {
        RecyclerView goodsView = view.findViewById(R.id.rvGoods);
        goodsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        goodsView.setAdapter(getAdapter());
        goodsView.addItemDecoration(getItemDecoration());
        // Kept for the posted scroll in onScanBarcode.
        this.recyclerView = goodsView;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The flag is set before the list so that the rebind from updateGoodsList already uses
            // it.
            boolean showBatchValidity = arguments.getBoolean("showBatchValidity");
            getAdapter().setShowBatchValidity(showBatchValidity);
            // A missing list leaves the adapter empty, so scans are then ignored.
            ArrayList parcelableArrayList = arguments.getParcelableArrayList("goodsList");
            if (parcelableArrayList != null) {
                getAdapter().updateGoodsList(parcelableArrayList);
            }
        }
        // Taps and scan selections both end here: the caller's listener, if set, receives the
        // index, and then the dialog closes.
        getAdapter().setItemClickListener(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer position) {
                Function1<? super Integer, Unit> listener = itemClickListener;
                if (listener != null) {
                    listener.invoke(position);
                }
                dismiss();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Returns this for chaining after newInstance. It may be set before or after initView, because
     * the field is read only when a row is chosen.
     */
    public final ScanSelectGoodsDialog setOnItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap findViewCache = this.findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
}
