/*
 * Child fragment embedded in a page. Its ComponentViewModel comes from the parent fragment's
 * ViewModelProvider and is linked to the page's StateViewModel and to a state supplier.
 * bindStateViewModel and setStateSupplier must run before onCreateView, because onCreateView
 * passes both to the view model. StateViewModel.bindComponent calls them in that order. After
 * binding, every change of the page's state LiveData calls onBindComplete again.
 */
package com.telvodor.pda2.arch.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseVmComponent<T extends ComponentViewModel,S extends ViewDataBinding> extends Fragment {

    protected S binding;
    protected T viewModel;
    protected StateViewModel stateViewModel;
    protected ComponentViewModel.StateSupplier<?> stateSupplier;

    private void onStateChanged( Object state ) {
        onBindComplete();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

        Type genType = getClass().getGenericSuperclass();
        Type[] params = ( (ParameterizedType) genType ).getActualTypeArguments();

        binding = DataBindingUtil.inflate( inflater, getLayoutId(), container, false );
        // Scoped to the parent fragment: components of the same view model class under one page
        // share one instance, and it lives as long as the page.
        viewModel = (T) ViewModelProviders.of( getParentFragment() ).get( (Class<? extends ViewModel>) params[0] );
        viewModel.setViewModel( stateViewModel );
        viewModel.setStateSupplier( stateSupplier );
        // Called once directly, so subclasses fill the view from the current state before any
        // LiveData change arrives.
        onBindComplete();
        initData();
        binding.setLifecycleOwner( this );
        // 19 is the binding variable id of the view model
        binding.setVariable( 19, viewModel );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        viewModel.attach( getActivity(), stateSupplier );
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    protected void onBindComplete() {}

    public T getViewModel() {
        return viewModel;
    }

    public void bindStateViewModel( StateViewModel<?> viewModel ) {
        stateViewModel = viewModel;
        // Existing observers for this component are removed first, so binding again does not add a
        // second callback per state change.
        stateViewModel.getLiveData().removeObservers( this );
        stateViewModel.getLiveData().observe( this, this::onStateChanged );
    }

    public void setStateSupplier( ComponentViewModel.StateSupplier<?> supplier ) {
        stateSupplier = supplier;
    }

}
