/*
 * View model for a component: it stores the page's StateViewModel and a supplier that yields the
 * component's state. getComponent forwards the lookup to the page view model, and getState calls
 * the supplier. A supplier must therefore be set through setStateSupplier or attach first.
 */
package com.telvodor.pda2.arch.mvvm;

import android.content.Context;

public abstract class ComponentViewModel<S,PV extends StateViewModel> extends ComponentLocator {

    private PV viewModel;
    private StateSupplier<S> stateSupplier;

    public interface StateSupplier<S> {
        S get();
    }

    @Override
    public BaseVmComponent getComponent( String name ) {
        return getViewModel().getComponent( name );
    }

    public void attach( Context context, StateSupplier<S> supplier ) {
        stateSupplier = supplier;

    }

    public void onEvent( String event ) {
    }

    public PV getViewModel() {
        return viewModel;
    }

    public void setViewModel( PV viewModel ) {
        this.viewModel = viewModel;
    }

    public S getState() {
        return stateSupplier.get(  );
    }

    public void setStateSupplier( StateSupplier<S> stateSupplier ) {
        this.stateSupplier = stateSupplier;
    }
}
