/*
 * Contract for submitting a count step with its number, id, choice, remark and warehouse, plus a
 * spinner selection hook.
 */
package com.telvodor.pda2.library.presenter;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.library.bean.Warehouse;

public interface IGoodsCountStepPresenter extends IPresenter{

    /**
     * The seven key constants hold distinct one-letter strings, so they can share one Bundle
     * without colliding.
     */
    String COUNT_NAME = "a";
    String COUNT_ID = "b";
    String COUNT_DATA = "c";
    String COUNT_NO = "d";
    String COUNT_TYPE = "e";  //盘点单类型
    String REMARK = "f";
    String WAREHOUSE ="g";  //仓库

    void submit(int countNo, int countId, int chooseCount, String remark, Warehouse warehouse);

    void onSpinnerItemClick(int index);


}
