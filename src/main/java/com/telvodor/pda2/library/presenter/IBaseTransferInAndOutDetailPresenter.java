/*
 * Presenter contract to load a transfer bill detail, search bills, and turn TransferDetailInfo
 * rows into Goods for display. TRANSFER_IN is 1.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.TransferDetailInfo;

import java.util.ArrayList;

public interface IBaseTransferInAndOutDetailPresenter extends IPresenter {
    int TRANSFER_IN   = 1;
    void getTransferBillDetail();
    void searchBill();

    ArrayList<Goods> getGoodsList(final ArrayList<TransferDetailInfo> details);
}
