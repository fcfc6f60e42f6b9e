/*
 * Connects each of the fragment's seven view fields to the view with the matching id inside
 * `source`. A view that is missing or of the wrong type makes binding fail. `unbind` drops the
 * target and sets every bound field back to null, which is why the fragment null-checks its
 * summary views. A second `unbind` throws.
 */
package com.telvodor.pda2.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

public class BaseTransferInAndOutGoodsFragment_ViewBinding implements Unbinder {
    private BaseTransferInAndOutGoodsFragment target;

    public BaseTransferInAndOutGoodsFragment_ViewBinding(BaseTransferInAndOutGoodsFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is absent or the view
        // has another type.
        target.mLvGoodsList = Utils.findRequiredViewAsType(source, R.id.lv_goods_list, "field 'mLvGoodsList'", ListView.class);
        target.mTvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'mTvGoodsCount'", TextView.class);
        target.mTvTransferNumCount = Utils.findRequiredViewAsType(source, R.id.tv_transfer_num_count, "field 'mTvTransferNumCount'", TextView.class);
        target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'mBtnSubmit'", Button.class);
        target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
        target.tvCurrentPosition = Utils.findRequiredViewAsType(source, R.id.tv_current_position, "field 'tvCurrentPosition'", TextView.class);
        target.tvNextPosition = Utils.findRequiredViewAsType(source, R.id.tv_next_position, "field 'tvNextPosition'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseTransferInAndOutGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later call hits the
        // `IllegalStateException` check above.
        this.target = null;

        target.mLvGoodsList = null;
        target.mTvGoodsCount = null;
        target.mTvTransferNumCount = null;
        target.mBtnSubmit = null;
        target.llPosition = null;
        target.tvCurrentPosition = null;
        target.tvNextPosition = null;
    }
}
