/*
 * Renders one goods row of an order lookup: the goods name with its spec number, the spec name,
 * and a picked/total count in green or red. Three status texts are shown or hidden according to
 * how much has been picked. The row object has no observed fields, so views change only after
 * setGoods or invalidateAll marks dirtyFlags and executeBindings runs. The picking label comes
 * from resources and is set only on a full rebind.
 */
package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.OrderFindByGoodsBaseGoods;

import app.util.DecimalMath;

public class OrderGoodsItemBinding extends BaseOrderGoodsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;
    private final TextView emptyPickedText;
    private final TextView unpickedText;
    private final TextView partialPickedText;
    private final TextView goodsNameText;
    private final TextView specNameText;
    private final TextView pickingLabelText;
    private final TextView pickedCountText;

    /**
     * Bits: 0x1 means a new goods row and 0x2 means a full rebind. Higher bits are set only on the
     * local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;

    public OrderGoodsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
        // No local fields are registered (count 0), so there is nothing to react to.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the id setGoods announces; any other id returns false.
        if (2 == variableId) {
            setGoods((OrderFindByGoodsBaseGoods) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x2, which both the 0x3 and 0x2 masks include, so every
            // view is refreshed.
            dirtyFlags = 0x2;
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
        OrderFindByGoodsBaseGoods vm = this.vm;

        String goodsTitle = null;
        String vmSpecNameToStringColonS = null;
        String pickedCount = null;
        int pickedCountColor = 0;
        boolean allPicked = false;
        boolean nonePicked = false;
        int unpickedVisibility = 0;
        int allPickedVisibility = 0;

        // Derived values are computed only when the row changed or everything is dirty; otherwise
        // they keep their defaults and are not applied.
        if ((dirtyFlags & 0x3) != 0) {
            String vmSpecNo = null;
            String vmSpecName = null;
            String vmGoodsName = null;
            String vmPickedTotal = null;
            String vmPicked = null;
            if (vm != null) {
                vmSpecNo = vm.spec_no;
                vmSpecName = vm.spec_name;
                vmGoodsName = vm.goods_name;
                vmPickedTotal = vm.goods_total;
                vmPicked = vm.goods_picked;
            }
            // String concatenation turns a missing field into the text null, so with no row set
            // the title reads null[null].
            vmSpecNameToStringColonS = "规格名：" + vmSpecName;
            String vmGoodsNameToStringS = vmGoodsName + "[";
            // Quantities are strings passed to DecimalMath.compare: against "0" for the
            // nothing-picked case and against the total for the all-picked case.
            int compareZero = DecimalMath.compare(vmPicked, "0");
            int compareTotal = DecimalMath.compare(vmPicked, vmPickedTotal);
            String vmPickedToStringSlash = vmPicked + "/";

            // The count color uses exact string equality, not DecimalMath.compare, so it is green
            // only when the picked text equals the total text. A null picked value stays red.
            boolean pickedEqualsTotal = false;
            if (vmPicked != null) {
                pickedEqualsTotal = vmPicked.equals(vmPickedTotal);
            }

            if (pickedEqualsTotal) {
                dirtyFlags |= 0x800;
            } else {
                dirtyFlags |= 0x400;
            }

            nonePicked = compareZero == 0;
            allPicked = compareTotal == 0;
            pickedCountColor = ViewDataBinding.getColorFromResource(this.pickedCountText,
                    pickedEqualsTotal ? R.color.green : R.color.red);

            if (nonePicked) {
                dirtyFlags |= 0x8;
            } else {
                dirtyFlags |= 0x4;
            }
            if ((dirtyFlags & 0x100) != 0) {
                dirtyFlags |= nonePicked ? 0x80 : 0x40;
            }
            if (allPicked) {
                dirtyFlags |= 0x20 | 0x200;
            } else {
                dirtyFlags |= 0x10 | 0x100;
            }

            goodsTitle = vmGoodsNameToStringS + vmSpecNo + "]";
            pickedCount = vmPickedToStringSlash + vmPickedTotal;
            // Example with total 5: picked 0 shows only unpickedText, picked 2 shows only
            // emptyPickedText, and picked 5 shows only partialPickedText. With picked and total
            // both 0, unpickedText and partialPickedText both show.
            unpickedVisibility = nonePicked ? View.VISIBLE : View.GONE;
            allPickedVisibility = allPicked ? View.VISIBLE : View.GONE;
        }

        // The 0x100 bit tested below is set just above whenever not everything is picked, so for a
        // dirty row the test comes down to nonePicked.
        long goodsDirty = dirtyFlags & 0x3;
        // shown only while some, but not all, of the goods are picked
        int partialVisibility = goodsDirty != 0
                ? (allPicked ? View.GONE : ((dirtyFlags & 0x100) != 0 && nonePicked ? View.GONE : View.VISIBLE))
                : View.VISIBLE;
        if (goodsDirty != 0) {
            this.emptyPickedText.setVisibility(partialVisibility);
            this.unpickedText.setVisibility(unpickedVisibility);
            this.partialPickedText.setVisibility(allPickedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.goodsNameText, goodsTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.specNameText, vmSpecNameToStringColonS);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickedCountText, pickedCount);
            this.pickedCountText.setTextColor(pickedCountColor);
        }
        // The label depends only on resources, so it is set on a full rebind alone, with an
        // opening parenthesis appended to the resource text.
        if ((dirtyFlags & 0x2) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pickingLabelText,
                    this.pickingLabelText.getResources().getString(R.string.find_order_by_goods_f_picking) + "(");
        }
    }

    /**
     * Marks 0x1, announces property 2 and schedules a rebind; the views update in the later
     * executeBindings pass.
     */
    public void setGoods(OrderFindByGoodsBaseGoods vm) {
        this.vm = vm;

        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    private OrderGoodsItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed local fields. The public constructor mapped the eight views by index, with
        // the root at 0.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyPickedText = (TextView) bindings[1];
        this.emptyPickedText.setTag(null);
        this.unpickedText = (TextView) bindings[2];
        this.unpickedText.setTag(null);
        this.partialPickedText = (TextView) bindings[3];
        this.partialPickedText.setTag(null);
        this.goodsNameText = (TextView) bindings[4];
        this.goodsNameText.setTag(null);
        this.specNameText = (TextView) bindings[5];
        this.specNameText.setTag(null);
        this.pickingLabelText = (TextView) bindings[6];
        this.pickingLabelText.setTag(null);
        this.pickedCountText = (TextView) bindings[7];
        this.pickedCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
