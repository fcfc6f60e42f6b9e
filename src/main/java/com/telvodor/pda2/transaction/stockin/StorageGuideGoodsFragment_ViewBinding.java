/*
 * Binds the listView field of a StorageGuideGoodsFragment to the ListView with id listView found
 * in the given source view, and unbind sets that field back to null. A second unbind throws
 * IllegalStateException, because the first call already cleared target.
 */
package com.telvodor.pda2.transaction.stockin;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class StorageGuideGoodsFragment_ViewBinding implements Unbinder {
    private StorageGuideGoodsFragment target;

    public StorageGuideGoodsFragment_ViewBinding(StorageGuideGoodsFragment target, View source) {
        this.target = target;

        // This fails at once if the source has no view with this id or the view is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        StorageGuideGoodsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listView = null;
    }
}
