/*
 * Single activity hosting BaseVMFragment pages in one container. ContainerViewModel keeps the
 * toolbar, the current fragment and the scaffold menu callback across activity recreation. Each
 * resume re-attaches this activity to shared helpers (activity tracker, router, pop-ups, loading
 * dialogs, context holder) and opens the start page from the intent if nothing is shown yet. It
 * also checks the server version, which can lead to an update dialog. Back and home go first to
 * the scaffold callback and otherwise close the page through RouteUtil. Pages are pushed onto the
 * fragment back stack, and goBack pops them or finishes the activity.
 */
package com.telvodor.pda2.arch.mvvm;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.route.RouteUtil;
import com.telvodor.pda2.update.UpdateDialog;
import com.telvodor.pda2.library.bean.LoginResponse;
import com.telvodor.pda2.library.bean.UpdateInfo;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.ui.widget.LoadingDialogManager;
import com.telvodor.pda2.ui.widget.PopUp;
import com.telvodor.pda2.ui.widget.Scaffold;

import app.click.ClickThrottle;
import app.ui.ActivityTracker;
import app.util.ContextHolder;

@SuppressLint("NonConstantResourceId")
public class VmFragmentContainerActivity extends AppCompatActivity {

    private ContainerViewModel containerModel;

    /**
     * Retained across configuration changes. The toolbar field is reassigned in each onCreate so
     * it refers to the new activity's view.
     */
    public static class ContainerViewModel extends ViewModel {

        public Toolbar toolbar;

        public BaseVMFragment<?,?> currentFragment;

        public Scaffold.MenuCallback scaffoldCallback;

        @Override
        protected void onCleared() {
            super.onCleared();
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        containerModel = ViewModelProviders.of( this ).get( ContainerViewModel.class );
        if( containerModel == null && savedInstanceState != null ) {
            finish();
            return;
        }

        setContentView( R.layout.activity_vm_fragment_container );
        APP.addActivity( this );

        containerModel.toolbar =  findViewById( R.id.toolbar );
        setSupportActionBar( containerModel.toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Scaffold.detachAll();
        LoadingDialogManager.setContext( this );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // A scaffold callback must be set before the options menu is created, since it is used
        // here without a null check.
        containerModel.scaffoldCallback.onMenuPrepared( menu );
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Scaffold.release( this );
        LoadingDialogManager.reset( this );
        RouteUtil.getInstance().detach( this );
        APP.removeActivity( this );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // A resumed page must already have set itself as current. A page returning true consumes
        // the key before default handling.
        if( containerModel.currentFragment.handleKeyDown( keyCode, event ) )
            return true;
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // A throttled tap is handed to default handling instead of being consumed.
        if( ClickThrottle.isTooFrequent() )
            return super.onOptionsItemSelected( item );

        // Home first lets the scaffold callback consume it, then closes the current page through
        // RouteUtil.
        if (item.getItemId()==android.R.id.home){
            if( containerModel.scaffoldCallback != null ) {
                if( containerModel.scaffoldCallback.onBackPressed() )
                    return true;
            }
            RouteUtil.closePage();
             return true;
        } else {
            if( containerModel.scaffoldCallback != null ) {
                if( containerModel.scaffoldCallback.onMenuItemClick( item.getItemId() ) )
                    return true;
            }
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears helpers that would otherwise hold a paused activity; onResume sets them again.
        // The router is detached only in onDestroy.
        ContextHolder.clear();
        PopUp.clearActivity();
        ActivityTracker.getInstance().clearActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setActivity( this );
        RouteUtil.getInstance().attach( this );
        PopUp.setActivity( this );
        LoadingDialogManager.setContext( this );
        ContextHolder.setContext( this );
        // The start page opens only when no page is current and the back stack is empty, so a
        // recreated activity with restored fragments does not open it twice.
        if( containerModel.currentFragment == null &&
                getSupportFragmentManager().getBackStackEntryCount() == 0 )
            openStartPage();

        // Runs on every resume, and the callback is tied to this activity's lifecycle.
        GoodsDataRepository.getInstance( ).checkServerVersion( APP.getVersionName( ), APP.getVersionCode( ) + "", new ResultCallback<LoginResponse>( getLifecycle() ) {
            @Override
            public void onError( int code, String description ) {

            }

            @Override
            public void onSuccess( LoginResponse data ) {
                // A finishing activity must not show a dialog.
                if( isFinishing() )
                    return;

                // Code 212 shows an update dialog built from the response data, and code -9999
                // retries login. Other codes do nothing.
                if( data.code == 212 )
                    showUpdateDialog(UpdateInfo.getInfo(data.data ) );
                else if(data.code==-9999){
                    new LoginManager().retryLogin( mRequestParams,this );
                }
            }

            @Override
            public String getInvoker( ) {
                return null;
            }
        } );
    }

    @Override
    protected void onStart() {
        Scaffold.attach( this );
        super.onStart( );
    }

    private void openStartPage() {
        // The page extra must exactly match a PageRoute constant name, or valueOf throws
        // IllegalArgumentException. When the intent has extras, the whole extras bundle becomes
        // the page arguments.
        String page = getIntent().getStringExtra( "page" );
        Bundle bundle = getIntent().getExtras();
        if( bundle == null )
            RouteUtil.openPage( RouteUtil.PageRoute.valueOf( page ) );
        else
            RouteUtil.openPageWithArgs( RouteUtil.PageRoute.valueOf( page ), bundle );
    }

    private void showUpdateDialog( UpdateInfo info ) {
        // Not cancelable and with only a positive button, so the dialog closes only by confirming,
        // which opens UpdateDialog.
        new AlertDialog.Builder( this )
                .setMessage( info.msg )
                .setPositiveButton( getString( R.string.main_page_f_update_tip_update ), ( dialog, which ) -> onUpdateConfirmed( info, dialog, which ) )
                .setCancelable( false )
                .show( );
    }

    private void onUpdateConfirmed( UpdateInfo info, DialogInterface dialog, int which ) {
        UpdateDialog.show( this, info );
    }

    public Toolbar getToolbar() {
        return containerModel.toolbar;
    }

    public BaseVMFragment getCurrentFragment() {
        return containerModel.currentFragment;
    }

    public void setToolbarHidden( boolean hidden ) {
        if( hidden )
            getSupportActionBar().hide();
        else getSupportActionBar().show();
    }

    public void goBack() {
        FragmentManager fm = getSupportFragmentManager();
        // With two entries, the top page is popped. With one entry, the start page, the activity
        // finishes instead of leaving an empty container.
        if( fm.getBackStackEntryCount( ) > 1 )
            fm.popBackStackImmediate();
        else finish();
    }

    public void pushFragment( Fragment fragment, String tag ) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag is used both as the fragment tag and as the back stack entry name.
        transaction.replace( R.id.container, fragment, tag );
        transaction.addToBackStack( tag );
        transaction.commit();
    }

    public void setScaffoldCallback( Scaffold.MenuCallback callback ) {
        containerModel.scaffoldCallback = callback;
    }

    public void setCurrentFragment( BaseVMFragment fragment ) {
        containerModel.currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // Unlike throttled menu taps, throttled back presses are dropped entirely.
        if( ClickThrottle.isTooFrequent() )
            return;
        if( containerModel.scaffoldCallback != null ) {
            if( containerModel.scaffoldCallback.onBackPressed() )
                return;
        }
        RouteUtil.closePage();
    }
}
