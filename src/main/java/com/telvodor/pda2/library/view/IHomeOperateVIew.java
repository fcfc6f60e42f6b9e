/*
 * Marker contract: it adds nothing to IView, so any IView implementation satisfies it.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IHomeOperateVIew extends IView {
}
