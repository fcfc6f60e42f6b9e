/*
 * Adds nothing to IView; the exam screen uses only the inherited calls.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBatchExamineGoodsView extends IView {

}
