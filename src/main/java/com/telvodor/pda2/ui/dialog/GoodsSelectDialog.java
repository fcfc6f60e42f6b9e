package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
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

import i.c;
import i.m;
import i.q.a.b;
import i.q.b.h_2;
import i.u.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one goods from a list. A row tap, or a scan matching exactly one row, passes that row's
 * position to the listener.
 */
public final class GoodsSelectDialog extends AppCompatDialog {

    private final Activity activity;
    /**
     * setGoodsList and initGoodsList both go through getGoodsList, so data set before the dialog
     * is shown lands in the adapter the list displays.
     */
    private final i.b goodsLazy = c.a(GoodsListFactory.INSTANCE);
    /**
     * Stays null until setItemClickListener runs. Until then, taps and single-match scans are
     * dropped.
     */
    private b<? super Integer, m> itemClickListener;

    public GoodsSelectDialog(Activity act) {
        super(act);
        h_2.c(act, "act");
        activity = act;
    }

    private final void initGoodsList() {

        RecyclerView recyclerView = findViewById(ResourceIds.rvGoodsList);
        h_2.b(recyclerView, "rvGoodsList");

        // the trailing mask and marker leave the layout manager argument at its default
        CommonExtKt.initRecyclerView$default(recyclerView, activity, getGoodsList(), null,
                new androidx.recyclerview.widget.d_2(activity, 1), new b<ScanGoodsAdapter, m>() {
                    @Override
                    public m d(ScanGoodsAdapter o) {
                        bindItemClick(o);
                        return m.a;
                    }

                    public final void bindItemClick(final ScanGoodsAdapter adapter) {
                        h_2.c(adapter, "$receiver");
                        adapter.setOnItemClick(new b<Integer, m>() {
                            @Override
                            public m d(Integer o) {
                                onItemClick(o.intValue());
                                return m.a;
                            }

                            public final void onItemClick(int position) {
                                // The listener is read at tap time, so one set after the dialog is
                                // shown still gets the clicks.
                                b<? super Integer, m> access$getItemClickListener$p = GoodsSelectDialog.getItemClickListener(GoodsSelectDialog.this);
                                if (access$getItemClickListener$p != null) {
                                    m result = access$getItemClickListener$p.d(position);
                                }
                            }
                        });
                    }
                }, 4, null);
    }

    public final void setItemClickListener(b<? super Integer, m> itemClickListener) {
        h_2.c(itemClickListener, "itemClickListener");
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.telvodor.pda2.R.layout.dialog_batch_goods_select_by_scan);

        Window window = getWindow();
        if (window != null) {
            // A transparent background lets the layout's own shape show instead of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        WindowManager.LayoutParams params = null;
        Window dialogWindow = getWindow();
        // Everything below needs a window, so onCreate ends with an exception when there is none.
        if (dialogWindow == null) {
            h_2.f();
            throw null;
        }
        h_2.b(dialogWindow, "window!!");
        WindowManager m = dialogWindow.getWindowManager();
        h_2.b(m, "m");
        Display d = m.getDefaultDisplay();
        Window window2 = getWindow();
        if (window2 != null) {
            params = window2.getAttributes();
        }
        Point ptSize = new Point();
        d.getSize(ptSize);
        if (params != null) {
            // The dialog is 85% of the display width, truncated: a 720 px wide display gives 612
            // px. Height is left as is.
            params.width = (int) (((double) ptSize.x) * 0.85d);
        }
        Window window3 = getWindow();
        if (window3 != null) {
            window3.setAttributes(params);
        }
        // This must follow setContentView, because rvGoodsList is found in that layout.
        initGoodsList();
        // This pairs with the unregister on dismiss. A later setOnDismissListener call replaces
        // that listener and leaves the dialog registered.
        EventBus.getInstance().register(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface it) {
                EventBus.getInstance().unregister(GoodsSelectDialog.this);
            }
        });
    }

    /**
     * Scan handler. No hit shows and speaks a "no goods found" notice; exactly one hit reports its
     * position; several hits ask the user to pick by hand. With no data, nothing happens.
     */
    public final void onEvent(BarcodeEvent event) {
        h_2.c(event, "event");
        Iterable goodsItems = getGoodsList().getData();
        if (goodsItems != null) {
            List<Integer> goodsIndexList = new ArrayList<>();
            int index = 0;
            for (Object item : goodsItems) {
                int index2 = index + 1;
                // index only counts up from 0, so this holds unless the count overflows int.
                if (index >= 0) {
                    Goods it = (Goods) item;
                    if (e_2.a(event.barcode, it.barcode, true)) {
                        goodsIndexList.add(Integer.valueOf(index));
                    }
                    Iterable barcodes = it.barcode_list;
                    if (barcodes != null) {
                        for (Object barcode : barcodes) {
                            if (e_2.a(event.barcode, (String) barcode, true)) {
                                goodsIndexList.add(Integer.valueOf(index));
                            }
                        }
                    }
                    index = index2;
                } else {
                    i.n.h_2.i();
                    throw null;
                }
            }
            if (goodsIndexList.isEmpty()) {
                ToastUtils.getInstance().showToast(APP.getAppContext(), "未查找到货品");
                SpeechHelper.getInstance().speakTruncated("未查找到货品");
            } else if (goodsIndexList.size() == 1) {
                b<? super Integer, m> function1 = this.itemClickListener;
                if (function1 != null) {
                    m result = function1.d(goodsIndexList.get(0));
                }
            } else {
                ToastUtils.getInstance().showToast(APP.getAppContext(), "该条码对应多个货品请手动选择");
                SpeechHelper.getInstance().speakTruncated("该条码对应多个货品请手动选择");
            }
        }
    }

    /**
     * Positions reported by clicks and scans are indexes into this list.
     */
    public final void setGoodsList(List<Goods> list) {
        getGoodsList().setData(list);
    }

    private final ScanGoodsAdapter getGoodsList() {
        return (ScanGoodsAdapter) goodsLazy.getValue();
    }

    /**
     * Static accessor that lets the nested click handler reach the listener.
     */
    public static final b<? super Integer, m> getItemClickListener(GoodsSelectDialog dialog) {
        return dialog.itemClickListener;
    }
}
