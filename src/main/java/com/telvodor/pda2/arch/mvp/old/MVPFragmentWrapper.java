/*
 * Fragment base that meets MVPView with empty bodies: each void method does nothing and getSelf,
 * getPageLifeCycle and getMarks return null, so subclasses override only the calls their screen
 * uses.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.content.Context;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.LoginBean;

public abstract class MVPFragmentWrapper extends Fragment implements MVPView {
    /**
     * A null context makes BasePresenter.getString fall back to ContextHolder.
     */
    public Context getSelf() {
        return null;
    }

    public void toast(String str) {
    }

    public void setMenuData(Object... objArr) {
    }

    public void hideWaitingDialog() {
    }

    /**
     * Each BasePresenter.Result passes this value to setLifecycle, so callbacks created for such a
     * fragment get a null lifecycle unless this is overridden.
     */
    public Lifecycle getPageLifeCycle() {
        return null;
    }

    public void setText(int i, String str) {
    }

    public void popDialog(int i, Object obj) {
    }

    public void refreshList(Object obj) {
    }

    public void setError(int i, String str) {
    }

    public void reset() {
    }

    public void setListData(Object obj) {
    }

    public void showWaitingDialog() {
    }

    public void goActivity(int i, Object obj) {
    }

    public void initialValue(Object... objArr) {
    }

    public void refreshMenu() {
    }

    public void toast2(String str) {
    }

    public void goFragmentSafe(int i, Object... objArr) {
    }

    /**
     * This value tags every Result callback through getInvoker and is what NetDelegate.cancel
     * receives, so overriding it changes which requests a cancel reaches.
     */
    public String getMarks() {
        return null;
    }

    public void refreshView(int i, Object obj) {
    }

    public void endSelf() {
    }

    public void playSound(int i) {
    }

    public void setMenuData(Menu menu, Object... objArr) {
    }

    public void popUpdateDialog(LoginBean loginBean) {
    }

    public void speak(String str) {
    }

    public void toast(String str, boolean z) {
    }

    public void toast3(String str, int i) {
    }

    public void vibrateAlert() {
    }
}
