/*
 * Binds a page to the activity's toolbar through a layout that draws nothing itself. When its
 * lifecycle starts, it moves its child views into the host activity's toolbar and fills the
 * options menu from its own entries; on stop it takes the views back out. All instances share a
 * static registry, the host activity and the last prepared menu. attach installs one callback on
 * the activity that routes back presses, menu clicks and menu preparation to the first registered
 * instance whose lifecycle is resumed. attach must run before any instance sets a title or starts,
 * and each instance needs setLifecycle before it is detached.
 */
package com.telvodor.pda2.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.text.StringUtils;

public class Scaffold extends LinearLayout {
    private static VmFragmentContainerActivity hostActivity;
    private String title;
    private final List<MenuEntry> menuItems = new ArrayList<>();
    private Lifecycle lifecycle;
    private LifecycleHandler lifecycleHandler;
    private BackPressListener backPressListener;
    private OnItemClickListener menuItemClickListener;
    private static Menu optionsMenu;
    /**
     * A HashSet, so which resumed instance counts as first follows the set's iteration order, not
     * creation order.
     */
    private static final Set<Scaffold> instances = new HashSet<>();
    /**
     * Child views moved out of this layout on the first start, kept so that later starts can put
     * them back in the toolbar.
     */
    private final List<View> contentViews = new ArrayList<>();
    
    public static class MenuEntry{
        public final int itemId;
        public final String title;
        /**
         * True maps to always showing the item as a toolbar action, false to keeping it in the
         * overflow menu.
         */
        public final boolean showAsAction;
        
        public MenuEntry(int itemId, String title){
            this(itemId, title, false);
        }
        
        public MenuEntry(int itemId, String title, boolean showAsAction){
            this.itemId = itemId;
            this.title = title;
            this.showAsAction = showAsAction;
        }
    }
    
    public interface BackPressListener{
        boolean onBackPressed();
    }
    
    public interface OnItemClickListener{
        boolean onItemClick(int menuId);
    }
    
    public Scaffold(Context context, AttributeSet attrs){
        super(context, attrs);
        
        instances.add(this);
    }

    public static void attach(VmFragmentContainerActivity activity){
        hostActivity = activity;
        activity.setScaffoldCallback(new MenuCallback() {
            @Override
            public boolean onBackPressed() {
                for(Scaffold scaffold : instances){
                    // A resumed instance without a listener is skipped; if none answers, false
                    // lets the activity handle back itself.
                    if(scaffold.lifecycle.getCurrentState() == Lifecycle.State.RESUMED){
                        if(scaffold.backPressListener != null)
                            return scaffold.backPressListener.onBackPressed();
                    }
                }
                
                return false;
            }

            @Override
            public boolean onMenuItemClick(int menuId) {
                for(Scaffold scaffold : instances){
                    if(scaffold.lifecycle.getCurrentState() == Lifecycle.State.RESUMED){
                        if(scaffold.menuItemClickListener != null)
                            return scaffold.menuItemClickListener.onItemClick(menuId);
                    }
                }

                return false;
            }

            @Override
            public void onMenuPrepared(Menu menu) {
                // Kept so later changes from setMenuItems or a start can rewrite the menu without
                // waiting for the next prepare.
                optionsMenu = menu;

                // Only the first RESUMED scaffold fills the shared menu, matching click routing.
                for(Scaffold scaffold : Scaffold.instances){
                    if(scaffold.lifecycle.getCurrentState() == Lifecycle.State.RESUMED){
                        scaffold.updateMenu();
                        break;
                    }
                }

            }
        });
    }
    
    public static void detachAll(){
        for(Scaffold scaffold : instances){
            scaffold.lifecycle.removeObserver(scaffold.lifecycleHandler);
        }
        
        instances.clear();
    }
    
