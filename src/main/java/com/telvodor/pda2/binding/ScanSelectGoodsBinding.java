/*
 * Binds a goods list to a VMBaseScanSelectGoods: executeBindings reads the view model's state and
 * passes its goodsList, the row layout, the item click listener and the view model to
 * DataBindingAdapter.bind for the RecyclerView. Row taps come back through handleItemClick and
 * select the goods at that position. The state is read with getState and not observed, so the list
 * is bound again only after setViewModel (0x1) or invalidateAll (0x2).
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvvm.ComponentViewModel;
import com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters;
import com.telvodor.pda2.listener.ItemClickBinder;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.VMBaseScanSelectGoods;
import com.telvodor.pda2.ui.widget.DataBindingAdapter;

import java.util.List;

public class ScanSelectGoodsBinding extends ScanSelectGoodsBaseBinding implements ItemClickBinder.ItemClickHandler {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views with IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Built with id 1; handleItemClick ignores the id and uses only the position.
     */
    private final ViewBindingAdapters.ItemClickListener mCallback;
    private long mDirtyFlags = -1;

    static {
        // The title view is found by its id and placed at index 2 of the bindings array. Indices 0
        // and 1 are located by their binding tags, so only those two get setTag(null) in the
        // constructor.
        sViewsWithIds.put(R.id.tv_title, 2);
    }

    public ScanSelectGoodsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 19 is accepted, and it goes to setViewModel; other ids return false.
        boolean variableSet = true;
        if (19 == variableId) {
            setViewModel((VMBaseScanSelectGoods) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        // Assigns 0x2, which passes the 0x3 test, so the list is bound again.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public void setViewModel(VMBaseScanSelectGoods ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // callback impls
    @Override
    public final void handleItemClick(int viewId, int position) {
        // The position comes straight from the click; with no view model set, the tap is ignored.
        VMBaseScanSelectGoods vM = ScanSelectGoodsBinding.this.viewModel;
        // vM != null
        boolean vMJavaLangObjectNull = (vM) != (null);
        if (vMJavaLangObjectNull) {
            vM.selectGoodsAt(position);
        }
    }

    @Override
    protected void executeBindings() {
        List<Goods> cbsGoodsList = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ComponentViewModel vM = viewModel;
        VMBaseScanSelectGoods.ScanSelectState vMState = null;
        // (dirtyFlags & 0x3L) != 0
        boolean dirtyFlagsAndlong3Notequal00 = false;
        dirtyFlagsAndlong3Notequal00 = (dirtyFlags & 0x3L) != 0;
        // A null view model or state leaves the list null, and bind is still called with that null
        // list.
        if (dirtyFlagsAndlong3Notequal00) {
            // vM != null
            boolean vMJavaLangObjectNull = (vM) != (null);
            if (vMJavaLangObjectNull) {
                // read vM.getState()
                vMState = ((VMBaseScanSelectGoods.ScanSelectState) vM.getState());
            }
            // if (vMState != null)
            boolean vMStateJavaLangObjectNull = (vMState) != (null);
            if (vMStateJavaLangObjectNull) {
                // read vM.getState().goodsList
                cbsGoodsList = vMState.goodsList;
            }
        }
        if (dirtyFlagsAndlong3Notequal00) {
            DataBindingAdapter.bind(this.goodsList, R.layout.adapter_base_scan_select_goods, cbsGoodsList, mCallback, null, vM);
        }
    }

    private ScanSelectGoodsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0. Indices 0, 1 and 2 are the container, the RecyclerView and the
        // title handed to the base class.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (RecyclerView) bindings[1], (TextView) bindings[2]);
        this.container.setTag(null);
        this.goodsList.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ItemClickBinder(this, 1);
        // Stays last so the first pass sees the listener assigned and binds the list.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
