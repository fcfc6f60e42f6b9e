/*
 * Opens and closes fragment pages inside one attached VmFragmentContainerActivity and passes
 * results back between them. openPageWithArgs builds a page from a PageRoute, pushes it, and
 * returns a jdeferred promise. When the fragment that was current comes back to resume, the
 * promise resolves with that fragment's result extras; if that fragment is destroyed, the promise
 * is rejected. finishWithResult delivers a bundle to the closing page's target fragment through
 * onActivityResult with request code 100001 and then goes back. attach must run before openPage,
 * because the activity is used without a null check; closePage and finishWithResult return quietly
 * when no activity is attached.
 */
package com.telvodor.pda2.arch.mvvm.route;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.telvodor.pda2.arch.mvvm.BaseVMFragment;
import com.telvodor.pda2.arch.mvvm.VmFragmentContainerActivity;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.PageFindOrderByGoods;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_bind_batch.PageBindingBatch;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_scan_goods.PageFindOrderByGoodsScanGoods;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_find_order_by_goods_setting.PageFindOrderByGoodsSetting;
import com.telvodor.pda2.ui.page.order.page_find_order_by_goods.page_select_pick_task.PageSelectSortingTask;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.PageLogisticsOrderEntry;
import com.telvodor.pda2.ui.page.page_logistics_order_entry.page_logistics_order_entry_add.PageLogisticsOrderEntryAdd;
import com.telvodor.pda2.ui.page.page_scan.PageScan;
import com.telvodor.pda2.ui.page.setting.page_feed_back.PageFeedBack;

import org.jdeferred.Promise;

public class RouteUtil {
    public enum PageRoute {
        LOGISTICS_ORDER_ENTRY,
        LOGISTICS_ORDER_ENTRY_ADD,
        SCAN,
        FIND_ORDER_BY_GOODS,
        FIND_ORDER_BY_GOODS_SETTING,
        SELECT_SORTING_TASK,
        FIND_ORDER_BY_GOODS_BINDING_BATCH,
        FIND_ORDER_BY_GOODS_SCAN_GOODS,
        FEED_BACK,
    }

    /**
     * The container that pages are pushed onto. attach sets it and detach clears it, and the
     * singleton is shared by all static methods.
     */
    private VmFragmentContainerActivity activity;
    private static RouteUtil sInstance;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static RouteUtil getInstance() {
        if (sInstance == null) {
            sInstance = new RouteUtil();
        }
        return sInstance;
    }

    public void attach(VmFragmentContainerActivity activity) {
        this.activity = activity;
    }

    public void detach(VmFragmentContainerActivity activity) {
        // Only the activity attached last detaches, so one closing under another keeps that one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public static Promise<Bundle, Object, Object> openPage(PageRoute route) {
        return openPageWithArgs(route, null);
    }

    /**
     * A null params leaves the new page with no arguments. With no current fragment, the page is
     * still pushed but the returned promise is never settled.
     */
    public static Promise<Bundle, Object, Object> openPageWithArgs(PageRoute route, Bundle params) {
        Fragment page = createPage(route);

        if (params != null) {
            page.setArguments(params);
        }

        final org.jdeferred.impl.DeferredObject<Bundle, Object, Object> promise = new org.jdeferred.impl.DeferredObject<>();
        VmFragmentContainerActivity act = getInstance().activity;
        BaseVMFragment currentFragment = act.getCurrentFragment();
        if (currentFragment != null) {
            final boolean[] skipFirstResume = {true};   //记录是否跳过第一次onResume
            // When the current fragment is already resumed, the first ON_RESUME the observer gets
            // is not a return from the new page, so it is skipped; otherwise the first resume is
            // the return.
            if (currentFragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                skipFirstResume[0] = false;
            }
            PageLifecycleObserver observer = new PageLifecycleObserver() {
                @Override
                public void onResume(LifecycleOwner owner) {
                    if (skipFirstResume[0]) {
                        skipFirstResume[0] = false;
                        return;
                    }
                    // The fragment's extras become the result, then the observer is removed, so
                    // each open settles the promise at most once.
                    promise.resolve(currentFragment.takeResultExtras());
                    currentFragment.removeRouteObserver();
                }

                @Override
                public void onDestroy(LifecycleOwner owner) {
                    // A page destroyed before it resumes again rejects with this message instead
                    // of resolving.
                    promise.reject("page was destroy");
                    currentFragment.removeRouteObserver();
                }
            };
            // Removing before adding keeps a single route observer on the fragment when pages are
            // opened from it repeatedly.
            currentFragment.removeRouteObserver();
            currentFragment.addRouteObserver(observer);
            // Called with its return value dropped, so extras held now are not the ones the new
            // promise resolves with.
            currentFragment.takeResultExtras();
            // Request code 100001 is the one finishWithResult passes to onActivityResult.
            page.setTargetFragment(currentFragment, 100001);
        }

        // The route's enum name is the tag, e.g. "SCAN".
        act.pushFragment(page, route.name());
        promise.promise();

        return promise;
    }

    /**
     * 关闭当前页面
     */
    public static void closePage() {
        if (getInstance().activity == null) {
            return;
        }
        getInstance().activity.goBack();
    }

    /**
     * 携带指定的数据关闭页面
     *
     * @param bundle 关闭页面时的返回数据
     */
    public static void finishWithResult(Bundle bundle) {
        if (getInstance().activity == null) {
            return;
        }
        Fragment currentFragment = getInstance().activity.getCurrentFragment();

        // A target exists only when this page was opened from a current fragment by
        // openPageWithArgs; otherwise the bundle is dropped and the page just closes.
        Fragment target = currentFragment.getTargetFragment();
        if (target != null) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Called directly on the target with result code 1, not through the framework; the
            // target's resume then resolves the opener's promise.
            target.onActivityResult(100001, 1, intent);
        }
        closePage();

    }

    /**
     * 根据PageRoute的值获取一个Page的实例
     *
     * @param route PageRoute
     * @return Page的实例,任何情况都不可能返回null
     */
    private static Fragment createPage(PageRoute route) {
        Fragment page;
        switch (route) {
            case SCAN:
                page = new PageScan();
                break;
            case LOGISTICS_ORDER_ENTRY:
                page = new PageLogisticsOrderEntry();
                break;
            case LOGISTICS_ORDER_ENTRY_ADD:
                page = new PageLogisticsOrderEntryAdd();
                break;
            case FIND_ORDER_BY_GOODS:
                page = new PageFindOrderByGoods();
                break;
            case FIND_ORDER_BY_GOODS_SETTING:
                page = new PageFindOrderByGoodsSetting();
                break;
            case SELECT_SORTING_TASK:
                page = new PageSelectSortingTask();
                break;
            case FIND_ORDER_BY_GOODS_BINDING_BATCH:
                page = new PageBindingBatch();
                break;
            case FIND_ORDER_BY_GOODS_SCAN_GOODS:
                page = new PageFindOrderByGoodsScanGoods();
                break;
            case FEED_BACK:
                page = new PageFeedBack();
                break;
            // Every PageRoute value has a case, so this is reached only if a new value is added
            // without one.
            default:
                throw new IllegalStateException("when building page " + route.name() + ", get a null result");
        }

        return page;
    }

    /**
     * The annotations map ON_DESTROY and ON_RESUME lifecycle events to these two methods.
     */
    public interface PageLifecycleObserver extends LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner owner);

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume(LifecycleOwner owner);
    }
}
