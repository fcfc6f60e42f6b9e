/*
 * Adapts a Fragment to IView with do-nothing defaults, so a subclass overrides only the view
 * operations it needs. toast and showLoadingView only write to the file log, getSelf and getMarks
 * return null, and the rest do nothing. toast3, getPageLifeCycle, getIdentity and the three speak
 * methods are left unimplemented, so concrete subclasses must supply them.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;

import app.log.FileLogger;

import java.util.List;

public abstract class FragmentWrapper2 extends Fragment implements IView {



    @Override
    public void goNextActivity(int type, Bundle bundle) {

    }

    @Override
    public void goFragmentSafe(int container_id, Bundle bundle) {

    }

    @Override
    public void endSelf() {

    }

    @Override
    public Context getSelf() {
        // A null context makes BasePresenter2.getString fall back to ContextHolder.
        return null;
    }

    @Override
    public void toast(String text) {
        FileLogger.logInfo("toast:"+text);
    }

    @Override
    public void toast(String text, boolean flag) {

    }

    @Override
    public void toast2(String message)  {

    }

    @Override
    public void toastCurrent(String message) {

    }

    @Override
    public void popGoodsSelectDialog(List<Goods> goodsList) {

    }

    @Override
    public void setText(int id, String text) {

    }

    @Override
    public void showView(int id, boolean show) {

    }

    @Override
    public void noCancelLoadingView(boolean b) {

    }

    @Override
    public String getMarks() {
        // BasePresenter2 uses this value as the tag for cancelling network requests, so subclasses
        // that make requests should return a real tag.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void popSelectDialog(List<?> data, String whatSelect) {

    }

    @Override
    public void popUpdateDialog(LoginBean loginBean) {

    }

    @Override
    public void playSound(int SOUND_OK) {

    }

    @Override
    public void showLoadingView(boolean show) {
        FileLogger.logInfo("showLoadingView: "+show);
    }

    @Override
    public void popConfirmDialog(int codes, String message, boolean connect) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void popConfirmDialog(int error_code, String error_message) {

    }

    @Override
    public void uploadErrorMessage(String message) {

    }
}
