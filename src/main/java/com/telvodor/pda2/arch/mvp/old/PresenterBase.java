/*
 * Each method here does nothing, so a presenter built on it needs to write only the calls its page
 * uses; the rest stay silent.
 */
package com.telvodor.pda2.arch.mvp.old;

import android.view.Menu;

/**
 * Empty MVPPresenter: BasePresenter extends it, and each page presenter overrides only the
 * calls its page makes.
 */
public class PresenterBase implements MVPPresenter {

    @Override
    public void init() {
    }

    @Override
    public void initMenu(Menu menu) {
    }

    @Override
    public void initWithValue(Object... objArr) {
    }

    /**
     * This is the only default here that returns a value: false, unless a subclass overrides it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCheckedChanged(int i, boolean z) {
    }

    @Override
    public void onClick(int i, Object obj) {
    }

    @Override
    public void onCreateOptionsMenu() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The two onItemClick overloads are independent. Overriding one leaves the other empty, so a
     * subclass must override the overload its view actually calls.
     */
    @Override
    public void onItemClick(int i, int i2) {
    }

    @Override
    public void onItemClick(int i, int i2, Object obj) {
    }

    @Override
    public void onLongClick(int i, int i2) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onUpdate() {
    }

    @Override
    public void submit(Object... objArr) {
    }
}
