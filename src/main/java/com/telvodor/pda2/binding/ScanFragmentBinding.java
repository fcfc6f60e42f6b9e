/*
 * Binding for the scan screen layout: a root FrameLayout plus a SurfaceView and a ViewfinderView,
 * which are handed to BaseScanViewBinding as public fields. No variable drives any view, so the
 * rebind cycle only clears its pending bits, and callers work with the two views directly.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.page.page_scan.VmlScan;
import com.telvodor.zxing.ViewfinderView;

public class ScanFragmentBinding extends BaseScanViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The two views are found by their layout ids and placed at indices 1 and 2 of the mapped
     * array; the root lands at 0.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.preview_view, 1);
        sViewsWithIds.put(R.id.viewfinder_view, 2);
    }

    private final FrameLayout previewLayout;

    private long dirtyFlags = -1L;

    public ScanFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 19 is accepted, so setting the view model reports success, although setViewModel
        // stores nothing.
        if (19 == variableId) {
            setViewModel((VmlScan) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public void setViewModel(VmlScan vm) {
    }

    private ScanFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
            (SurfaceView) bindings[1],
            (ViewfinderView) bindings[2]);
        this.previewLayout = (FrameLayout) bindings[0];
        this.previewLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
