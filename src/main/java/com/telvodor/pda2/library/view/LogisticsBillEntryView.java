/*
 * Declares the single call a logistics bill confirm screen implements: it receives a list of
 * Logistics entries, or of any subtype, together with a count given as a string.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Logistics;

import java.util.List;

/**
 * 快递面单录入确认
 */

public interface LogisticsBillEntryView extends IView {
    /**
     * The wildcard lets callers pass a list of any Logistics subtype, but implementers can only
     * read elements from it, not add to it.
     */
    void setLogisticsInfo(List<? extends Logistics> logisticsNoList, String num);
}
