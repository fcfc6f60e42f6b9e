/*
 * Dialog fragment that shows another page component, chosen by a route name, in a popup over the
 * activity registered through setActivity. Callers configure it with chained setters, then
 * showInHost adds it to that activity's back stack. View creation asks the callback for the
 * route's component and places it in the popup layout, and onStart applies the window settings.
 * While resumed, the popup takes barcode scans ahead of other subscribers and hands them to the
 * component's view model. Cancelling or pressing back asks the router to close the page.
 */
package com.telvodor.pda2.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.BaseVmComponent;
import com.telvodor.pda2.arch.mvvm.ComponentLocator;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.library.bean.BarcodeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopUp extends DialogFragment {
    /**
     * Shared by every popup; setActivity must run before showInHost, which reads this directly.
     */
    private static VmFragmentContainerActivity hostActivity;
    private String route;
    private BaseVmComponent component;
    private int backgroundColor = Color.WHITE;
    private DialogInterface.OnDismissListener dismissListener;
    private int gravity;
    private boolean cancelable = true;
    private boolean registerEventBus = true;
    private boolean canceledOnTouchOutside = true;
    private int width;
    private int height;
    private ComponentLocator callback;
    
    public static void setActivity(VmFragmentContainerActivity activity){
        hostActivity = activity;
    }
    
    public static void clearActivity(){
        hostActivity = null;
    }
    
    public PopUp(){}

    public void showInHost(){
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(this, null);
        // Putting the transaction on the back stack lets popBackStack, as in onCreateView, remove
        // the popup again.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setCallback and setRoute must be called before showing. The component is looked up again
        // on every view creation. A popup the system recreates has neither, so it closes itself.
        if (callback == null) {
            getParentFragmentManager().popBackStack();
            return null;
        }
        component = callback.getComponent(route);
        
        View root = inflater.inflate(R.layout.fragment_pop_up, container, false);
        
        FragmentTransaction tr = getChildFragmentManager().beginTransaction();
        // The child fragment manager ties the component's lifecycle to this popup, and replace
        // leaves only one component in the container.
        tr.replace(R.id.fl_pop_up_container, component);
        tr.commit();

        return root;
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // The flag is read at both pause and resume, so register and unregister calls match only
        // if it is unchanged in between.
        if(registerEventBus)
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if(registerEventBus)
            EventBus.getDefault().register(this);
    }

    /**
     * Priority 2 runs ahead of subscribers at the default priority 0, and EventBus allows
     * cancelling only from a POSTING-mode handler.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onScanBarcode(BarcodeEvent event){
        // 拦截扫描事件，不再传给优先级更低的订阅者
        EventBus.getDefault().cancelEventDelivery(event);
        
        // Delivery is already cancelled by this point, so even an empty scan reaches no later
        // subscriber.
        if(TextUtils.isEmpty(event.barcode))
            return;

        component.getViewModel().onEvent(event.barcode);
    }
    
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        // A width or height of 0 keeps the window's own value; gravity is always written and
        // defaults to 0.
        if(this.width != 0)
            params.width = this.width;
        if(this.height != 0)
            params.height = this.height;
        params.gravity = gravity;

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener((i) -> RouteUtil.closePage());
        dialog.setOnDismissListener(dismissListener);
        // Returning false lets the dialog's default back handling continue after the router has
        // been told.
        dialog.setOnKeyListener((DialogInterface v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                RouteUtil.closePage();
            }
            return false;
        });
    }
    
    /**
     * Setters return this so configuration can be chained before showInHost.
     */
    public PopUp setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
        return this;
    }
    
    public PopUp setRoute(String route){
        this.route = route;
        return this;
    }
    
    public PopUp setGravity(int gravity){
        this.gravity = gravity;
        return this;
    }
    
    public PopUp setRegisterEventBus(boolean register){
        this.registerEventBus = register;
        return this;
    }
    
    public PopUp setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public PopUp setCallback(ComponentLocator callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Window width in pixels, applied in onStart; 0 keeps the default.
     */
    public PopUp setWidth(int width) {
        this.width = width;
        return this;
    }
}