    private void updateMenu(){
        if(optionsMenu == null)
            return;

        // Clearing first makes the menu match the entry list exactly, in list order; every item
        // uses group 0 and order 0.
        optionsMenu.clear();

        for(MenuEntry item : menuItems){
            MenuItem menuItem = optionsMenu.add(0, item.itemId, 0, item.title);
            menuItem.setShowAsAction(item.showAsAction ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }
    
    public static void release(VmFragmentContainerActivity activity){
        // Only the activity attached last releases, so one closing under another keeps that one's.
        if(hostActivity != activity)
            return;
        hostActivity.setScaffoldCallback(null);
        hostActivity = null;
    }
    
    public static void setup(Scaffold scaffold, String title, BackPressListener onBackPressed, OnItemClickListener onItemClick, 
                             List<MenuEntry> menuItems, Lifecycle lifecycle){
        
        // The lifecycle is set first; setTitle then needs the host activity, and setMenuItems
        // refreshes the menu if one is known.
        scaffold.setLifecycle(lifecycle);
        scaffold.setTitle(title);
        scaffold.setOnBackPressListener(onBackPressed);
        scaffold.setOnMenuItemClickListener(onItemClick);
        scaffold.setMenuItems(menuItems);
    }
    
    public String getTitle(){
        return title;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // nothing for showing
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // cleanup
        lifecycle.removeObserver(lifecycleHandler);
        lifecycleHandler = null;
        
        instances.remove(this);
        
        // After this the instance holds no views or entries, so a later start would have nothing
        // to restore.
        contentViews.clear();
        menuItems.clear();
    }

    public void setLifecycle(Lifecycle newLifecycle) {
        // Only the first lifecycle is kept and later calls do nothing, while a first call with
        // null throws.
        if (null != this.lifecycle)
            return;

        if (newLifecycle == null)
            throw new IllegalStateException("lifecycle cant be null");
        else {
            this.lifecycle = newLifecycle;
            newLifecycle.addObserver(lifecycleHandler = new Scaffold.LifecycleHandler() {
                @Override
                public void onStart(LifecycleOwner owner) {
                    if (getChildCount() != 0) {
                        // Example: two children are copied into contentViews, then removed from
                        // this layout, because a view can have only one parent and the toolbar's
                        // addView would reject them otherwise. On later starts the layout is empty
                        // and the saved list is used.
                        for (int j = 0; j < getChildCount(); ++j) {
                            contentViews.add(getChildAt(j));
                        }
                        removeAllViews();
                    }

                    for (View view : contentViews) {
                        hostActivity.getToolbar().addView(view);
                    }
                    
                    updateMenu();
                }

                @Override
                public void onStop(LifecycleOwner owner) {
                    // The views stay in contentViews, so the next start adds the same views back.
                    if (contentViews.size() != 0) {
                        for (View view : contentViews) {
                            hostActivity.getToolbar().removeView(view);
                        }
                    }
                }

                @Override
                public void onDestroy(LifecycleOwner owner) {
                    // Leaving the registry on destroy stops back presses and clicks from being
                    // routed to a finished page.
                    instances.remove(Scaffold.this);
                    lifecycle.removeObserver(lifecycleHandler);
                }
            });
        }
    }
    
    public void setMenuItems(List<MenuEntry> list){
        if(list == null)
            list = new ArrayList<>();
        
        // Lists count as the same only when they are equal in size and hold the same instances at
        // each index; equals is not used.
        boolean same = menuItems.size() == list.size();
        if(same){
            for (int i = 0, y = 0; i < menuItems.size() && y < list.size(); i++, y++) {
                if (menuItems.get(i) != list.get(y)) {
                    same = false;
                    break;
                }
            }
        }
        
        // Example: an old list [a, b] and a new list [a, c] differ at index 1, so the entries are
        // replaced and the menu is rebuilt; a null list empties both.
        if(!same){
            //we got new menu set
            this.menuItems.clear();
            this.menuItems.addAll(list);

            updateMenu();
        }
    }
    
    public void setOnBackPressListener(BackPressListener listener){
        backPressListener = listener;
    }
    
    public void setOnMenuItemClickListener(OnItemClickListener listener){
        menuItemClickListener = listener;
    }
    
    public void setTitle(String title){
        // Null becomes empty. The toolbar is written when the text changes or the stored title is
        // empty, so an empty title set twice is written both times.
        title = title == null ? "" : title;
        if(StringUtils.isEmpty(this.title) || !this.title.equals(title)){
            this.title = title;
            hostActivity.getToolbar().setTitle(title);
        }
    }
    
    public interface MenuCallback{
        boolean onBackPressed();

        boolean onMenuItemClick(int menuId);

        void onMenuPrepared(Menu menu);
    }

    public interface LifecycleHandler extends LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        void onStart(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onStop(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner);
    }
}
