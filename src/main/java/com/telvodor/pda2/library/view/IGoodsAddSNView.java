package com.telvodor.pda2.library.view;

import android.os.Bundle;

import com.telvodor.pda2.arch.mvp.current.IView;
import com.telvodor.pda2.library.bean.Goods;

/**
 * Declares a screen for adding serial numbers. It resets with the goods, current count and
 * maximum, and hands a Bundle back as its result.
 */
public interface IGoodsAddSNView extends IView{
    public static final int ONITEMCLICK = 0;

    void resetView(Goods goods, int size, int maxSN);

    void setResult(Bundle bundle);
}
