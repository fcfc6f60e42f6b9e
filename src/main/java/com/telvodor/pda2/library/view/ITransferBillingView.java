/*
 * Contract for transfer billing: three fragment codes from 1 to 3, a reset, and untyped initial
 * values.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ITransferBillingView extends IView {
  int FRAGMENT_POSITION = 0x00000001;
  int FRAGMENT_SPEC     = 0x00000002;
  int FRAGMENT_DETAIL   = 0x00000003;

  void resetView();
  void initWithValue(Object... values);

}
