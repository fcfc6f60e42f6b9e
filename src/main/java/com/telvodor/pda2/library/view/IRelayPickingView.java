/*
 * Contract that adds only two int codes, MESSAGE 1 and EDIT_TEXT 2, to IView.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IRelayPickingView extends IView {
    int MESSAGE = 1;
    int EDIT_TEXT = 2;
}
