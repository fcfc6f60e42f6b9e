/*
 * A dialog that can be passed wherever either view interface is expected. Closing, toasts, speech
 * and sounds go to real helpers. endSelf dismisses it and getSelf returns the context given to the
 * constructor. Every other callback has an empty body or returns 0 or null, so code that drives it
 * through these interfaces gets no UI updates, navigation or nested dialogs.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;
import com.telvodor.pda2.sound.SoundPlayer;

import app.ui.ToastUtils;
import app.util.SpeechHelper;

import java.util.List;

/**
 * 实现视图接口的对话框，只处理关闭、提示音、语音和提示，其余回调为空实现
 */
public class StubDialog extends AppCompatDialog implements MVPView, IView {

    /**
     * Public, and getSelf returns it as it is. toast uses the dialog's getContext() rather than
     * this field.
     */
    public Context context;

    public StubDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void endSelf() {
        dismiss();
    }

    @Override
    public Context getSelf() {
        return context;
    }

    @Override
    public int getIndentity() {
        // Both spellings of the identity method return 0.
        return 0;
    }

    @Override
    public int getIdentity() {
        return 0;
    }

    @Override
    public void speak(String msg) {
        // Each speak variant maps to a different SpeechHelper call: speak to speakTruncated,
        // speakCurrent to speakFlush, and speakUnlimitedLength to speak.
        SpeechHelper.getInstance().speakTruncated(msg);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.getInstance().showToast(getContext(), msg);
    }

    @Override
    public void refreshView(int id, Object value) {

    }

    @Override
    public Lifecycle getPageLifeCycle() {
        // Returns null, so callers that observe the page lifecycle must check for null.
        return null;
    }

    @Override
    public void speakCurrent(String msg) {
        SpeechHelper.getInstance().speakFlush(msg);
    }

    @Override
    public void refreshMenu() {

    }

    @Override
    public void showView(int id, boolean visible) {

    }

    @Override
    public void hideWaitingDialog() {

    }

    @Override
    public void setText(int id, String text) {

    }

    @Override
    public void noCancelLoadingView(boolean visible) {

    }

    @Override
    public void showLoadingView(boolean visible) {

    }

    @Override
    public void setListData(Object newData) {

    }

    @Override
    public void setError(int focusId, String msg) {

    }

    @Override
    public void refreshList(Object newData) {

    }

    @Override
    public void goActivity(int targetId, Object value) {

    }

    @Override
    public void playSound(int resId) {
        // Hands the given sound resource id to the shared SoundPlayer.
        SoundPlayer.playSound(resId);
    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void popDialog(int dialogId, Object data) {

    }

    @Override
    public void popConfirmDialog(int requestCode, String msg) {

    }

    @Override
    public void popConfirmDialog(int requestCode, String msg, boolean scanConfirm) {

    }

    /**
     * Unlike toast(String), this method, toast2, toast3 and the two-argument toast show nothing.
     */
    @Override
    public void toastCurrent(String msg) {

    }

    @Override
    public void popSelectDialog(List<?> selections, String text) {

    }

    @Override
    public void popGoodsSelectDialog(List<Goods> list) {

    }

    @Override
    public void setMenuData(Menu menu, Object... data) {

    }

    @Override
    public void setMenuData(Object... data) {

    }

    @Override
    public void goFragmentSafe(int targetId, Bundle data) {

    }

    @Override
    public void goFragmentSafe(int targetId, Object... datas) {

    }

    @Override
    public void goNextActivity(int targetId, Bundle data) {

    }

    @Override
    public void initialValue(Object... data) {

    }

    @Override
    public String getMarks() {
        // Returns null, not an empty string.
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void popUpdateDialog(LoginBean bean) {
    }

    @Override
    public void showWaitingDialog() {

    }

    @Override
    public void toast(String msg, boolean isError) {

    }

    @Override
    public void toast2(String s) {

    }

    @Override
    public void toast3(String msg, int lastTimes) {
    }

    @Override
    public void uploadErrorMessage(String s) {
    }

    @Override
    public void speakUnlimitedLength(String msg) {
        SpeechHelper.getInstance().speak(msg);
    }
}
