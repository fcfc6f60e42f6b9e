/*
 * Supplies, as a no-argument function, whether a fixed ERP right is enabled for the app context;
 * GoodsAdapter wraps INSTANCE in a lazy, so the check runs once per adapter.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import com.telvodor.pda2.APP;
import com.telvodor.pda2.prefs.ErpSettings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PriceVisibilityProvider extends Lambda<Boolean> implements Function0<Boolean> {
	public static final PriceVisibilityProvider INSTANCE = new PriceVisibilityProvider();

	PriceVisibilityProvider() {
		super(0);
	}

	@Override
	public Boolean invoke() {
		return isPriceVisible();
	}

	public final boolean isPriceVisible() {
		return ErpSettings.isRightEnabled(APP.getAppContext(), "12");
	}
}
