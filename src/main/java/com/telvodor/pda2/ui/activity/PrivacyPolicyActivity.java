/*
 * Shows the bundled privacy policy HTML from the app assets in a WebView that is built in code and
 * added to a container in the layout. The toolbar becomes the action bar, and its up button closes
 * the page. Views are looked up through findCachedView, which remembers each findViewById result
 * by id. onDestroy detaches the WebView from its container and destroys it.
 */
package com.telvodor.pda2.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.telvodor.pda2.R;
import com.telvodor.pda2.ResourceIds;

import java.util.HashMap;

public final class PrivacyPolicyActivity extends AppCompatActivity {
    private WebView webView;
    private HashMap viewCache;


    /**
     * Must run after setContentView, because the container is looked up in the inflated layout.
     */
    private void initView() {
        webView = new WebView(this);
        webView.loadUrl("file:///android_asset/privacy_policy.html");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        ((FrameLayout)findCachedView(ResourceIds.webContainer)).addView(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_privacy_policy);
        ImmersionBar mImmersionBar = ImmersionBar.with(this);

        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        // The toolbar must be installed before getSupportActionBar, otherwise the title and
        // up-button calls below would act on a different or missing bar.
        setSupportActionBar((Toolbar) findCachedView(ResourceIds.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = this.getSupportActionBar();
        actionBar.setTitle(this.getString(R.string.setting_f_privacy_policy));
        this.initView();
    }

    @Override
    protected void onDestroy() {
        // Detach the WebView from its container and release it before dropping the reference.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar up button.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The map is created on first use and keyed by the boxed id. A null lookup is stored but reads
     * back as null, so missing views are looked up again on every call.
     */
    public View findCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(resId);
        if (cachedView == null) {
            cachedView = this.findViewById(resId);
            this.viewCache.put(resId, cachedView);
        }

        return cachedView;
    }
}
