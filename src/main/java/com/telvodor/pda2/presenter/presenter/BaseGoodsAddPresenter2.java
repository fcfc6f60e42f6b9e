/*
 * Builds a list of scanned goods for the current warehouse. A scanned barcode is looked up first
 * in an overridable cache and then through the repository. The matches are narrowed to one, either
 * directly or through a pick dialog. checkGoods then merges that item into mGoodsList and
 * refreshes the kind and total counters. Click and item ids from the view choose the action, and
 * unknown click ids go to the base presenter; tmpGoodsList carries a multi-match result from
 * checkGoodsResult to selectGoods.
 */
package com.telvodor.pda2.presenter.presenter;

import android.view.Menu;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BasePresenter;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.GoodsResponse;

import app.util.DecimalMath;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseGoodsAddPresenter2 extends BasePresenter {
    /**
     * Scanned goods shown by the view; init hands this same instance to the view, and checkGoods
     * edits it in place, adding an entry only when no entry shares its spec_no and position_no.
     */
    public List<Goods> mGoodsList = new ArrayList<>();

    public BaseGoodsAddPresenter2(MVPView view) {
        super(view);
    }

    @Override
    public void init() {
        mView.setListData(mGoodsList);
    }

    @Override
    public void initMenu(Menu menu) {
        mView.setMenuData(menu, mRepository.getCurrentWarehouse().name);
    }

    @Override
    public void onClick(int viewId, Object object) {
        // Id 1 carries the scanned barcode, 2 clears the view, and 8 opens fragment 0 with the
        // current list.
        switch (viewId) {
            case 1:
                String barcode = String.valueOf(object);
                searchGoodsInfo(barcode);
                break;
            case 2:
                mView.reset();
                break;
            case 8:
                mView.goFragmentSafe(0, mGoodsList);
                break;
            default:
                super.onClick(viewId, object);
                break;
        }
    }

    @Override
    public void onItemClick(int viewId, int pos) {
        switch (viewId) {
            case 3:
                // With goods present the dialog gets the tapped position; with an empty list only
                // the menu is refreshed.
                if (mGoodsList.size() > 0) {
                    mView.popDialog(10, pos);
                } else {
                    mView.refreshMenu();
                }
                break;
            case 9:
                mView.popDialog(7, mGoodsList.get(pos));
                break;
            case 11:
                mRepository.selectWarehouse(pos);
                mView.reset();
                break;
            case 6:
                // Answer from the pick dialog 6 opened by checkGoodsResult when a barcode matched
                // several goods.
                selectGoods(pos);
            default:
                break;
        }
    }

    @Override
    public void onLongClick(int viewId, int pos) {
        mView.popDialog(15, pos);
    }

    public void searchGoodsInfo(String pSpec) {
        Goods findedResult = getGoodsFromCache(pSpec);
        if (findedResult != null) {
            checkGoods(findedResult);
            return;
        }
        // Cache miss: query the repository with the selected warehouse number and no position.
        searchGoodsInfo(pSpec, mWarehouse.warehouse_no, "");
    }

    protected void searchGoodsInfo(final String barcode, String code, String position_no) {
        // Hidden again in success before the result is checked.
        mView.showWaitingDialog();
        mRepository.queryGoodsDefaultPosition(barcode, code, position_no, "0", new BasePresenter.Result<GoodsResponse>() {
            @Override
            public void success(GoodsResponse result) {
                mView.hideWaitingDialog();
                if (ListUtils.isNotEmpty(result.data)) {
                    // Each match gets the scanned barcode, so setGoodsCache below keys the entry
                    // by what was scanned.
                    for (Goods mGoods : result.data) {
                        mGoods.barcode = barcode;
                    }
                }
                checkGoodsResult(result.data);
            }
        });
    }

    public void checkGoodsResult(List<Goods> tmpList) {
        if (tmpList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods_colon));
        } else if (tmpList.size() == 1) {
            setGoodsCache(tmpList.get(0).barcode, tmpList.get(0));
            checkGoods(tmpList.get(0));
        } else {
            // several matches: let the user pick one
            this.tmpGoodsList = tmpList;
            mView.popDialog(6, tmpList);
        }
    }

    private void selectGoods(int i) {
        // Relies on tmpGoodsList stored by checkGoodsResult; the picked item is taken out before
        // the list is cleared and dropped.
        Goods refreshGoods = tmpGoodsList.get(i);
        tmpGoodsList.clear();
        tmpGoodsList = null;
        checkGoods(refreshGoods);
    }

    /**
     * Returns null in this class, so every search goes to the repository unless a subclass
     * overrides it.
     */
    public Goods getGoodsFromCache(String barCode) {
        return null;
    }

    /**
     * Does nothing here; overriding it together with getGoodsFromCache gives a barcode cache.
     */
    public void setGoodsCache(String barCode, Goods finded) {
    }

    public void checkGoods(Goods finded) {
        int size = mGoodsList.size();
        String totalNum = "0";
        Goods hasExist = null;
        // One pass sums the existing quantities and finds the entry with the same spec_no and
        // position_no; if several match, the last one wins.
        for (int i = 0; i < size; i++) {
            Goods listGoods = mGoodsList.get(i);
            totalNum = DecimalMath.add(totalNum, listGoods.num);
            if (listGoods.spec_no.equals(finded.spec_no) && listGoods.position_no.equals(finded.position_no)) {
                hasExist = listGoods;
            }
        }
        Goods refreshGoods;
        if (hasExist == null) {
            mGoodsList.add(finded);
            refreshGoods = finded;
        } else {
            refreshGoods = hasExist;
            // A repeat scan adds one unit to the existing line instead of a new row.
            refreshGoods.addNum("1");
        }
        mView.refreshList(refreshGoods);
        // The scan counts as one unit on top of the sum taken before the change: with lines of 2
        // and 3, a repeat scan of the first shows total 6 and 2 kinds.
        totalNum = DecimalMath.add(totalNum, "1");
        mView.refreshView(36, new String[]{getString(R.string.goods_f_tag_goods_kind_num_with_value, mGoodsList.size()),
                getString(R.string.goods_f_tag_goods_total_num_with_value, totalNum)});
    }
}
