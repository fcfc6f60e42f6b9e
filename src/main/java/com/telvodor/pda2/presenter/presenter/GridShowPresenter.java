/*
 * Builds a menu grid filtered by user rights. init parses the stored rights, then keeps each menu
 * from the subclass's getMenu whose rights_key appears in the JSON from getReferenceRights, and
 * hands the filtered list to the view. Grid clicks and getModuleIndex both work with positions in
 * this filtered list.
 */
package com.telvodor.pda2.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.bean.MenuModule;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.presenter.IGridShowPresenter;
import com.telvodor.pda2.library.view.IGridShowView;

import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GridShowPresenter extends BasePresenter2<IGridShowView> implements IGridShowPresenter {

    private List<MenuModule> mHasRightsMenus = new ArrayList<>();

    protected Rights mRights;

    public GridShowPresenter(IGridShowView baseView) {
        super(baseView);
    }

    @Override
    public void init() {
        // Rights are read from the repository string under key "ri", with an empty default.
        mRights = JSON.parseObject(mRepository.getString("ri", ""), Rights.class);
        checkRight(getMenu(), getReferenceRights());
        mView.initWithValue(mHasRightsMenus);
    }

    protected void checkRight(List<MenuModule> menus, String referenceKey) {
        try {
            JSONObject jsonObject = new JSONObject(referenceKey);
            for (MenuModule module : menus) {
                // A module is kept when its key exists in the reference JSON object, or when its
                // key is "back_door", whatever the JSON holds.
                if (jsonObject.has(module.rights_key) || "back_door".equals(module.rights_key)) {
                    mHasRightsMenus.add(module);
                }
            }
        } catch (JSONException e) {
            // If the reference string is not a JSON object, the exception is only printed and
            // nothing is added, so the grid shows no menus.
            e.printStackTrace();
        }
    }

    /**
     * @param module_identity 模块对应的id
     * @return 在menu中的顺序
     */
    @Override
    public int getModuleIndex(int module_identity) {
        // Returns the position of the first filtered module with the given identity, or -1 when
        // there is none or the list is empty.
        if (ListUtils.isNotEmpty(mHasRightsMenus)) {
            for (int i = 0; i < mHasRightsMenus.size(); i++) {
                if (mHasRightsMenus.get(i).module_identity == module_identity) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(int callerId, String index) {
        // index is a decimal index into the filtered list. Non-numeric text throws
        // NumberFormatException.
        if (callerId == 0) {
            mView.goFragmentSafe(mHasRightsMenus.get(Integer.valueOf(index)).module_identity, null);
        }
    }

    protected abstract List<MenuModule> getMenu();

    protected abstract String getReferenceRights();
}
