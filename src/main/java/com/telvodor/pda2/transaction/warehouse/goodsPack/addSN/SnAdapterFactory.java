package com.telvodor.pda2.transaction.warehouse.goodsPack.addSN;

/**
 * Creates the SN list adapter for BoxGoodsAddSNFragment. Each call returns a new instance.
 */
final class SnAdapterFactory extends i.q.b.i_2 implements i.q.a.a<SnListAdapter> {
    public static final SnAdapterFactory INSTANCE = new SnAdapterFactory();

    @Override
    public final SnListAdapter a() {
        return new SnListAdapter();
    }

    SnAdapterFactory() {
        super(0);
    }
}
