/*
 * Lists goods in a RecyclerView and reports the chosen row index to a listener set with
 * setItemClickListener, either from a tap or from a scanned barcode. The adapter is created
 * lazily, so setGoodsList may be called before the dialog is shown, and onCreate binds that same
 * adapter. onCreate sets the layout, makes the window 85% of the display width, wires up the list
 * and registers with EventBus; the dismiss listener unregisters it. While registered, each
 * BarcodeEvent is matched against every goods' barcode and barcode_list, and only a single
 * matching row reaches the listener.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.adapter.ScanGoodsAdapter;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;

import app.util.EventBus;
import app.util.SpeechHelper;
import app.ui.ToastUtils;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class GoodsSelectDialog extends AppCompatDialog {

    private final Activity activity;
    /**
     * Holds the one ScanGoodsAdapter for this dialog, read only through getGoodsList.
     */
    private final kotlin.Lazy goodsLazy = LazyKt.lazy(GoodsListFactory.INSTANCE);
    /**
     * May stay null, in which case taps and unique scan matches are ignored.
     */
    private Function1<? super Integer, Unit> itemClickListener;

    public GoodsSelectDialog(Activity act) {
        super(act);
        Intrinsics.checkNotNullParameter(act, "act");
        activity = act;
    }

    private final void initGoodsList() {

        // Must run after setContentView, since the RecyclerView comes from the dialog layout.
        RecyclerView recyclerView = findViewById(ResourceIds.rvGoodsList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvGoodsList");

        // a null layout manager takes initRecyclerView's default
        CommonExtKt.initRecyclerViewDefault(recyclerView, activity, getGoodsList(), null,
                new androidx.recyclerview.widget.DividerItemDecoration(activity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL), new Function1<ScanGoodsAdapter, Unit>() {
                    @Override
                    public Unit invoke(ScanGoodsAdapter adapter) {
                        bindItemClick(adapter);
                        return Unit.INSTANCE;
                    }

                    public final void bindItemClick(final ScanGoodsAdapter adapter) {
                        Intrinsics.checkNotNullParameter(adapter, "$receiver");
                        adapter.setItemClickListener(new Function1<Integer, Unit>() {
                            @Override
                            public Unit invoke(Integer position) {
                                onItemClick(position.intValue());
                                return Unit.INSTANCE;
                            }

                            public final void onItemClick(int position) {
                                // Reads the listener at click time, so a listener set after
                                // onCreate still receives taps.
                                Function1<? super Integer, Unit> listener = GoodsSelectDialog.getItemClickListener(GoodsSelectDialog.this);
                                if (listener != null) {
                                    listener.invoke(position);
                                }
                            }
                        });
                    }
                });
    }

    public final void setItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telvodor.pda2.R.layout.dialog_batch_goods_select_by_scan);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager.LayoutParams params = null;
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            // The dialog window is required here; without it an NPE is thrown before any sizing
            // happens.
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(dialogWindow, "window!!");
        WindowManager windowManager = dialogWindow.getWindowManager();
        Intrinsics.checkNotNullExpressionValue(windowManager, "m");
        Display display = windowManager.getDefaultDisplay();
        Window window2 = getWindow();
        if (window2 != null) {
            params = window2.getAttributes();
        }
        Point ptSize = new Point();
        display.getSize(ptSize);
        if (params != null) {
            // Only the width changes. For a 720-pixel display it becomes (int)(720 * 0.85) = 612,
            // and the height stays as the window had it.
            params.width = (int) (ptSize.x * 0.85d);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            window3.setAttributes(params);
        }
        initGoodsList();
        // Registering after initGoodsList means scans only arrive once the adapter is bound to the
        // list.
        EventBus.getInstance().register(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                EventBus.getInstance().unregister(GoodsSelectDialog.this);
            }
        });
    }

    public final void onEvent(BarcodeEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Iterable goodsItems = getGoodsList().getItems();
        // A null item list ends the method with no toast or speech.
        if (goodsItems != null) {
            List<Integer> goodsIndexList = new ArrayList<>();
            int index = 0;
            for (Object item : goodsItems) {
                int nextIndex = index + 1;
                // index turns negative only after wrapping past Integer.MAX_VALUE items, and that
                // case throws instead of storing a bad index.
                if (index >= 0) {
                    Goods goods = (Goods) item;
                    if (StringsKt.equals(event.barcode, goods.barcode, true)) {
                        goodsIndexList.add(Integer.valueOf(index));
                    }
                    Iterable barcodes = goods.barcode_list;
                    if (barcodes != null) {
                        for (Object barcode : barcodes) {
                            // Comparisons ignore case, and the contains check stops a row from
                            // being added twice when both its barcode and a barcode_list entry
                            // match. For example, goods 0 with barcode A1 and list [a1], scanned
                            // as a1, yields [0] once.
                            if (StringsKt.equals(event.barcode, (String) barcode, true) && !goodsIndexList.contains(Integer.valueOf(index))) {
                                goodsIndexList.add(Integer.valueOf(index));
                            }
                        }
                    }
                    index = nextIndex;
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            if (goodsIndexList.isEmpty()) {
                ToastUtils.getInstance().showToast(APP.getAppContext(), "未查找到货品");
                SpeechHelper.getInstance().speakTruncated("未查找到货品");
            } else if (goodsIndexList.size() == 1) {
                Function1<? super Integer, Unit> listener = this.itemClickListener;
                if (listener != null) {
                    listener.invoke(goodsIndexList.get(0));
                }
            } else {
                ToastUtils.getInstance().showToast(APP.getAppContext(), "该条码对应多个货品请手动选择");
                SpeechHelper.getInstance().speakTruncated("该条码对应多个货品请手动选择");
            }
        }
    }

    public final void setGoodsList(List<Goods> list) {
        getGoodsList().setItems(list);
    }

    private final ScanGoodsAdapter getGoodsList() {
        return (ScanGoodsAdapter) goodsLazy.getValue();
    }

    /**
     * Static accessor used by the anonymous click handler in initGoodsList.
     */
    public static final Function1<? super Integer, Unit> getItemClickListener(GoodsSelectDialog dialog) {
        return dialog.itemClickListener;
    }
}
