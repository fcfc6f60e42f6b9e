/*
 * Connects the eight views of PositionSelectFragment to its @BindView fields with ButterKnife's
 * required lookups, and unbind sets them back to null once.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvodor.pda2.R;

// Bindings for PositionSelectFragment view.
public class PositionSelectFragment_ViewBinding implements Unbinder {
    /**
     * A non-null value means the bindings are live; unbind sets it to null.
     */
    private PositionSelectFragment target;

    public PositionSelectFragment_ViewBinding(PositionSelectFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing under source or the view has another class, for
        // example if pd_position were not an EditText.
        target.mEtPosition = Utils.findRequiredViewAsType(source, R.id.pd_position, "field 'mEtPosition'", EditText.class);
        target.mTvSpeakSetting = Utils.findRequiredViewAsType(source, R.id.tv_speak_setting, "field 'mTvSpeakSetting'", TextView.class);
        target.mCbSpecLabel = Utils.findRequiredViewAsType(source, R.id.ck_goods_spec_lable, "field 'mCbSpecLabel'", CheckBox.class);
        target.mCbGoodsName = Utils.findRequiredViewAsType(source, R.id.ck_goods_name, "field 'mCbGoodsName'", CheckBox.class);
        target.mCbSpecNo = Utils.findRequiredViewAsType(source, R.id.ck_spec_no, "field 'mCbSpecNo'", CheckBox.class);
        target.mLlSpeakSetting = Utils.findRequiredViewAsType(source, R.id.ll_speak_setting, "field 'mLlSpeakSetting'", LinearLayout.class);
        target.mRgMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'mRgMode'", RadioGroup.class);
        target.mBtnSearch = Utils.findRequiredViewAsType(source, R.id.pos_search, "field 'mBtnSearch'", Button.class);
    }

    @Override
    public void unbind() {
        PositionSelectFragment target = this.target;
        // Calling unbind a second time throws rather than clearing fields that are already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEtPosition = null;
        target.mTvSpeakSetting = null;
        target.mCbSpecLabel = null;
        target.mCbGoodsName = null;
        target.mCbSpecNo = null;
        target.mLlSpeakSetting = null;
        target.mRgMode = null;
        target.mBtnSearch = null;
    }
}
