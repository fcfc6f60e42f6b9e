/*
 * Lists the callbacks a presenter answers: lifecycle hooks (init, onResume, onDestroy), back
 * presses, clicks, long clicks and check changes keyed by int ids and codes, menu setup, and
 * varargs submit.
 */
package com.telvodor.pda2.library;

import android.view.Menu;

public interface MVPPresenter {

    void init();

    void initWithValue(Object... value);

    void onResume();

    boolean onBackPressed();

    void onUpdate();

    void onItemClick(int itemId, int code);

    void onItemClick(int itemId, int code, Object data);

    void submit(Object... value);

    void onClick(int btnId, Object value);

    void onLongClick(int itemId, int code);

    void onCheckedChanged(int code, boolean isChecked);

    void initMenu(Menu menu);

    void onCreateOptionsMenu();

    void onDestroy();
}
