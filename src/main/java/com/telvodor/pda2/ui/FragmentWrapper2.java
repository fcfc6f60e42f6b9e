/*
 * Default no-op implementations of IView for fragments. The defaults that are not empty are these:
 * showLoadingView and toast(String) only write to the log, and getMarks and getSelf return null,
 * so callers of a subclass that does not override them must handle null.
 */
package com.telvodor.pda2.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.view.IView;

import java.util.List;

/**
 * Fragment支持类，由于View接口有太多，这个类提供了默认实现，无需在每个类里面都实现一遍
 * 只需重写所感兴趣的方法即可
 */
public abstract class FragmentWrapper2 extends Fragment implements IView {


    /**
     * Only logs the flag; nothing is shown on screen.
     */
    @Override
    public void showLoadingView(boolean loading) {
        Logger.log("showLoadingView: " + loading);
    }


    @Override
    public void toast(String message) {
        Logger.log("toast:" + message);
    }

    @Override
    public void toast(String message, boolean isSpeak) {

    }

    @Override
    public void toast2(String message) {

    }

    @Override
    public void toastCurrent(String message) {

    }

    @Override
    public void uploadErrorMessage(String msg) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void playSound(int soundId) {

    }

    @Override
    public void popConfirmDialog(int id, String title, boolean cancelable) {

    }

    @Override
    public void popConfirmDialog(int id, String title) {

    }

    @Override
    public void popGoodsSelectDialog(List<Goods> goods) {

    }


    @Override
    public void popSelectDialog(List<?> list, String title) {

    }

    @Override
    public void showView(int id, boolean show) {

    }

    /**
     * Returns null, so a page relying on this default has no tag or back-stack name for fragment
     * transactions.
     */
    @Override
    public String getMarks() {
        return null;
    }

    /**
     * Returns null here. Subclasses that build dialogs from this context must override it, as
     * BaseFragment2 does with getActivity().
     */
    @Override
    public Context getSelf() {
        return null;
    }

    /**
     * Navigation does nothing unless it is overridden.
     */
    @Override
    public void goFragmentSafe(int viewId, Bundle bundle) {

    }

    @Override
    public void endSelf() {

    }

    @Override
    public void popUpdateDialog(LoginBean loginBean) {

    }

    @Override
    public void noCancelLoadingView(boolean loading) {

    }

    @Override
    public void goNextActivity(int id, Bundle params) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setText(int id, String text) {

    }
}
