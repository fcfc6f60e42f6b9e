package com.qw.curtain.lib;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for the Curtain guide library (com.qw:curtain, not served by Maven Central): finds an
 * adapter item's view on screen.
 */
public class ViewGetter {

    /**
     * The view of the item at position, or null while that item is not laid out.
     */
    public static View getFromAdapterView(AdapterView<?> adapterView, int position) {
        return adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
    }
}
