/*
 * Non-cancelable dialog that lists purchases in a vertical RecyclerView with dividers. Its adapter
 * is created lazily on first access. That lets setPurchaseList and setOnItemClickListener be
 * called before the dialog is shown, and initRecyclerView in onCreate then attaches that same
 * instance.
 */
package com.telvodor.pda2.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.adapter.PurchaseSelectAdapter;
import com.telvodor.pda2.library.bean.Purchase;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class PurchaseSelectDialog extends AppCompatDialog {

    /**
     * Holds the adapter built by AdapterFactory; the default lazy is synchronized and yields one
     * instance for the dialog's life.
     */
    private final Lazy purchaseAdapter = LazyKt.lazy(AdapterFactory.INSTANCE);

    public PurchaseSelectDialog(Activity act) {
        super(act);
    }

    private final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(ResourceIds.rvPurchase);
        // If the layout has no view with this id, the list is left unset and no error is raised.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(getAdapter());
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    public final void setOnItemClickListener(Function1<? super Integer, Unit> itemClickListener) {
        getAdapter().setItemClickListener(itemClickListener);
    }

    /**
     * Passes the list straight to the adapter; this works before or after showing because it uses
     * the same lazy instance.
     */
    public final void setPurchaseList(List<Purchase> purchaseList) {
        getAdapter().setPurchases(purchaseList);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_batch_purchase_select);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        Window window2 = getWindow();
        // Sizing needs the window, so a missing window throws here, unlike the null checks around
        // it.
        if (window2 == null) {
            throw new NullPointerException();
        }
        WindowManager windowManager = window2.getWindowManager();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Window window3 = getWindow();
        WindowManager.LayoutParams attributes = window3 != null ? window3.getAttributes() : null;
        Point point = new Point();
        defaultDisplay.getSize(point);
        if (attributes != null) {
            // Width is 95% of the display width, truncated: a display 720 pixels wide gives 684.
            attributes.width = (int) (point.x * 0.95d);
        }
        Window window4 = getWindow();
        if (window4 != null) {
            window4.setAttributes(attributes);
        }
        initRecyclerView();
    }

    /**
     * The cast is needed because the Lazy field is raw-typed.
     */
    private final PurchaseSelectAdapter getAdapter() {
        return (PurchaseSelectAdapter) this.purchaseAdapter.getValue();
    }
}
