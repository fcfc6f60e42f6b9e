/*
 * Declares a view contract with one int code and a call that fills selection spinners from task,
 * warehouse and string lists plus one warehouse.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.List;

public interface IGoodsCountStepView extends IView {
    /** 下一步*/
    int GONEXT = 0;
    void initializationSpinner(List<Task> taskList, List<Warehouse> warehouseList,
                               List<String> stringList, Warehouse warehouse);
}
