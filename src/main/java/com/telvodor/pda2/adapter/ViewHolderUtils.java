/*
 * Caches a row's child views in a SparseArray stored as the row view's tag, so each id goes
 * through findViewById only once per row view. The cast requires the tag to be either unset or a
 * SparseArray; any other tag type fails the cast. A null lookup result is stored as null, and a
 * later call then looks that id up again.
 */
package com.telvodor.pda2.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtils {
    public static <T extends View> T findCachedView(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null)
        {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null)
        {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
