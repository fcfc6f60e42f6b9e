/*
 * Returns the repository value stored under a fixed key, passing false as the fallback;
 * GoodsAdapter wraps INSTANCE in a lazy for its image-visibility flag.
 */
package com.telvodor.pda2.transaction.stockin.purchaseStockInByLogistics;

import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShowImageSettingProvider extends Lambda<Boolean> implements Function0<Boolean> {
	public static final ShowImageSettingProvider INSTANCE = new ShowImageSettingProvider();

	ShowImageSettingProvider() {
		super(0);
	}

	@Override
	public final Boolean invoke() {
		return GoodsDataRepository.getInstance().getObjectOr("c5", Boolean.FALSE);
	}
}
