/*
 * Binds ShowImageActivity's mParent and mPhotoView to parent_1 and img_1, throwing if either view
 * is missing or has another type, and clears both in unbind.
 */
package com.telvodor.pda2.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.view.PhotoView;

public class ShowImageActivity_ViewBinding implements Unbinder {
    private ShowImageActivity target;

    public ShowImageActivity_ViewBinding(ShowImageActivity target) {
        // Searches from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
        this.target = target;

        target.mParent = Utils.findRequiredViewAsType(source, R.id.parent_1, "field 'mParent'", FrameLayout.class);
        target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'mPhotoView'", PhotoView.class);
    }

    @Override
    public void unbind() {
        ShowImageActivity target = this.target;
        // unbind works once: the first call nulls target, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mParent = null;
        target.mPhotoView = null;
    }
}
