/*
 * Abstract data-binding base that exposes the scan layout's SurfaceView and ViewfinderView as
 * public final fields, so code holding the binding can reach them directly. ScanFragmentBinding
 * supplies both from its mapped views.
 */
package com.telvodor.pda2.binding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.zxing.ViewfinderView;

abstract public class BaseScanViewBinding extends ViewDataBinding {

    public final SurfaceView surfaceView;
    public final ViewfinderView viewfinderView;

    protected BaseScanViewBinding(Object _bindingComponent, View _root, int _localFieldCount, SurfaceView surfaceView, ViewfinderView viewfinderView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
    }
}
