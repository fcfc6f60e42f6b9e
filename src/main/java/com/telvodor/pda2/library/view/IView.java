/*
 * Behaviour that the screen contracts here all extend: sound, vibration, toast and speech
 * feedback, loading dialogs, text and visibility by view id, and navigation by position with a
 * Bundle. It also covers selection and confirmation dialogs, error upload, and access to the
 * page's Context and Lifecycle.
 */
package com.telvodor.pda2.library.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;

import java.util.List;

/**
 * 界面的公共行为
 */

public interface IView {
    void playSound(int resId);

    void vibrateAlert();

    void toast(String text);

    void toast(String text, boolean longDuration);

    void toast3(String text, int gravity);

    void toast2(String text);

    void toastCurrent(String text);

    void showLoadingView(boolean show);

    void noCancelLoadingView(boolean isNocancel);//显示 设定不可取消的提示框

    void speak(String text);

    void speakCurrent(String text);

    void reset();

    void setText(@IdRes int id, String text);

    void showView(int id, boolean isVisible);

    void goNextActivity(int position, Bundle bundle);

    void goFragmentSafe(int position, Bundle bundle);

    void endSelf();

    /**
     * content is an untyped list, so each implementation decides how its elements are shown.
     */
    void popSelectDialog(List<?> content, String title);

    void popConfirmDialog(int leftButton, String message);

    void popConfirmDialog(int leftButton, String message, boolean hasSingleButton);

    void popGoodsSelectDialog(List<Goods> items);

    void popUpdateDialog(LoginBean loginBean);

    void uploadErrorMessage(String message);

    String getMarks();

    int getIdentity();

    Lifecycle getPageLifeCycle();//直接获取当前Android页面的生命周期

    Context getSelf();
}
