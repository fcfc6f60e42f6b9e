/*
 * Gives an activity a complete IView implementation in which every method is a no-op: the void
 * methods do nothing, getIdentity returns 0, and getSelf, getPageLifeCycle and getMarks return
 * null. Subclasses override only the methods they need, and any method left as it is here has no
 * effect when called.
 */
package com.telvodor.pda2.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.library.view.IView;

import java.util.List;

public class ActivityWrapper2 extends AppCompatActivity implements IView {

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public Context getSelf() {
        // Returns null unless a subclass overrides it, so any caller that uses this as a Context
        // depends on an overriding class.
        return null;
    }

    @Override
    public void endSelf() {

    }

    @Override
    public Lifecycle getPageLifeCycle() {
        // Null here; BaseActivity2 replaces this with the activity's own Lifecycle.
        return null;
    }

    @Override
    public void goNextActivity(int viewId, Bundle args) {

    }

    @Override
    public void goFragmentSafe(int id, Bundle args) {

    }

    @Override
    public void uploadErrorMessage(String error) {

    }

    @Override
    public void showView(int id, boolean visible) {

    }

    @Override
    public void setText(int id, String text) {

    }

    @Override
    public void showLoadingView(boolean visible) {

    }

    @Override
    public void noCancelLoadingView(boolean visible) {

    }

    @Override
    public void toast(String message) {

    }

    @Override
    public void toast(String message, boolean flag) {

    }

    @Override
    public void speak(String message) {

    }

    @Override
    public void toast3(String message,int time) {

    }

    @Override
    public void toast2(String message) {

    }

    @Override
    public void toastCurrent(String message) {

    }

    @Override
    public void speakCurrent(String message) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void playSound(int id) {

    }

    @Override
    public void popConfirmDialog(int code, String message) {

    }

    @Override
    public void popConfirmDialog(int code, String message, boolean noCancel) {

    }

    @Override
    public void popUpdateDialog(LoginBean bean) {

    }

    @Override
    public void popSelectDialog(List<?> list, String mode) {

    }

    @Override
    public void popGoodsSelectDialog(List<Goods> list) {

    }

    @Override
    public void reset() {

    }

    @Override
    public String getMarks() {
        // Null unless overridden; BaseActivity2 returns the activity title instead.
        return null;
    }
}
