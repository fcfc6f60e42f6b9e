package com.qw.curtain.lib;

import android.view.View;

/**
 * Stand-in for the Curtain guide library (com.qw:curtain, not served by Maven Central): the
 * showing guide, as its callback sees it.
 */
public interface IGuide {

    <T extends View> T findViewByIdInTopView(int id);

    void dismissGuide();
}
