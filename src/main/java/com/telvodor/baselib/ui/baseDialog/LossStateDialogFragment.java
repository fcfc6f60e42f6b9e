package com.telvodor.baselib.ui.baseDialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog fragment built from getLayoutId() and set up in initView. show commits allowing state
 * loss, so it may be called after the host has saved its state.
 */
public abstract class LossStateDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void initView(View view, Bundle savedInstanceState);

    /**
     * Drops views a subclass keeps from the current view.
     */
    public void clearCache() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
    }
}
