/*
 * Calls a view makes into its presenter: lifecycle hooks, click, check, item and long-click events
 * keyed by int ids, menu setup, and initWithValue and submit with free-form arguments.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.view.Menu;

public interface MVPPresenter {
    void init();

    void initMenu(Menu menu);

    void initWithValue(Object... objArr);

    boolean onBackPressed();

    void onCheckedChanged(int i, boolean z);

    void onClick(int i, Object obj);

    void onCreateOptionsMenu();

    void onDestroy();

    void onItemClick(int i, int i2);

    void onItemClick(int i, int i2, Object obj);

    void onLongClick(int i, int i2);

    void onResume();

    void onUpdate();

    void submit(Object... objArr);
}
