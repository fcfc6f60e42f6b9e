/*
 * Contract that holds only constants: four codes from 0 to 3, with 1 << 1 giving 2 for EXECUTE.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IStallPickingView extends IView {

    int SETTING = 0x00000000;
    int SELECT_BILL = 1;
    int EXECUTE = 1 << 1;
    int TASK = 3;
}
