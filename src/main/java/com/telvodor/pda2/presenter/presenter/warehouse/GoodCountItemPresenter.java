/*
 * Edits one Goods line passed in a Bundle. initWithValue fills the view, showing the quantity
 * field chosen by type. submit checks the quantity and position, then resolves the position number
 * to an id. ItemSaveCallback writes the edited fields back into mGoods and closes the view. The
 * warehouse is the bundle's selWareHouseId, or the repository's current warehouse when that is
 * null.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.presenter.BaseSubmitPresenter;

import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class GoodCountItemPresenter extends BaseSubmitPresenter {
    /**
     * Package-visible so ItemSaveCallback can write into it; edits land on the Goods instance read
     * from the bundle.
     */
    Goods mGoods;

    private String selWareHouseId;

    public GoodCountItemPresenter(MVPView view) {
        super(view);

    }

    @Override
    public void initWithValue(Object... values) {
        Bundle bundle = (Bundle) values[0];
        mGoods = bundle.getParcelable("goods");
        selWareHouseId = bundle.getString("selWareHouseId");

        // Type 0 (the default) shows num, 1 shows check_num and 2 shows stockin_num;
        // ItemSaveCallback writes back to the field chosen by the same type in params[8].
        int type = bundle.getInt("type", 0);
        int goodsInfo = SettingsManager.getInstance().getInt("goods_info_key", 2);
        String num = mGoods.num;

        switch (type) {
            case 1://盘点
                num = mGoods.check_num;
                break;
            case 2://入库
                num = mGoods.stockin_num;
                break;
        }

        mView.initialValue(mGoods.getGoodsInfo(goodsInfo),
                mGoods.goods_name + "/" + mGoods.goods_no,
                mGoods.spec_name + "/" + mGoods.spec_code,
                mGoods.position_no,
                num,
                mGoods.src_price,
                mGoods.remark,
                mGoods.production_date,
                mGoods.expire_date,
                mGoods.batch_no,
                mGoods.validity_days
        );
    }

    @Override
    public void onClick(int id, Object obj) {
        String ware_house_id;
        switch (id) {
            default:
                break;
            case 20://查询详情
                // Case 20 returns early, so super.onClick is skipped; goActivity receives the list
                // [warehouse id, spec_id].
                ware_house_id = selWareHouseId == null ? mRepository.getCurrentWarehouse().warehouse_id : selWareHouseId;
                List<String> param = new ArrayList<>();
                param.add(ware_house_id);
                param.add(mGoods.spec_id);
                mView.goActivity(id, param);
                return;
            case 6://库位
                // Keeps the text before the first '(' as the position, e.g. "A-01(3)" becomes
                // "A-01"; then the switch exits and super.onClick runs.
                String pos = String.valueOf(obj).split("\\(")[0];
                mView.setText(id, pos);
                break;
        }
        super.onClick(id, obj);
    }

    @Override
    public void submit(Object... params) {
        // params[1] is the quantity and params[0] the position number. The quantity is checked
        // first, so with both empty only error 101 is shown.
        String count = (String) params[1];
        if (StringUtils.isEmpty(count)) {
            mView.setError(101, getString(R.string.p_num_cant_empty));
            return;
        }
        String positionNo = (String) params[0];
        if (StringUtils.isEmpty(positionNo)) {
            mView.setError(100, getString(R.string.position_f_cant_empty));
            return;
        }
        String ware_house_id = selWareHouseId == null ? mRepository.getCurrentWarehouse().warehouse_id : selWareHouseId;
        // Nothing is written until the position id comes back. ItemSaveCallback reads params up to
        // index 8, so callers must pass at least nine entries.
        mRepository.queryPositionIdByNo(ware_house_id, positionNo,
                new ItemSaveCallback(this, positionNo, params, count));

    }
}
