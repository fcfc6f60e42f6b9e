/*
 * Page view model holding one state object of type T in LiveData. init creates that state from the
 * fragment arguments only while the LiveData is empty. A retained instance therefore keeps its
 * state and just takes the new context, lifecycle and request helper. Updates go through
 * updateState as functions from old to new state, applied on the main thread. bindComponent
 * connects a component fragment to this model and a state supplier.
 */
package com.telvodor.pda2.arch.mvvm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.MutableLiveData;

import com.telvodor.pda2.presenter.network.LifecycleRequest;

import app.log.FileLogger;

public abstract class StateViewModel<T> extends ComponentLocator {

    /**
     * Handler() binds to the looper of the creating thread; BaseVMFragment obtains this model in
     * onCreateView on the main thread.
     */
    private final Handler mainHandler = new Handler();
    @SuppressLint("StaticFieldLeak")
    private Lifecycle lifecycle;
    private final MutableLiveData<T> liveData = new MutableLiveData<>( );
    @SuppressLint("StaticFieldLeak")
    protected Context appContext;
    protected LifecycleRequest requestHelper;

    public interface StateUpdater<T> {
        T update( T old );
    }

    public Lifecycle getLifecycle( ) {
        return lifecycle;
    }

    public MutableLiveData<T> getLiveData() {
        return liveData;
    }

    /**
     * 获取当前状态值
     * */
    protected T getCurrentValue() {
        return liveData.getValue();
    }

    protected abstract T createState( Bundle arguments );

    protected void onLifecycleReady( Lifecycle lifecycle ) {
    }

    public void init( Context context, Bundle arguments, Lifecycle lifecycle ) {
        appContext = context;
        this.lifecycle = lifecycle;
        requestHelper = LifecycleRequest.of( lifecycle );
        // A retained view model skips both createState and onLifecycleReady on later init calls,
        // so onLifecycleReady runs once per instance.
        if( liveData.getValue() == null ) {
            liveData.setValue( createState( arguments ) );
            onLifecycleReady( lifecycle );
        }
    }

    protected BaseVmComponent bindComponent( BaseVmComponent component,
                                             ComponentViewModel.StateSupplier<?> stateSupplier ) {
        component.setStateSupplier( stateSupplier );
        // The supplier is set before binding, matching what BaseVmComponent.onCreateView needs
        // when it reads both.
        component.bindStateViewModel( this );
        return component;
    }

    @Override
    public BaseVmComponent getComponent( String name ) {
        return null;
    }

    public void onFragmentManagerReady( FragmentManager fragmentManager ) {
    }

    public void onBarcodeScanned( String barcode ) {
        FileLogger.logInfo("onScanBarcode");
        
    }

    private void applyUpdate( StateUpdater<T> updater ) {
        liveData.setValue( updater.update( liveData.getValue() ) );
    }

    protected void updateState( StateUpdater<T> updater ) {
        // LiveData.setValue must run on the main thread. Calls from other threads are posted, and
        // the updater then receives the value current when the post runs, not when updateState was
        // called.
        if( Looper.myLooper() == Looper.getMainLooper() )
            liveData.setValue( updater.update( liveData.getValue() ) );
        else mainHandler.post( () -> applyUpdate( updater ) );
    }

    /**
     * 当被 ViewModelProvider 清除时，将被调用。
     * */
    @Override
    protected void onCleared() {
        super.onCleared();
        // References to the context, lifecycle and request helper are dropped so the cleared model
        // does not hold them.
        appContext = null;
        this.requestHelper = null;
        this.lifecycle = null;
    }
}
