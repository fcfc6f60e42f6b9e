/*
 * Builds the dialog setup that OrderFindCallback passes to alertNotice. When invoked with the
 * builder, it adds a positive button labelled with the p_ok string, fetched through the callback's
 * presenter, and uses the shared DismissDialogListener instance as the click listener. It returns
 * Unit, so its only effect is on the builder.
 */
package com.telvodor.pda2.transaction.order.findOrderByGoods.scanGoods;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class OkButtonConfigurer extends Lambda<Unit> implements Function1<AlertDialog.Builder, Unit> {
    final OrderFindCallback callback;

    OkButtonConfigurer(OrderFindCallback callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public Unit invoke(AlertDialog.Builder builder) {
        configureDialog(builder);
        return Unit.INSTANCE;
    }

    public final void configureDialog(AlertDialog.Builder $receiver) {
        $receiver.setPositiveButton(callback.outer.getString(R.string.p_ok), DismissDialogListener.INSTANCE);
    }
}
