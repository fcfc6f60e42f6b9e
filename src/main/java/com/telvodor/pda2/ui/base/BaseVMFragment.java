/*
 * Provides the base for data-bound pages hosted in VmFragmentContainerActivity, pairing each
 * fragment with a layout binding and a ViewModel whose class comes from the subclass's first
 * generic argument. The view is inflated and the ViewModel is obtained in onCreateView, then
 * initialised in onViewCreated, and then the subclass hooks run. While the fragment is resumed, it
 * registers with EventBus and reports itself to the container, which routes key presses and
 * barcode scans to it. It also keeps result extras for one request code and at most one route
 * lifecycle observer.
 */
package com.telvodor.pda2.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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

import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.utils.RouteUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.ParameterizedType;

/**
 * fragment 基类
 */
public abstract class BaseVMFragment<T extends BaseViewModel<?>, S extends ViewDataBinding>
        extends Fragment {

    private String className;
    private String instanceId;
    protected S binding;
    protected T viewModel;
    /**
     * Holds the extras of the latest result for request 100001 until consumeResultExtras takes
     * them.
     */
    private Bundle resultExtras;
    /**
     * Only the most recently added observer is tracked here.
     */
    private RouteUtil.PageLifecycleObserver routeObserver;

    /**
     * Priority 1 delivers scans here before default-priority subscribers, and handleBarcode runs
     * on the UI thread. Only the resumed fragment is registered, so only the visible
     * page gets scans.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void eventBusBarcode(BarcodeEvent event) {
        Logger.log("onScanBarcode:" + event.barcode);
        getActivity().runOnUiThread(() -> handleBarcode(event.barcode));
        // Cancelling stops this scan from reaching lower-priority subscribers; EventBus allows
        // cancellation only from a POSTING handler, which is why the UI work is handed to
        // runOnUiThread instead.
        EventBus.getDefault().cancelEventDelivery(event);
    }

    /**
     * Read-once: the first call returns the stored bundle and clears it, so a second call returns
     * null until another matching result arrives.
     */
    public Bundle consumeResultExtras() {
        Bundle bundle = this.resultExtras;
        this.resultExtras = null;
        return bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored; a null Intent clears any stored extras, and
        // a new result overwrites extras that were never consumed.
        if (requestCode == 100001) {
            resultExtras = data != null ? data.getExtras() : null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getSimpleName();
        // The identity hash separates two live instances of the same class in the lifecycle log
        // lines.
        instanceId = String.valueOf(hashCode());
        Logger.log("fragment_life_cycle", "onCreate --->" + className + "---" + instanceId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The concrete subclass must extend this class directly with real type arguments, because
        // index 0 is read as the ViewModel class.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        // Scoping to this fragment returns the same ViewModel when the view is recreated.
        viewModel = ViewModelProviders.of(this).get((Class<T>) type.getActualTypeArguments()[0]);
        viewModel.setFragmentManager(getChildFragmentManager());
        // setupViews runs before the lifecycle owner and the ViewModel variable are set on the
        // binding.
        setupViews();
        binding.setLifecycleOwner(this);
        // 19 为 ViewModel 对应的绑定变量 id
        binding.setVariable(19, viewModel);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("fragment_life_cycle", "onDestroy --->" + className + "---" + instanceId);
        com.telvodor.pda2.presenter.network.NetDelegate.getInstance().cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume; EventBus rejects a second registration of the same
        // subscriber.
        EventBus.getDefault().unregister(this);
        Logger.log("fragment_life_cycle", "onPause --->" + className + "---" + instanceId);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((VmFragmentContainerActivity) getActivity()).setCurrentFragment(this);
        EventBus.getDefault().register(this);
        Logger.log("fragment_life_cycle", "onResume --->" + className + "---" + instanceId);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("fragment_life_cycle", "onStart --->" + className + "---" + instanceId);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("fragment_life_cycle", "onStop --->" + className + "---" + instanceId);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewModel is initialised only after the view exists, and onViewReady runs after
        // that.
        viewModel.init(getActivity(), getArguments(), getLifecycle());
        onViewReady();
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    protected void onViewReady() {
    }

    protected void setActionBarHidden(boolean hidden) {
        VmFragmentContainerActivity containerActivity = (VmFragmentContainerActivity) getActivity();
        containerActivity.setActionBarHidden(hidden);
    }

    /**
     * Returning false lets the activity apply its default key handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The default forwards the scan to the ViewModel; overrides can intercept it.
     */
    public void handleBarcode(String barcode) {
        viewModel.onScanBarcode(barcode);
    }

    public void removeRouteObserver() {
        // Returns early when no observer is tracked.
        if (routeObserver == null) {
            return;
        }
        getLifecycle().removeObserver(routeObserver);
        routeObserver = null;
    }

    public void addRouteObserver(RouteUtil.PageLifecycleObserver observer) {
        getLifecycle().addObserver(observer);
        routeObserver = observer;
    }
}
