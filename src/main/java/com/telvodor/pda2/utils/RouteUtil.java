/*
 * Routes between full-screen pages inside one container activity, held by a lazily created
 * singleton that attach sets and release clears. openPageWithArgs builds a page from a PageType,
 * adds it to the container and returns a promise tied to the lifecycle of the page that was
 * showing. When that page resumes again, its result extras resolve the promise; if it is
 * destroyed, the promise is rejected. finishWithResult passes a bundle to the top page's target
 * fragment, then closes the top page. attach must run first, or the static calls fail on a null
 * containerActivity.
 */
package com.telvodor.pda2.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.telvodor.pda2.ui.base.BaseVMFragment;
import com.telvodor.pda2.ui.base.VmFragmentContainerActivity;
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
import org.jdeferred.impl.DeferredObject;

public class RouteUtil {

    private static RouteUtil instance = null;
    /**
     * This is the only reference to the container, and every static routing call goes through it.
     */
    private VmFragmentContainerActivity containerActivity;

    public void release() {
        // After release, the static routing calls throw a NullPointerException until attach is
        // called again.
        containerActivity = null;
    }

    public void attach(VmFragmentContainerActivity activity) {
        this.containerActivity = activity;
    }

    /**
     * Maps each of the nine PageType constants to a new page instance; the throw after the switch
     * is reached only by a constant with no case.
     */
    private static Fragment createPage(PageType pageType) {
        switch (pageType) {
            case LOGISTICS_ORDER_ENTRY:
                return new PageLogisticsOrderEntry();

            case LOGISTICS_ORDER_ENTRY_ADD:
                return new PageLogisticsOrderEntryAdd();

            case SCAN:
                return new PageScan();

            case FIND_ORDER_BY_GOODS:
                return new PageFindOrderByGoods();

            case FIND_ORDER_BY_GOODS_SETTING:
                return new PageFindOrderByGoodsSetting();

            case SELECT_SORTING_TASK:
                return new PageSelectSortingTask();

            case FIND_ORDER_BY_GOODS_BINDING_BATCH:
                return new PageBindingBatch();

            case FIND_ORDER_BY_GOODS_SCAN_GOODS:
                return new PageFindOrderByGoodsScanGoods();

            case FEED_BACK:
                return new PageFeedBack();

        }

        throw new IllegalStateException("when building page " + pageType.name() + ", get a null result");
    }

    public static RouteUtil getInstance() {
        if (instance == null) {
            instance = new RouteUtil();
        }
        return instance;
    }

    public static void finishContainer() {
        RouteUtil.getInstance().containerActivity.popBackStackOrFinish();
    }

    public static void finishWithResult(Bundle bundle) {
        // The result goes to the target fragment that openPageWithArgs set on this page; without
        // one, the bundle is dropped and the page still closes.
        Fragment fragment = RouteUtil.getInstance().containerActivity.getCurrentFragment();
        Fragment targetFragment = fragment.getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Request code 100001 matches the one set in openPageWithArgs, and the result code
            // here is always 1.
            targetFragment.onActivityResult(100001, 1, intent);
        }
        finishContainer();
    }

    public static Promise<Bundle, Object, Object> openPage(PageType pageType) {
        return RouteUtil.openPageWithArgs(pageType, null);
    }

    public static Promise<Bundle, Object, Object> openPageWithArgs(PageType pageType, Bundle extras) {
        Fragment fragment = createPage(pageType);
        // Null extras leave the page's arguments unset.
        if (extras != null) {
            fragment.setArguments(extras);
        }
        final DeferredObject<Bundle, Object, Object> result = new DeferredObject<>();
        VmFragmentContainerActivity activity = RouteUtil.getInstance().containerActivity;

        BaseVMFragment currentFragment = activity.getCurrentFragment();
        // With no current fragment, no observer is added, so nothing here resolves or rejects the
        // returned promise.
        if (currentFragment != null) {
            // An observer added while the page is resumed gets ON_RESUME at once; that one is skipped.
            final boolean[] firstResume = {true};
            // If the page below is RESUMED, the flag stays true and the immediate ON_RESUME is
            // swallowed; the next one, after the new page closes, resolves the promise. If it is
            // only STARTED, say, no immediate ON_RESUME arrives, so the flag is cleared and the
            // first resume counts.
            if (currentFragment.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                firstResume[0] = false;
            }

            PageLifecycleObserver observer = new PageLifecycleObserver() {
                @Override
                public void onResume(LifecycleOwner source) {
                    if (firstResume[0]) {
                        firstResume[0] = false;
                        return;
                    }

                    // The promise resolves with the extras the page below holds at that moment.
                    // The observer is then removed so later resumes do not try to settle the
                    // promise again.
                    result.resolve(currentFragment.consumeResultExtras());
                    currentFragment.removeRouteObserver();
                }

                @Override
                public void onDestroy(LifecycleOwner source) {
                    // Destroying the page below rejects the promise instead of leaving it pending.
                    result.reject("page was destroy");
                    currentFragment.removeRouteObserver();
                }
            };

            currentFragment.removeRouteObserver();
            currentFragment.addRouteObserver(observer);
            currentFragment.consumeResultExtras();
            // Links the new page back to the page below, which is how finishWithResult finds where
            // to deliver its bundle.
            fragment.setTargetFragment(currentFragment, 100001);
        }
        // The page is tagged with its enum constant name.
        activity.addFragment(fragment, pageType.name());

        result.promise();
        // The DeferredObject itself is returned as the Promise, so callers attach callbacks to it
        // directly.
        return result;
    }

    /**
     * Each constant is built by createPage, so adding one needs a matching case there.
     */
    public enum PageType {
        //物流单录入
        LOGISTICS_ORDER_ENTRY,

        LOGISTICS_ORDER_ENTRY_ADD,

        SCAN,

        FIND_ORDER_BY_GOODS,

        FIND_ORDER_BY_GOODS_SETTING,

        SELECT_SORTING_TASK,

        FIND_ORDER_BY_GOODS_BINDING_BATCH,

        FIND_ORDER_BY_GOODS_SCAN_GOODS,

        FEED_BACK
    }

    /**
     * The annotations route the ON_RESUME and ON_DESTROY lifecycle events to these two methods
     * through androidx's annotation-based observer mechanism.
     */
    public interface PageLifecycleObserver extends LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume(LifecycleOwner source);

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy(LifecycleOwner source);
    }
}
