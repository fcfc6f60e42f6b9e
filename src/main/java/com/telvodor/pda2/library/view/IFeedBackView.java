package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

/**
 * Adds no members to IView, so any IView implementation also satisfies this interface.
 */
public interface IFeedBackView extends IView {
}
