/*
 * Operations a presenter may call on its screen: navigation, toasts, dialogs, loading indicators,
 * sounds and speech. The view also supplies the context, lifecycle, identity and marks that the
 * presenter needs for strings, requests and permissions.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;

import java.util.List;

/**
 * 基础IView接口，包括了一些常用的接口
 */
public interface IView {

    /**
     * 执行普通跳转
     * @param type      要跳转的目标类型
     */
    void goNextActivity(int type, Bundle bundle);

    void goFragmentSafe(int containerId, Bundle bundle);

    /**
     * 结束自身Activity或者Fragment，并回传相应的数据
     */
    void endSelf();

    /**
     * 获得执行类的上下文
     *
     * @return android.content.Context
     */
    Context getSelf();

    /**
     * 弹出吐司，信息为（message）
     */
    void toast(String message);

    void toast(String message, boolean flag);

    void toast3(String message, int duration);

    void toast2(String message);

    void toastCurrent(String message);

    void popGoodsSelectDialog(List<Goods> goodsList);

    void setText(int id, String text);

    void showView(int id, boolean show);

    void noCancelLoadingView(boolean cancle);

    /**
     * 获得用于网络请求标记的身份
     *
     * @return 返回用于网络请求标记的身份
     */
    String getMarks();

    /**
     * 传入对应数据源，显示选单选项弹出框，并回调处理函数
     *
     * @param data        数据源
     * @param whatSelect  下标题的内容
     */
    void popSelectDialog(List<?> data, String whatSelect);

    /**
     * 弹出更新对话框
     */
    void popUpdateDialog(LoginBean data);

    /**
     * 播放提示音
     * @param type    提示音的类型
     */
    void playSound(int type);

    /**
     * PresenterCallback hides the loading view before it reports an error.
     */
    void showLoadingView(boolean show);

    /**
     * 弹出确认对话框
     * @param codes     问题代码，
     * @param message   显示信息
     */
    void popConfirmDialog(int codes, String message, boolean connect);

    /**
     * BasePresenter2 uses this form for error code -10.
     */
    void popConfirmDialog(int code, String message);

    void vibrateAlert();

    void reset();

    void uploadErrorMessage(String s);

    /**
     * BasePresenter2 attaches this lifecycle to each PresenterCallback it creates.
     */
    Lifecycle getPageLifeCycle();

    /**
     * Key passed to RightsPermissionMapper to pick this screen's permission entry.
     */
    int getIdentity();

    void speak(String s);

    void speakCurrent(String s);

    void speakUnlimitedLength(String s);

}
