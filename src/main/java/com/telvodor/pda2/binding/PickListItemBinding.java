package com.telvodor.pda2.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;
import app.util.text.StringUtils;

/**
 * Row for an unsorted pick task. It shows unpicked orders, the pick number, the cart number and
 * the bind time; the last two follow string resource labels.
 */
public class PickListItemBinding extends PickListBaseBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView orderUnpickView;
    @NonNull
    private final TextView pickNoView;
    @NonNull
    private final TextView cartNoView;
    @NonNull
    private final TextView bindTimeView;
    /**
     * Starts with every bit set. invalidateAll sets it to 0x2, and executeBindings() resets it to 0.
     */
    private long dirtyFlags = -1L;

    public PickListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Count 5: bindings[0] is the root layout, followed by the unpick, pick number, cart
        // number and bind time views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private PickListItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderUnpickView = (TextView) bindings[1];
        this.orderUnpickView.setTag(null);
        this.pickNoView = (TextView) bindings[2];
        this.pickNoView.setTag(null);
        this.cartNoView = (TextView) bindings[3];
        this.cartNoView.setTag(null);
        this.bindTimeView = (TextView) bindings[4];
        this.bindTimeView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * @return true if the binding has any pending updates due to state changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    /**
     * Binds the current variable values to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        UnSortedTaskListResponse.PickListBean pickItem;
        // Flags are copied and cleared under the lock, so a setItem that lands after the copy
        // keeps its bit.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean bindTimeNotEmpty = false;
        @Nullable
        String pick_no;
        @Nullable
        String res_bindTimeTimeText_detailActivityFGetDateTimeColon;
        @Nullable
        String res_bindTimeCartText_bindingBatchFSortingCarColon;
        @Nullable
        String order_unpick;
        @Nullable
        String bind_time;

        pickItem = this.pickItem;
        // Mask 0b11 covers bit 0x1 from setItem and bit 0x2 from invalidateAll.
        if ((dirtyFlags & 3/*0b11*/) != 0) {
            @Nullable
            String cart_no;
            if (pickItem != null) {
                // read pickItem.cart_no
                cart_no = pickItem.cart_no;
                // read pickItem.order_unpick
                order_unpick = pickItem.order_unpick;
                // read pickItem.bind_time
                bind_time = pickItem.bind_time;
                // read pickItem.pick_no
                pick_no = pickItem.pick_no;
            } else {
                // A null item passes null to the unpick and pick number views. The cart and bind
                // time views still get their labels.
                cart_no = null;
                pick_no = null;
                order_unpick = null;
                bind_time = null;
            }

            // read (cartNoView.getResources().getString(R.string.binding_batch_f_sorting_car_colon)) + (pickItem.cart_no)
            res_bindTimeCartText_bindingBatchFSortingCarColon = cartNoView.getResources().getString(R.string.binding_batch_f_sorting_car_colon) + cart_no;
            // read pickItem.bind_time is not empty
            bindTimeNotEmpty = StringUtils.isNotEmpty(bind_time);

            if ((dirtyFlags & 3/*0b11*/) != 0) {
                dirtyFlags |= bindTimeNotEmpty ? 0x8L/*0b1000*/ : 0x4L/*0b100*/;
            }
        } else {
            res_bindTimeCartText_bindingBatchFSortingCarColon = null;
            pick_no = null;
            order_unpick = null;
            bind_time = null;
        }
        if ((dirtyFlags & 3/*0b11*/) != 0) {
            // an empty bind time is shown as ""
            String bindTimeText = !bindTimeNotEmpty ? "" : bind_time;
            // bind_time is appended only when StringUtils.isNotEmpty accepts it; otherwise the
            // label stands alone. The cart label, by contrast, appends cart_no as it is.
            res_bindTimeTimeText_detailActivityFGetDateTimeColon = bindTimeView.getResources().getString(R.string.select_sorting_task_f_get_date_time_colon) + bindTimeText;
        } else {
            res_bindTimeTimeText_detailActivityFGetDateTimeColon = null;
        }
        if ((dirtyFlags & 3/*0b11*/) != 0) {
            TextViewBindingAdapter.setText(this.orderUnpickView, order_unpick);
            TextViewBindingAdapter.setText(this.pickNoView, pick_no);
            TextViewBindingAdapter.setText(this.cartNoView, res_bindTimeCartText_bindingBatchFSortingCarColon);
            TextViewBindingAdapter.setText(this.bindTimeView, res_bindTimeTimeText_detailActivityFGetDateTimeColon);
        }
    }

    public void setItem(@Nullable UnSortedTaskListResponse.PickListBean Item) {
        // The item is stored before its bit is raised, so a pass that sees the bit also reads the
        // new item.
        this.pickItem = Item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Marks all variables as changed and schedules a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 falls inside mask 0b11, so the next pass binds all four views.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Sets a binding variable by its id.
     *
     * @param variableId id of the variable that needs to be updated.
     * @param object     new value of the variable. The type of the value should match the variable type.
     * @return true if the value is set, false if the given variableId does not match any of the variables in this
     * binding.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object object) {
        boolean variableSet;

        // Only id 2 is handled. A null value goes through the null-item path in executeBindings().
        if (2 == variableId) {
            setItem((UnSortedTaskListResponse.PickListBean) object);
            variableSet = true;
        } else
            variableSet = false;

        return variableSet;
    }
}
