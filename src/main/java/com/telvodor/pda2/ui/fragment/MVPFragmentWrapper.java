/*
 * Gives every MVPView method a do-nothing body, so a page class only overrides the view calls it
 * actually supports. The methods that return a value give back null.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.Context;
import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.MVPView;
import com.telvodor.pda2.library.bean.LoginBean;

/**
 * Calls that no subclass overrides are silently dropped; for example, a presenter calling toast on
 * a page that does not implement it shows nothing.
 */
public abstract class MVPFragmentWrapper extends Fragment implements MVPView {
    @Override
    public Context getSelf() {
        return null;
    }

    @Override
    public void endSelf() {

    }

    @Override
    public void goFragmentSafe(int action, Object... params) {

    }

    @Override
    public void initialValue(Object... params) {

    }

    @Override
    public void setListData(Object data) {

    }

    @Override
    public void refreshList(Object data) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void showWaitingDialog() {

    }

    @Override
    public void hideWaitingDialog() {

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void toast2(String msg) {

    }

    @Override
    public void toast3(String msg, int soundType) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void toast(String msg, boolean success) {

    }

    @Override
    public void setText(int id, String text) {

    }

    @Override
    public void playSound(int resId) {

    }

    @Override
    public void speak(String text) {

    }

    @Override
    public void refreshView(int type, Object params) {

    }

    @Override
    public void popDialog(int what, Object params) {

    }

    @Override
    public void setError(int id, String text) {

    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void goActivity(int action, Object params) {

    }

    @Override
    public void setMenuData(Menu menu, Object... params) {

    }

    @Override
    public void setMenuData(Object... params) {

    }

    @Override
    public void popUpdateDialog(LoginBean loginBean) {

    }


    /**
     * Returns null here; BaseFragment overrides this and getMarks with real values.
     */
    @Override
    public Lifecycle getPageLifeCycle() {
        return null;
    }

    @Override
    public String getMarks() {
        return null;
    }
}
