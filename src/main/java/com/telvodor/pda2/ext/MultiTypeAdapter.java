/*
 * Base RecyclerView adapter for lists with several row layouts. Subclasses map each position to a
 * view type and each view type to a layout id, and onCreateViewHolder inflates the matching layout
 * into a plain holder. The item list and a position callback are stored here for subclasses, which
 * bind the rows themselves.
 */
package com.telvodor.pda2.ext;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

public abstract class MultiTypeAdapter<T> extends RecyclerView.Adapter<MultiTypeAdapter.ViewHolder> {
    private List<T> mItems;

    /**
     * Null until setPositionListener is called; subclasses read it through getPositionListener.
     */
    private Function1<? super Integer, Unit> mPositionListener;

    protected final List<T> getItemsInternal() {
        return mItems;
    }

    public final List<T> getItems() {
        return mItems;
    }

    public abstract int resolveViewType(int position);

    public abstract Map<Integer, Integer> getLayoutMap();

    protected final Function1<Integer, Unit> getPositionListener() {
        return (Function1<Integer, Unit>) mPositionListener;
    }

    @Override
    public MultiTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Map<Integer, Integer> layoutMap = getLayoutMap();
        // A null or empty map, or a view type that has no entry in it, fails at inflation time
        // with a checked Exception that is rethrown unchecked.
        if (layoutMap == null || layoutMap.isEmpty()) {
            throw sneakyThrow(new Exception("getMultiTypeLayout() 不能为NullOrEmpty"));
        } else {
            Integer layoutId = getLayoutMap().get(viewType);
            if (layoutId == null) {
                throw sneakyThrow(new Exception("getMultiTypeLayout() 中没有此类型的条目"));
            } else {
                View view = LayoutInflater.from
                        (parent.getContext()).inflate(layoutId, parent, false);
                return new ViewHolder(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }
    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    public final void setItems(List<T> items) {
        // The list is kept by reference, so later changes made to it need their own notify call.
        mItems = items;
        notifyDataSetChanged();
    }

    public final void setPositionListener(Function1<? super Integer, Unit> listener) {
        mPositionListener = listener;
    }

    // Throws a checked exception from a method that does not declare it
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
        // The cast to E is erased at run time, so the original exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (E) throwable;
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
