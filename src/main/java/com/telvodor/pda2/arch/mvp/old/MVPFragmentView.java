/*
 * Callback contract for a fragment page: key and back events, refresh, saved-state restore and
 * access to its Fragment.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface MVPFragmentView {
    void onKeyUp(int keyCode);
    void onUpdate();
    void restoreState(Bundle savedInstance);
    Fragment getFragment();     //获取fragment对象

    boolean onBackPressed();
    String getMarks();

}
