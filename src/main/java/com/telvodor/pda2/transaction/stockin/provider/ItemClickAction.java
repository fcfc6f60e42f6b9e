/*
 * Runs when a provider row is clicked: it takes the provider at the index captured when the row
 * was bound, turns it into its string form and passes that string to the listener.
 * ProviderListAdapter creates one for each bound row and registers it as that row's repeat-click
 * action.
 */
package com.telvodor.pda2.transaction.stockin.provider;

import android.view.View;

import com.telvodor.pda2.library.bean.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class ItemClickAction extends Lambda<Unit> implements Function0<Unit> {
    final Function1 listener;
    final List providers;
    final int position;

    @Override
    public Unit invoke() {
        notifyClick();
        return Unit.INSTANCE;
    }

    public final void notifyClick() {
        Function1 function1 = this.listener;
        // The listener receives the provider's toString result, not the Provider object itself.
        String provider = ((Provider) this.providers.get(this.position)).toString();
        Intrinsics.checkNotNullExpressionValue(provider, "list[position].toString()");
        function1.invoke(provider);
    }

    ItemClickAction(Function1 listener, List providers, ProviderListAdapter adapter, View itemView, int position) {
        super(0);
        this.listener = listener;
        this.providers = providers;
        this.position = position;
    }
}
