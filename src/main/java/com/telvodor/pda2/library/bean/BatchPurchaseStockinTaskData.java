/*
 * Pairs a list of purchases with one StockinInfo, with no logic.
 */
package com.telvodor.pda2.library.bean;

import java.util.List;

public class BatchPurchaseStockinTaskData {
    public List<Purchase> mPurchaseList;
    public StockinInfo mStockinInfo;
}
