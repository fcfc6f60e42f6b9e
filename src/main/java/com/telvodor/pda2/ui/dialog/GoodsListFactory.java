package com.telvodor.pda2.ui.dialog;

import com.telvodor.pda2.adapter.ScanGoodsAdapter;

import i.q.a.a;
import i.q.b.i_2;

/**
 * Creates a fresh ScanGoodsAdapter for GoodsSelectDialog's goodsLazy.
 */
final class GoodsListFactory extends i_2 implements a<ScanGoodsAdapter> {
    public static final GoodsListFactory INSTANCE = new GoodsListFactory();

    @Override
    public final ScanGoodsAdapter a() {
        return new ScanGoodsAdapter();
    }

    GoodsListFactory() {
        super(0);
    }
}
