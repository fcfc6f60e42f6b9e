/*
 * Edits which goods details appear on the examine-goods screen and the package-registration
 * options, then saves them through a Save menu action. The display choices are kept as one bitmask
 * under key "d26" in GoodsDataRepository, with one bit per checkbox. Package registration, package
 * selection and the chosen package index are kept in SettingsManager. initViews loads every value
 * into the checkboxes and builds packInfoList from the package checkboxes, and onPackInfoClicked
 * makes the clicked package the checked one. onOptionsItemSelected rebuilds the mask, counts the
 * chosen text items and writes the settings only when that count is 1 to 3.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.CheckBean;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.ui.widget.FlowLayout;

import app.prefs.SettingsManager;

import java.util.ArrayList;

import java8.util.stream.StreamSupport;

public class ExamineGoodsSettingFragment extends BaseFragment2 {

    /**
     * Mask read in initViews; saving builds a fresh mask from the checkboxes instead of changing
     * this one.
     */
    int settingFlags;
    @BindView(R.id.cb_spec_no)
    CheckBox mCbSpecNo;
    @BindView(R.id.cb_goods_name)
    CheckBox mCbGoodsName;
    @BindView(R.id.cb_short_name)
    CheckBox mCbShortName;
    @BindView(R.id.cb_goods_no)
    CheckBox mCbGoodsNo;
    @BindView(R.id.cb_spec_name)
    CheckBox mCbSpecName;
    @BindView(R.id.cb_barcode)
    CheckBox mCbBarcode;
    @BindView(R.id.cb_img)
    CheckBox mCbImg;
    @BindView(R.id.cb_position)
    CheckBox mCbPosition;
    @BindView(R.id.cb_spec_code)
    CheckBox mCbSpecCode;
    @BindView(R.id.cb_pack_regist)
    CheckBox mCbPackRegist;
    @BindView(R.id.cb_select_pack)
    CheckBox mCbSelectPack;
    @BindView(R.id.fl_pack_info)
    FlowLayout mFlPackInfo;
    @BindView(R.id.ll_pack_info)
    LinearLayout mLlPackInfo;

    /**
     * Holds one entry per CheckBox child of mFlPackInfo, with the child's index, its text and
     * whether it is checked. The checked entry decides the saved package index.
     */
    private ArrayList<CheckBean> packInfoList = new ArrayList<>();

    GoodsDataRepository settings;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_goods_setting;
    }

    @Override
    public int getIdentity() {
        return 167;
    }

    @Override
    public String getPresenterKey() {
        return null;
    }

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        settings = GoodsDataRepository.getInstance();
        // With the default 211 (0xD3), masks 1, 2, 0x10, 0x40 and 0x80 are set, so mCbSpecNo,
        // mCbGoodsName, mCbSpecName, mCbImg and mCbPosition start checked.
        settingFlags = settings.getInt("d26", 211);

        // 初始化显示项
        mCbSpecNo.setChecked(isFlagSet(settingFlags & 1));
        mCbGoodsName.setChecked(isFlagSet(settingFlags & 2));
        mCbShortName.setChecked(isFlagSet(settingFlags & 4));

        mCbGoodsNo.setChecked(isFlagSet(settingFlags & 8));
        mCbSpecName.setChecked(isFlagSet(settingFlags & 0x10));
        mCbBarcode.setChecked(isFlagSet(settingFlags & 0x20));
        mCbImg.setChecked(isFlagSet(settingFlags & 0x40));
        mCbPosition.setChecked(isFlagSet(settingFlags & 0x80));
        mCbSpecCode.setChecked(isFlagSet(settingFlags & 0x100));

        // 是否开启包裹登记
        boolean isOpenPackRegist = SettingsManager.getInstance().getBoolean("open_pack_register", false);
        // The listener is attached before setChecked, so a state change here also runs it. The
        // explicit visibility calls below apply the state even when setChecked changes nothing and
        // fires no callback.
        mCbPackRegist.setOnCheckedChangeListener((buttonView, isChecked) -> onPackRegistChanged(buttonView, isChecked));
        mCbPackRegist.setChecked(isOpenPackRegist);
        CommonExtKt.setViewVisibility(mCbSelectPack, isOpenPackRegist);
        CommonExtKt.setViewVisibility(mLlPackInfo, isOpenPackRegist);

        // 是否开启包装选择
        boolean isOpenPackSelect = SettingsManager.getInstance().getBoolean("open_pack_select", false);
        mCbSelectPack.setChecked(isOpenPackSelect);

        // Cleared first so that a repeated initViews does not append duplicate entries.
        packInfoList.clear();
        int defaultPackIndex = SettingsManager.getInstance().getInt("pack_info_index", 0);
        for (int i = 0; i < mFlPackInfo.getChildCount(); i++) {
            View child = mFlPackInfo.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox cb = ((CheckBox) child);
                // The stored index is a child position in mFlPackInfo; if no CheckBox sits at that
                // position, no package starts checked.
                packInfoList.add(new CheckBean(i, cb.getText().toString(), i == defaultPackIndex));
                cb.setOnClickListener(v1 -> onPackInfoClicked(v1));
                cb.setChecked(defaultPackIndex == i);
            }
        }
    }

    /**
     * Makes the clicked box the checked one by comparing texts, so two boxes with the same text
     * would both end up checked. List position i is matched to child i, which holds only while
     * every child of mFlPackInfo is a CheckBox.
     */
    private void onPackInfoClicked(View v) {
        for (int i = 0; i < packInfoList.size(); i++) {
            CheckBox cb = (CheckBox) mFlPackInfo.getChildAt(i);
            cb.setChecked(packInfoList.get(i).btnName.equals(((CheckBox) v).getText().toString()));
            packInfoList.get(i).isChecked = packInfoList.get(i).btnName.equals(((CheckBox) v).getText().toString());
        }

    }

    private void onPackRegistChanged(CompoundButton buttonView, boolean isChecked) {
        CommonExtKt.setViewVisibility(mCbSelectPack, isChecked);
        CommonExtKt.setViewVisibility(mLlPackInfo, isChecked);
    }

    /**
     * Each masked value is either 0 or a single positive bit no higher than 0x100, so a value
     * above zero means the bit is set.
     */
    private boolean isFlagSet(int flag) {
        return flag > 0 ? true : false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Item id 1 is the Save action that onOptionsItemSelected handles.
        menu.add(0, 1, 0, getString(R.string.p_save)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:
                // showCount tallies only the seven text items; the image and position bits are
                // saved but not counted. Example: with goods name, barcode and image checked, the
                // count is 2 and the mask is 2 | 0x20 | 0x40 = 0x62.
                int showCount = 0;
                int tempSettingFlag = 0;

                if (mCbSpecNo.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 1;
                }
                if (mCbGoodsName.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 2;
                }
                if (mCbShortName.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 4;
                }
                if (mCbGoodsNo.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 8;
                }
                if (mCbSpecName.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 0x10;
                }
                if (mCbBarcode.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 0x20;
                }
                if (mCbSpecCode.isChecked()) {
                    showCount++;
                    tempSettingFlag |= 0x100;
                }
                if (mCbImg.isChecked()) {
                    tempSettingFlag |= 0x40;
                }
                if (mCbPosition.isChecked()) {
                    tempSettingFlag |= 0x80;
                }

                // Nothing is written unless 1 to 3 text items are chosen. After either toast the
                // page stays open and the edits are not saved.
                if (showCount > 3) {
                    toast(getString(R.string.p_choose_up_to_three));
                } else if (showCount == 0) {
                    toast(getString(R.string.setting_f_no_information_to_show));
                } else {
                    settings.putInt("d26", tempSettingFlag);
                    SettingsManager.getInstance().put("open_pack_register", mCbPackRegist.isChecked());
                    // Package selection is stored as on only when registration is also on, even if
                    // the selection box was left checked while hidden.
                    SettingsManager.getInstance().put("open_pack_select", mCbPackRegist.isChecked() && mCbSelectPack.isChecked());
                    // Takes the index of the first checked entry, or 0 when no entry is checked.
                    Integer index = StreamSupport.stream(packInfoList).filter(checkBean -> checkBean.isChecked).map(checkBean -> checkBean.index).findFirst().orElse(0);
                    SettingsManager.getInstance().put("pack_info_index", index);
                    toast(getString(R.string.p_save_success));
                    endSelf();
                }
                break;
        }

        // Runs for every item, Save included, and its result is what this method returns.
        return super.onOptionsItemSelected(item);
    }

}
