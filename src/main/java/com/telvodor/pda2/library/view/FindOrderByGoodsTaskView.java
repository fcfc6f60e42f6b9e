/*
 * Declares the task search screen's callbacks: the unsorted pick list, hiding the keyboard, and
 * setting and reading back the search text.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.UnSortedTaskListResponse;

import java.util.List;

public interface FindOrderByGoodsTaskView extends IView {

    void refreshList(List<UnSortedTaskListResponse.PickListBean> ret);

    void hintKeyboard();

    void setSearchContent(String content);

    /**
     * The only getter here; callers read the search text from the screen itself.
     */
    String getSearchContent();
}
