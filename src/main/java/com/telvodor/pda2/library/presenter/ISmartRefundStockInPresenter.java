/*
 * Adds no members to IPresenter and serves only as a separate type.
 */
package com.telvodor.pda2.library.presenter;

public interface ISmartRefundStockInPresenter extends IPresenter {
}
