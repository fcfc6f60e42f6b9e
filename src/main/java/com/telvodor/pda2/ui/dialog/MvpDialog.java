/*
 * Plays the view role for a presenter in a base dialog, creating the presenter by class name
 * through PresenterFactory in the constructor. Subclasses name their presenter via
 * getPresenterClassName and override the IView callbacks they need. Every other callback here does
 * nothing, and getPageLifeCycle and getMarks return null.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;

import com.telvodor.pda2.arch.mvp.current.IPresenter;
import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.arch.mvp.current.PresenterFactory;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LoginBean;

import java.util.List;

@SuppressWarnings("unchecked")
public abstract class MvpDialog<T extends IPresenter> extends AppCompatDialog implements IView {

    /**
     * Public and typed by the subclass, so subclasses can call presenter-specific methods. It is
     * assigned in the constructor.
     */
    public T presenter;

    public Context context;

    public MvpDialog(Context context) {
        super(context);
        this.context = context;
        // getPresenterClassName is called from the superclass constructor, before subclass fields
        // are initialised. Implementations must therefore return a constant and must not read
        // instance fields.
        presenter = (T) PresenterFactory.createPresenter(this, getPresenterClassName());
    }

    @Override
    public Context getSelf() {
        return context;
    }


    public abstract String getPresenterClassName();

    /**
     * A no-op by default, so a presenter asking to close a dialog that does not override this
     * leaves the dialog open.
     */
    @Override
    public void endSelf() {

    }

    @Override
    public Lifecycle getPageLifeCycle() {
        return null;
    }

    /**
     * Presenter requests for loading views, toasts, speech, dialogs and navigation are dropped
     * unless a subclass overrides them.
     */
    @Override
    public void showLoadingView(boolean bShow) {

    }

    @Override
    public void noCancelLoadingView(boolean showNoCancel) {

    }

    @Override
    public void toast(String messge) {

    }

    @Override
    public void toast2(String messge) {

    }

    @Override
    public void toast(String messge, boolean bSucceed) {

    }

    @Override
    public void toast3(String messge, int times) {

    }

    @Override
    public void showView(int viewId, boolean bShow) {

    }

    @Override
    public void setText(int viewId, String content) {

    }

    @Override
    public void vibrateAlert() {

    }

    @Override
    public void playSound(int voiceId) {

    }

    @Override
    public void popUpdateDialog(LoginBean loginBean) {

    }

    @Override
    public void speak(String content) {

    }

    @Override
    public void speakCurrent(String content) {

    }

    @Override
    public void toastCurrent(String messge) {

    }

    @Override
    public void popConfirmDialog(int confimId, String message, boolean bCancel) {

    }

    @Override
    public void popConfirmDialog(int confimId, String message) {

    }

    @Override
    public void popSelectDialog(List<?> optionDatas, String message) {

    }

    @Override
    public void uploadErrorMessage(String errorMessage) {

    }

    @Override
    public void speakUnlimitedLength(String content) {

    }

    @Override
    public void goNextActivity(int page, Bundle bundle) {

    }

    @Override
    public void goFragmentSafe(int page, Bundle bundle) {

    }

    @Override
    public void reset() {

    }

    @Override
    public String getMarks() {
        return null;
    }

    @Override
    public void popGoodsSelectDialog(List<Goods> goodsList) {

    }
}
