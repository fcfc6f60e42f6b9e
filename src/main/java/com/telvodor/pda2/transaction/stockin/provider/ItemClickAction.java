package com.telvodor.pda2.transaction.stockin.provider;

import android.view.View;

import com.telvodor.pda2.library.bean.Provider;

import i.Unit;
import i.q.a.Function0;
import i.q.a.Function1;
import i.q.b.Intrinsics;
import i.q.b.Lambda;

import java.util.List;

/**
 * Click action for one provider row. It passes the provider's toString text to the listener.
 */
final class ItemClickAction extends Lambda implements Function0<Unit> {
    final Function1 listener;
    final List providers;
    final int position;

    @Override
    public Object a() {
        notifyClick();
        return Unit.a;
    }

    public final void notifyClick() {
        Function1 function1 = this.listener;
        // Reads the list captured at bind time, so the position must still be valid in that list
        // when the click fires.
        String provider = ((Provider) this.providers.get(this.position)).toString();
        Intrinsics.b(provider, "list[position].toString()");
        function1.d(provider);
    }

    ItemClickAction(Function1 listener, List providers, ProviderListAdapter adapter, View itemView, int position) {
        super(0);
        this.listener = listener;
        this.providers = providers;
        this.position = position;
    }
}
