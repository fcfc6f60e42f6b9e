/*
 * Click action for a row's image: it starts ShowImageActivity with the image URL placed in the
 * extras under the key "Url", launched from the context of the row's ivGoods view.
 */
package com.telvodor.pda2.transaction.stall.claimGoods.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.ui.activity.ShowImageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShowImageAction extends Lambda<Unit> implements Function0<Unit> {
    /**
     * Not null here, because ClaimGoodsAdapter creates this action only when the row has an image
     * URL.
     */
    final String url;
    final View itemView;

    ShowImageAction(String url, View itemView) {
        super(0);
        this.url = url;
        this.itemView = itemView;
    }

    @Override
    public Unit invoke() {
        startImageActivity();
        return Unit.INSTANCE;
    }

    public final void startImageActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("Url", this.url);
        View view = this.itemView;
        int i = ResourceIds.ivGoods;
        ImageView imageView = (ImageView) view.findViewById(i);
        Intrinsics.checkNotNullExpressionValue(imageView, "ivGoods");
        Intent intent = new Intent(imageView.getContext(), ShowImageActivity.class);
        intent.putExtras(bundle);
        ((ImageView) this.itemView.findViewById(i)).getContext().startActivity(intent);
    }
}
