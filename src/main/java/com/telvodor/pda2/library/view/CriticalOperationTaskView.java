/*
 * Declares the task-list screen's callbacks: the task list, the warehouse, a strategy text, and a
 * task whose fetch has finished. Two int codes are kept both as interface constants and inside
 * Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.CriticalOperationTask;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.ArrayList;

public interface CriticalOperationTaskView extends IView {
    void refreshList(ArrayList<CriticalOperationTask> list);

    void setWarehouse(Warehouse wareHouses);

    void setStrategy(String strategy);

    void getTaskFinish(CriticalOperationTask task);

    /**
     * These codes are declared twice, here and in Companion, with equal values (0x100 = 256, 0x101
     * = 257), so a change to one must be copied to the other.
     */
    int GO_DOWN_SHELF = 0x100;
    int GO_UP_SHELF = 0x101;

    Companion COMPANION = Companion.INSTANCE;



    /**
     * Holds copies of the interface codes behind a private constructor, so INSTANCE, reached
     * through COMPANION, is its only object.
     */
    final class Companion {
        public  static final int GO_DOWN_SHELF = 0x100;
        public  static final int GO_UP_SHELF = 0x101;

        private Companion() {
        }
        static final Companion INSTANCE = new Companion();
    }

}
