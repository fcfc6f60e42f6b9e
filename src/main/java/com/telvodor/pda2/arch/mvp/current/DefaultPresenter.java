/*
 * Base IPresenter with empty defaults for most callbacks, so subclasses override only the ones
 * they use. onDestroy, onClick, onLoadingCancel and searchNoGoods throw instead, so any subclass
 * that can receive those calls must override them.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.os.Bundle;

import com.telvodor.pda2.library.bean.Goods;

/**
 * 默认的Presenter基础类
 */
public class DefaultPresenter implements IPresenter {

    public DefaultPresenter() {}

    @Override
    public void init() {

    }

    @Override
    public void initWithData(Bundle data) {

    }

    @Override
    public void afterSearchedOneGoods(Goods goods){

    }

    @Override
    public void afterSearchedOneItem(Object object) {

    }

    @Override
    public void onScanBarcode(String barcode) {

    }

    @Override
    public void onDestroy() {
        // overridden by BasePresenter2
        throw new NullPointerException();
    }

    @Override
    public void onUpdate() {

    }

    @Override
    public void onConfirmClick(int callback) {

    }

    @Override
    public void onItemSelect(int callback, Object... item) {

    }

    @Override
    public void onCreateOptionsMenu() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onClick(int id, String barcode) {
        // overridden by BasePresenter2
        throw new NullPointerException();
    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onLoadingCancel() {
        // overridden by BasePresenter2
        throw new NullPointerException();
    }

    @Override
    public boolean onBackPressed() {
        // False reports that the back press was not handled.
        return false;
    }

    @Override
    public void searchNoGoods(String barcode) {
        // overridden by BasePresenter2
        throw new NullPointerException();
    }

}
