/*
 * Declares the box-by-box exam screen: hex action codes, untyped start values, a field refresh and
 * dialog popups keyed by action.
 */
package com.telvodor.pda2.library.view;

import com.telvodor.pda2.arch.mvp.current.IView;

public interface IBatchExamByBoxView extends IView {
    /**
     * The values are 3, 5, 6, 7, 9, 10, 4 and 11, so 1, 2 and 8 are left unused here.
     */
    int SKIP = 0X000003;
    int FORCE_SUBMIT = 0X000005;
    int REJECT = 0X000006;
    int FIELD2 = 0X000007;
    int UPDATE = 0X000009;
    int BACK = 0X00000A;
    int SELECT2 = 0X000004;
    int EXAM_ERROR = 0X00000B;

    void initialValue(Object... values);

    /**
     * The fieldType picks which field to update, and the values object is read according to that
     * field.
     */
    void refreshView(int fieldType, Object values);

    void popDialog(int action, Object values);
}
