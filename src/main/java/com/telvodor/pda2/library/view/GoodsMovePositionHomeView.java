/*
 * Declares the move-position home screen. It takes the task list and a warehouse list with the
 * index to select, and returns the selected warehouse when asked. Three int codes (256 to 258) and
 * two string keys are kept both here and in Companion.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.MovePositionTask;
import com.telvodor.pda2.library.bean.Warehouse;

import java.util.ArrayList;
import java.util.List;

public interface GoodsMovePositionHomeView extends IView {

    void refreshTaskList(ArrayList<MovePositionTask> movePositionTaskList);

    /**
     * The index says which of the given warehouses the screen starts on.
     */
    void setWarehouseWithIndex(List<? extends Warehouse> warehouses, int index);


    /**
     * Callers read the chosen warehouse back from the screen instead of keeping their own copy.
     */
    Warehouse getSelectWarehouse();

    /**
     * Any change here needs the same change in Companion.
     */
    int EXECUTE_TASK = 0x100;
    int QUERY_DETAIL = 0x101;
    int MOVE_DOWN = 0x102;

    String MATCH_RETURN_ORDER = "matchReturnOrder";
    String CLEAR_EMPTY_POSITION = "clearEmptyPosition";

    Companion COMPANION = Companion.INSTANCE;



    /**
     * Copies of the interface constants; the private constructor leaves INSTANCE as the only
     * object.
     */
    final class Companion {
        public  static final int EXECUTE_TASK = 0x100;
        public  static final int QUERY_DETAIL = 0x101;
        public  static final int MOVE_DOWN = 0x102;
        public  static final String MATCH_RETURN_ORDER = "matchReturnOrder";
        public  static final String CLEAR_EMPTY_POSITION = "clearEmptyPosition";

        private Companion() {
        }
        static final Companion INSTANCE = new Companion();
    }

}
