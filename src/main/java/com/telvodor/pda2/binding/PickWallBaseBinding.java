/*
 * Abstract binding base that keeps the current pick-wall entry in pickWall. A subclass writes it
 * in setItem and reads it in executeBindings.
 */
package com.telvodor.pda2.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.library.bean.PickWallResponse;

public abstract class PickWallBaseBinding extends ViewDataBinding {

    protected PickWallResponse.PickWallListBean pickWall;

    protected PickWallBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
