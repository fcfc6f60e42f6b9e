/*
 * Renders one goods row in a scan-and-select list from two variables. The Goods row supplies the
 * image URL. The VMBaseScanSelectGoods view model supplies the row text through getGoodsMessage,
 * and its state's multiSelect flag decides whether the image shows. Neither variable is observed,
 * so the row changes only when a setter or invalidateAll marks dirtyFlags; executeBindings then
 * updates just the views those bits affect.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.ui.page.component.component_base_scan_select_goods.VMBaseScanSelectGoods;

public class ScanSelectGoodsItemBinding extends BaseScanSelectGoodsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout layout;
    private final ImageView imageView;
    private final TextView nameText;

    /**
     * Bits: 0x1 means the view model was set, 0x2 means the goods row was set, and 0x4 means a
     * full rebind. Bits 0x8 and 0x10 appear only on the local copy in executeBindings.
     */
    private long dirtyFlags = -1L;

    public ScanSelectGoodsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Accepts both variables: 19 for the view model and 2 for the goods row, the ids each
        // setter announces.
        if (19 == variableId) {
            setViewModel((VMBaseScanSelectGoods) variable);
        } else if (2 == variableId) {
            setGoods((Goods) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in every mask used by executeBindings (0x7, 0x6 and 0x5), so all three views
            // are refreshed.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String vmGoodsMessageGoods0 = null;
        boolean multiSelect = false;
        int vmIsMultiSelectToIntVisibleGone = 0;
        String goodsImgUrl = null;
        VMBaseScanSelectGoods vm = this.vm;
        Goods goods = this.goods;

        if ((dirtyFlags & 0x7) != 0) {
            // multiSelect is read once from getState at bind time. The state is not observed, so a
            // later change to it shows only after the view model is set again or the binding is
            // invalidated.
            if ((dirtyFlags & 0x5) != 0) {
                if (vm != null) {
                    VMBaseScanSelectGoods.ScanSelectState scanSelectState = vm.getState();
                    if (scanSelectState != null) {
                        multiSelect = scanSelectState.multiSelect;
                    }
                }
                if ((dirtyFlags & 0x5) != 0) {
                    if (multiSelect) {
                        dirtyFlags |= 0x10;
                    } else {
                        dirtyFlags |= 0x8;
                    }
                }
                vmIsMultiSelectToIntVisibleGone = multiSelect ? View.VISIBLE : View.GONE;
            }

            if (vm != null) {
                // The message depends on both variables, so it is rebuilt on any bit; goods may be
                // passed as null when only the view model was set.
                vmGoodsMessageGoods0 = vm.getGoodsMessage(goods);
            }

            if ((dirtyFlags & 0x6) != 0) {
                if (goods != null) {
                    goodsImgUrl = goods.img_url;
                }
            }
        }
        // The image is reloaded only when the goods row changes or on a full rebind, with a null
        // URL when goods is null.
        if ((dirtyFlags & 0x6) != 0) {
            com.telvodor.pda2.arch.mvvm.binding.ViewBindingAdapters.loadImage(this.imageView, goodsImgUrl);
        }
        if ((dirtyFlags & 0x5) != 0) {
            this.imageView.setVisibility(vmIsMultiSelectToIntVisibleGone);
        }
        if ((dirtyFlags & 0x7) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, vmGoodsMessageGoods0);
        }
    }

    public void setViewModel(VMBaseScanSelectGoods vm) {
        this.vm = vm;

        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    private ScanSelectGoodsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.layout = (LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks 0x2, announces property 2 and schedules a rebind; the text and image refresh, but the
     * image visibility does not.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;

        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
}
