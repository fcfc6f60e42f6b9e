/*
 * Adapts IView to an AppCompatActivity by giving each of its methods a body that does nothing or
 * returns a default: null for the lifecycle, marks and context, and 0 for the identity. Subclasses
 * such as BaseActivity2 extend it and override only the callbacks they need, so any call a
 * subclass leaves alone is silently ignored.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;

import java.util.List;

public class ActivityWrapper2 extends AppCompatActivity implements IView {
    @Override
    public void noCancelLoadingView(boolean show) {

    }

    @Override
    public void toastCurrent(String text) {

    }

    @Override
    public void speakCurrent(String text) {

    }

    /**
     * Returns null until overridden, so callers that observe the page lifecycle through this
     * method need a subclass that supplies one; BaseActivity2 returns the activity's own
     * lifecycle.
     */
    @Override
    public Lifecycle getPageLifeCycle() {
        return null;
    }

    @Override
    public String getMarks() {
        return null;
    }

    @Override
    public void endSelf() {

    }

    @Override
    public void setText(int resId, String text) {

    }

    @Override
    public void goNextActivity(int requestCode, Bundle bundle) {

    }

    @Override
    public void showView(int resId, boolean show) {

    }

    @Override
    public void goFragmentSafe(int id, Bundle bundle) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void playSound(int prompt) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void popSelectDialog(List<?> list, String s) {

    }

    @Override
    public void popConfirmDialog(int requestCode, String message) {

    }

    /**
     * The boolean overload is implemented in BaseActivity2, where it decides whether the dialog
     * can be cancelled.
     */
    @Override
    public void popConfirmDialog(int requestCode, String message, boolean requestRefresh) {

    }

    @Override
    public void popGoodsSelectDialog(List<Goods> results) {

    }

    @Override
    public void popUpdateDialog(LoginBean data) {

    }

    @Override
    public void showLoadingView(boolean show) {

    }

    /**
     * Default identity of 0 for any subclass that does not override it.
     */
    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public Context getSelf() {
        return null;
    }

    @Override
    public void uploadErrorMessage(String log) {

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void speak(String text) {

    }

    @Override
    public void toast2(String errMsg) {

    }

    @Override
    public void toast3(String message, int showTime) {

    }

    @Override
    public void speakUnlimitedLength(String message) {

    }

    @Override
    public void toast(String toastMsg, boolean b) {

    }
}
