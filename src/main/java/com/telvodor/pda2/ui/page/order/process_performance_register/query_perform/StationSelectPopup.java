/*
 * A drop-down popup window that lists stations. Picking one dismisses the popup and reports the
 * chosen index to the callback given to the constructor. The list view's ArrayAdapter is built
 * lazily over the popup's own stations list, so setStations refills that same list and only needs
 * to notify the adapter. The screen width comes from a lazily evaluated PopupWidthProvider and is
 * used only to place the popup when it is shown.
 */
package com.telvodor.pda2.ui.page.order.process_performance_register.query_perform;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ext.DensityUtil;
import com.telvodor.pda2.library.bean.StationInfo;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class StationSelectPopup extends PopupWindow {
    private final ArrayList<StationInfo> stations = new ArrayList();
    /**
     * Holds the screen width in pixels, computed on its first read in showAsDropDown.
     */
    private final Lazy widthProvider;
    /**
     * Holds the adapter, created on the first getAdapter call, which happens while the constructor
     * wires up the list view.
     */
    private final Lazy adapterProvider;

    public final void setStations(ArrayList<StationInfo> stations) {
        this.stations.clear();
        if (stations != null) {
            this.stations.addAll(stations);
        }

        // The ArrayAdapter keeps a reference to this.stations rather than a copy, so notifying it
        // is enough to display the new entries.
        this.getAdapter().notifyDataSetChanged();
    }

    public void showAsDropDown(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The call is skipped while the popup is already showing, so repeated taps on the anchor
        // do not show it twice.
        if (!this.isShowing()) {
            // Shifts the 150dp-wide popup right by the screen width minus 155dp, so an anchor at
            // the left screen edge puts the popup about 5dp from the right edge. For example, a
            // 1080px screen at density 2 gives an x offset of 1080 − 310 = 770px and a y offset of
            // 4px.
            showAsDropDown(view, this.getPopupWidth() - DensityUtil.dipToPixels(155), DensityUtil.dipToPixels(2));
        }
    }

    private final ArrayAdapter<StationInfo> getAdapter() {
        return (ArrayAdapter<com.telvodor.pda2.library.bean.StationInfo>) this.adapterProvider.getValue();
    }

    private final int getPopupWidth() {
        return (Integer)this.widthProvider.getValue();
    }

    public StationSelectPopup(final Activity activity, final Function1<? super Integer, Unit> itemClickListener) {
        super(activity);
        Intrinsics.checkParameterIsNotNull(activity, "context");
        Intrinsics.checkParameterIsNotNull(itemClickListener, "itemClickListener");
        this.widthProvider = LazyKt.lazy(new PopupWidthProvider(activity));
        // Lazily builds the list adapter over the station list
        final class AdapterInitializer extends Lambda<ArrayAdapter<StationInfo>> implements Function0<ArrayAdapter<StationInfo>> {
            @Override
            public final ArrayAdapter<StationInfo> invoke() {
                return new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, StationSelectPopup.this.stations);
            }

            AdapterInitializer() {
                super(0);
            }
        }
        // This must be assigned before getAdapter is called below, when the list view gets its
        // adapter.
        this.adapterProvider = LazyKt.lazy(new AdapterInitializer());
        this.setContentView(LayoutInflater.from(activity).inflate(R.layout.pop_station_select, null));
        this.setWidth(DensityUtil.dipToPixels(150));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(false);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.pop_anim_style);
        this.update();
        ListView listView = (ListView)this.getContentView().findViewById(ResourceIds.lvStation);
        listView.setAdapter(this.getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs. The position indexes into the
                // station list most recently passed to setStations.
                StationSelectPopup.this.dismiss();
                itemClickListener.invoke(position);
            }
        });
    }
}
