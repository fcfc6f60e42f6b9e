/*
 * One callback that fills the transfer in-and-out settings with a type plus the source and
 * destination position, position code and warehouse strings.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface ITransferInAndOutSettingView extends IView {

    void initSetting(int type,String src_position,String src_position_code,String src_warehouse,
                     String dst_position,String dst_position_code,String dst_warehouse);
}
