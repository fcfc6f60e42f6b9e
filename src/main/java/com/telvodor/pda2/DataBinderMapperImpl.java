/*
 * Resolves Android data binding requests for seventeen layouts of this app to their binding
 * classes. A static table turns each layout resource id into a local code from 1 to 17.
 * getDataBinder switches on that code, checks that the root view's tag names the same layout, and
 * constructs the matching binding. getLayoutId runs the other way, from such a tag string back to
 * the layout resource id, and convertBrIdToString gives the name for a binding variable id. All
 * tables are filled in static initializers and only read afterwards, and collectDependencies lists
 * one further mapper from the data binding library.
 */
package com.telvodor.pda2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.binding.LogisticsOrderEntryBinding;
import com.telvodor.pda2.binding.ScanFragmentBinding;
import com.telvodor.pda2.binding.SelectSortingTaskBinding;
import com.telvodor.pda2.binding.LogisticsOrderEntryItemBinding;
import com.telvodor.pda2.binding.GoodsInfoBinding;
import com.telvodor.pda2.binding.PickWallItemBinding;
import com.telvodor.pda2.binding.PickListItemBinding;
import com.telvodor.pda2.binding.ScanSelectGoodsBinding;
import com.telvodor.pda2.binding.ScanSelectGoodsItemBinding;
import com.telvodor.pda2.binding.OrderGoodsItemBinding;
import com.telvodor.pda2.binding.OrderInfoBinding;
import com.telvodor.pda2.binding.BindBatchBinding;
import com.telvodor.pda2.binding.PageFeedBackBinding;
import com.telvodor.pda2.binding.FindOrderByGoodsBinding;
import com.telvodor.pda2.binding.FindOrderByGoodsScanGoodsBinding;
import com.telvodor.pda2.binding.FindOrderByGoodsSettingBinding2;
import com.telvodor.pda2.binding.LogisticsOrderEntryAddBinding2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a local code from 1 to 17, with initial capacity 17 for the 17
     * entries. SparseIntArray.get returns 0 for an absent key, so 0 means "not handled here" and
     * no entry uses it.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(17);

    static {
        // Codes follow the alphabetical order of the layout names and must stay in step with the
        // case labels and tag strings of getDataBinder(View); renumbering one side alone would
        // construct the wrong binding or throw.
        layoutCodes.put(R.layout.adapter_base_scan_select_goods, 1);
        layoutCodes.put(R.layout.adapter_find_order_by_goods, 2);
        layoutCodes.put(R.layout.adapter_logistics_order_entry_add, 3);
        layoutCodes.put(R.layout.adapter_pick_wall, 4);
        layoutCodes.put(R.layout.adapter_sorting_task, 5);
        layoutCodes.put(R.layout.component_base_scan_select_goods, 6);
        layoutCodes.put(R.layout.component_order_info, 7);
        layoutCodes.put(R.layout.page_binding_batch, 8);
        layoutCodes.put(R.layout.page_feed_back, 9);
        layoutCodes.put(R.layout.page_find_order_by_goods, 10);
        layoutCodes.put(R.layout.page_find_order_by_goods_scan_goods, 11);
        layoutCodes.put(R.layout.page_find_order_by_goods_setting, 12);
        layoutCodes.put(R.layout.page_logistics_order_entry, 13);
        layoutCodes.put(R.layout.page_logistics_order_entry_add, 14);
        layoutCodes.put(R.layout.page_scan, 15);
        layoutCodes.put(R.layout.page_select_sorting_task, 16);
        layoutCodes.put(R.layout.widget_base_goods_info, 17);
    }

    /**
     * Returns a new one-element list that holds the data binding library's base adapters mapper as
     * this mapper's only dependency.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view: the layout id picks a case, and the view's tag
     * must equal "layout/<name>_0" for that same layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: R.layout.page_scan yields 15, and with tag "layout/page_scan_0" case 15 returns
        // a new ScanFragmentBinding; any layout id not in layoutCodes yields 0 and falls through
        // to return null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root has no tag is an error rather than a null result; the
            // check comes before the switch, so every case may assume a non-null tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // equals is called on the literal, so it accepts a tag object of any type; a
                    // tag of another type or another layout name fails the test.
                    if ("layout/adapter_base_scan_select_goods_0".equals(tag)) {
                        return new ScanSelectGoodsItemBinding(bindingComponent, view);
                    }
                    // A mismatched tag throws instead of returning null, and the message includes
                    // the tag that was received.
                    throw new IllegalArgumentException("The tag for adapter_base_scan_select_goods is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/adapter_find_order_by_goods_0".equals(tag)) {
                        return new OrderGoodsItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_find_order_by_goods is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/adapter_logistics_order_entry_add_0".equals(tag)) {
                        return new LogisticsOrderEntryItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_logistics_order_entry_add is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/adapter_pick_wall_0".equals(tag)) {
                        return new PickWallItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_pick_wall is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/adapter_sorting_task_0".equals(tag)) {
                        return new PickListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_sorting_task is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/component_base_scan_select_goods_0".equals(tag)) {
                        return new ScanSelectGoodsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for component_base_scan_select_goods is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/component_order_info_0".equals(tag)) {
                        return new OrderInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for component_order_info is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/page_binding_batch_0".equals(tag)) {
                        return new BindBatchBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_binding_batch is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/page_feed_back_0".equals(tag)) {
                        return new PageFeedBackBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_feed_back is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/page_find_order_by_goods_0".equals(tag)) {
                        return new FindOrderByGoodsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_find_order_by_goods is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/page_find_order_by_goods_scan_goods_0".equals(tag)) {
                        return new FindOrderByGoodsScanGoodsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_find_order_by_goods_scan_goods is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/page_find_order_by_goods_setting_0".equals(tag)) {
                        // The binding class name need not mirror the layout name, so the case
                        // label, not the name, decides which class is built.
                        return new FindOrderByGoodsSettingBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_find_order_by_goods_setting is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/page_logistics_order_entry_0".equals(tag)) {
                        return new LogisticsOrderEntryBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_logistics_order_entry is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/page_logistics_order_entry_add_0".equals(tag)) {
                        return new LogisticsOrderEntryAddBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_logistics_order_entry_add is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/page_scan_0".equals(tag)) {
                        return new ScanFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_scan is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/page_select_sorting_task_0".equals(tag)) {
                        return new SelectSortingTaskBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for page_select_sorting_task is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/widget_base_goods_info_0".equals(tag)) {
                        return new GoodsInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for widget_base_goods_info is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids absent from layoutCodes, since every known case either
        // returns or throws.
        return null;
    }

    /**
     * Multi-root variant: it returns null for a null or empty array and for an unknown layout id,
     * and for a known layout it only checks that the first view carries a tag.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutCodes.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only views[0] is inspected; the tags of the other views are not read.
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw ends here, so no binding is built from an array of views.
        return null;
    }

    /**
     * Inverse of the tag check: turns a tag string such as "layout/page_scan_0" into
     * R.layout.page_scan through InnerLayoutIdLookup.
     */
    @Override
    public int getLayoutId(String tag) {
        // 0 stands for unknown both for a null tag and for a tag missing from the map, so callers
        // always get a plain int.
        if (tag == null) return 0;
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null test guards the unboxing; without it an unknown tag would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the name for a variable id, for example 19 gives "viewModel"; ids that have no
     * entry, such as 3, give null from SparseArray.get.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Names of the binding variable ids that the binding classes' setVariable accepts.
     */
    private static class InnerBrLookup {
        /**
         * Capacity 5 matches the five entries; the ids are sparse (0, 1, 2, 5, 19), and
         * SparseArray stores only those keys.
         */
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(5);

        static {
            // Id 0, named "_all", is the key the data binding library uses to stand for every
            // variable at once.
            sKeys.put(0, "_all");
            sKeys.put(1, "goodsInfo");
            sKeys.put(2, "item");
            sKeys.put(5, "index");
            sKeys.put(19, "viewModel");
        }
    }

    /**
     * Tag-to-layout table read by getLayoutId. Its keys are the same strings that
     * getDataBinder(View) compares tags against, so adding a layout means updating this map,
     * layoutCodes and the switch together.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

        static {
            sKeys.put("layout/adapter_base_scan_select_goods_0", R.layout.adapter_base_scan_select_goods);
            sKeys.put("layout/adapter_find_order_by_goods_0", R.layout.adapter_find_order_by_goods);
            sKeys.put("layout/adapter_logistics_order_entry_add_0", R.layout.adapter_logistics_order_entry_add);
            sKeys.put("layout/adapter_pick_wall_0", R.layout.adapter_pick_wall);
            sKeys.put("layout/adapter_sorting_task_0", R.layout.adapter_sorting_task);
            sKeys.put("layout/component_base_scan_select_goods_0", R.layout.component_base_scan_select_goods);
            sKeys.put("layout/component_order_info_0", R.layout.component_order_info);
            sKeys.put("layout/page_binding_batch_0", R.layout.page_binding_batch);
            sKeys.put("layout/page_feed_back_0", R.layout.page_feed_back);
            sKeys.put("layout/page_find_order_by_goods_0", R.layout.page_find_order_by_goods);
            sKeys.put("layout/page_find_order_by_goods_scan_goods_0", R.layout.page_find_order_by_goods_scan_goods);
            sKeys.put("layout/page_find_order_by_goods_setting_0", R.layout.page_find_order_by_goods_setting);
            sKeys.put("layout/page_logistics_order_entry_0", R.layout.page_logistics_order_entry);
            sKeys.put("layout/page_logistics_order_entry_add_0", R.layout.page_logistics_order_entry_add);
            sKeys.put("layout/page_scan_0", R.layout.page_scan);
            sKeys.put("layout/page_select_sorting_task_0", R.layout.page_select_sorting_task);
            sKeys.put("layout/widget_base_goods_info_0", R.layout.widget_base_goods_info);
        }
    }
}
