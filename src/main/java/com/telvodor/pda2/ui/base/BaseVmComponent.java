/*
 * Hosts a reusable child section inside a parent fragment. Its ViewModel comes from the parent
 * fragment's provider, so it is shared at that scope. bindParentViewModel and setCallback must be
 * called before onCreateView, which passes the parent ViewModel and the callback on. Each
 * data-changed event from the parent runs setupViews again.
 */
package com.telvodor.pda2.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;

public abstract class BaseVmComponent<T extends BaseComponentViewModel, S extends ViewDataBinding>
        extends Fragment {
    protected BaseViewModel parentViewModel;
    protected T viewModel;
    protected S binding;
    protected BaseComponentViewModel.ComponentCallback<?> callback;


    /**
     * The event payload is ignored; any change rebuilds the views.
     */
    private void onDataChanged(Object d) {
        setupViews();
    }

    public T getViewModel() {
        return viewModel;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // The parent fragment is required; two components of the same class under one parent get
        // the same ViewModel instance.
        viewModel = ViewModelProviders.of(getParentFragment()).get((Class<T>) type.getActualTypeArguments()[0]);
        // These are set before setupViews so the views can use them.
        viewModel.setParentViewModel(parentViewModel);
        viewModel.setCallback(callback);
        setupViews();
        setupListeners();
        binding.setLifecycleOwner(this);
        // 19 为 ViewModel 对应的绑定变量 id
        binding.setVariable(19, viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback is passed again at init time, after the view exists.
        viewModel.init(getActivity(), callback);
    }


    @LayoutRes
    protected abstract int getLayoutId();

    protected void setupViews() {

    }

    protected void setupListeners() {

    }

    public void bindParentViewModel(BaseViewModel<?> parentViewModel) {
        this.parentViewModel = parentViewModel;
        // Removing earlier observers first stops repeated binds from stacking duplicate
        // onDataChanged calls.
        parentViewModel.getDataChangedEvent().removeObservers(this);
        this.parentViewModel.getDataChangedEvent().observe(this, this::onDataChanged);
    }

    public void setCallback(BaseComponentViewModel.ComponentCallback<?> callback) {
        this.callback = callback;
    }
}
