/*
 * Base fragment for one page: it inflates a data-binding layout and gets a StateViewModel whose
 * class is the subclass's first generic type argument, scoped to this fragment. onCreateView
 * builds the binding and view model, gives the view model the child fragment manager, runs
 * initView and binds the model; onViewCreated then initialises the model and runs initData. While
 * resumed, the fragment is the container activity's current fragment and receives barcode events
 * from EventBus, which it forwards to the view model. Activity results for one request code are
 * kept until taken once.
 */
package com.telvodor.pda2.arch.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.presenter.network.NetDelegate;

import app.log.FileLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * T must be the first type argument. The concrete page has to extend this class directly with
 * concrete arguments, because onCreateView reads them from the direct generic superclass.
 */
public abstract class BaseVMFragment<T extends StateViewModel<?>,S extends ViewDataBinding> extends Fragment {

    protected S binding;
    protected T viewModel;

    private String fragmentName,fragmentTag;

    /**
     * Extras from the last matching activity result; held until takeResultExtras reads and clears
     * them.
     */
    private Bundle resultExtras;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100001 are kept; others are ignored. A result with null
        // data replaces any stored extras with null.
        if (requestCode == 100001) {
            resultExtras = data != null ? data.getExtras() : null;
        }
    }

    /**
     * The single route observer currently added to this fragment's lifecycle, kept so
     * removeRouteObserver can detach it.
     */
    private RouteUtil.PageLifecycleObserver routeObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        fragmentName = getClass().getSimpleName();
        // The hash code separates two live instances of the same fragment class in the lifecycle
        // log.
        fragmentTag = String.valueOf(hashCode());

        FileLogger.logWithTag("fragment_life_cycle","onCreate --->"+ fragmentName+"---"+fragmentTag );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Type genType = getClass().getGenericSuperclass();
        // This cast holds only when the direct superclass is parameterized. A page that extends
        // another page class without type arguments gets a plain Class here and fails with
        // ClassCastException.
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // The provider is scoped to this fragment, so when the view is recreated the same view
        // model instance comes back with its state.
        viewModel = (T) ViewModelProviders.of( this ).get( (Class<? extends ViewModel>) params[0] );
        // Called before initView so the view model has the child fragment manager before subclass
        // view setup runs.
        viewModel.onFragmentManagerReady( getChildFragmentManager() );
        initView();
        // A lifecycle owner is required for LiveData expressions in the layout to update the
        // views.
        binding.setLifecycleOwner( this );
        // 19 is the binding variable id of the view model
        binding.setVariable( 19, viewModel );
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.logWithTag("fragment_life_cycle","onDestroy --->"+ fragmentName+"---"+fragmentTag );
        // cancelAll is called on the NetDelegate singleton, not on a per-fragment instance.
        NetDelegate.getInstance( ).cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register in onResume, so only a resumed fragment receives barcode events,
        // and it registers again cleanly on the next resume.
        EventBus.getDefault().unregister( this );
        FileLogger.logWithTag("fragment_life_cycle","onPause --->"+ fragmentName+"---"+fragmentTag );
    }

    @Override
    public void onResume() {
        super.onResume();
        ( (VmFragmentContainerActivity) getActivity() ).setCurrentFragment( this );
        EventBus.getDefault().register( this );
        FileLogger.logWithTag("fragment_life_cycle","onResume --->"+ fragmentName+"---"+fragmentTag );
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLogger.logWithTag("fragment_life_cycle","onStart --->"+ fragmentName+"---"+fragmentTag );
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLogger.logWithTag("fragment_life_cycle","onStop --->"+ fragmentName+"---"+fragmentTag );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Init runs once the view exists. On a later view recreation, the view model keeps its
        // existing state and only refreshes its context and lifecycle.
        viewModel.init( getActivity(), getArguments(), getLifecycle() );
        // initData runs after init, so the view model's state has already been created.
        initData();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * One-shot read: a second call with no new activity result returns null.
     */
    public Bundle takeResultExtras() {
        Bundle bundle = resultExtras;
        resultExtras = null;
        return bundle;
    }

    protected void setToolbarHidden( boolean hidden ) {
        ( (VmFragmentContainerActivity) getActivity() ).setToolbarHidden( hidden );
    }

    /**
     * The default false lets the activity apply its own key handling.
     */
    public boolean handleKeyDown( int keyCode, KeyEvent event ) {
        return false;
    }

    /**
     * Priority 1 puts this ahead of default-priority subscribers. The POSTING thread mode is
     * required by EventBus for cancelEventDelivery to be allowed.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventBusBarcode( BarcodeEvent event ) {
        FileLogger.logInfo("onScanBarcode:" + event.barcode);
        // The event may be posted from any thread, so dispatch is moved to the UI thread before
        // the view model sees the barcode.
        getActivity().runOnUiThread( () -> dispatchBarcode(event.barcode) );
        // Cancelling stops lower-priority subscribers from also handling the same scan.
        EventBus.getDefault().cancelEventDelivery( event );
    }

    public void dispatchBarcode(String barcode ) {
        viewModel.onBarcodeScanned( barcode );
    }

    public void removeRouteObserver() {
        // Does nothing when no observer is recorded.
        if( routeObserver == null )
            return;
        this.getLifecycle().removeObserver( routeObserver );
        routeObserver = null;
    }

    public void addRouteObserver( RouteUtil.PageLifecycleObserver observer ) {
        this.getLifecycle().addObserver( observer );
        // Replaces the recorded observer, so removeRouteObserver detaches only the most recently
        // added one.
        routeObserver = observer;
    }

}
