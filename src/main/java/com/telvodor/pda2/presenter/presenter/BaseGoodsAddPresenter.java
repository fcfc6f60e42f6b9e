/*
 * Builds an in-memory list of goods by barcode scan and keeps a kinds-and-quantity summary on
 * screen. A barcode from the view goes through searchGoodsInfo, which asks the repository when the
 * cache lookup returns nothing. One match is merged straight into mGoodsList by checkGoods, while
 * several are parked in tmpGoodsList and shown in a chooser whose pick comes back through
 * onItemClick and selectGoods. The cache methods here are empty and searchFromCache returns null,
 * so in this class every scan is a repository query. Submitting hands the whole list to the next
 * fragment in a Bundle, and leaving with positive quantities asks for confirmation first.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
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

import java8.util.stream.StreamSupport;

public class BaseGoodsAddPresenter extends BasePresenter {

    /**
     * Running total for calculateSummbaryInfo; it is a field because the forEach lambda cannot
     * reassign a local variable.
     */
    private String tmpCount = "0";

    /**
     * When filled through checkGoods there is one entry per spec_no, and a repeated scan raises
     * that entry's num instead of adding a row.
     */
    public List<Goods> mGoodsList = new ArrayList<>();

    public BaseGoodsAddPresenter(MVPView view) {
        super(view);
    }


    @Override
    public void init() {
        mView.setListData(mGoodsList);

    }

    public void searchGoodsInfo(String barcode){
        // Uses the warehouse held by this presenter and no extra parameters.
        searchGoodsInfo(barcode, mWarehouse.warehouse_no,"");
    }

    protected void searchGoodsInfo(final String barcode, String warehouseNo, String extParams) {
        // 从缓存查找
        Goods temp = searchFromCache(barcode);
        if (temp != null) {
            checkGoods(temp);
        } else {
            // 调用接口查找对应商品信息
            mView.showWaitingDialog();

            mRepository.queryGoodsDefault(barcode,
                    warehouseNo, extParams,
                    new Result<GoodsResponse>() {
                        @Override
                        public void success(GoodsResponse goodsResponse) {
                            mView.hideWaitingDialog();
                            // 重置barcode
                            if (ListUtils.isNotEmpty(goodsResponse.data)) {
                                for (Goods goods : goodsResponse.data) {
                                    // Every returned goods is tagged with the scanned barcode,
                                    // which checkGoodsResult then passes to the cache and barcode
                                    // hooks.
                                    goods.barcode = barcode;
                                }
                            }
                            checkGoodsResult(goodsResponse.data);
                        }
                    }
            );
        }
    }

    public void checkGoodsResult(List<Goods> tmpGoodsList) {
        // A null or empty result only shows a toast; nothing is added.
        if (tmpGoodsList == null || tmpGoodsList.size() == 0) {
            mView.toast(getString(R.string.goods_f_inquire_no_such_goods_colon));
        } else if (tmpGoodsList.size() == 1) {
            Goods tmp = tmpGoodsList.get(0);
            setGoodsCatch(tmp.barcode, tmp);
            setGoodsBarcode(tmp.spec_no, tmp.barcode);
            checkGoods(tmp);
        } else {
            // The candidates are kept until the user picks one; selectGoods clears them.
            this.tmpGoodsList = tmpGoodsList;
            mView.popDialog(6, tmpGoodsList);
        }
    }
    // load cache
    public Goods searchFromCache(String barcode) {
        return null;
    }

    public void setGoodsCatch(String barcode, Goods goods) {

    }

    public void setGoodsBarcode(String spec_no, String barcode) {

    }

    public void selectGoods(int selectIndex) {
        // An out-of-range index, or a pick after the candidates were already cleared, is ignored.
        if (tmpGoodsList != null && selectIndex < this.tmpGoodsList.size() && selectIndex >= 0) {
            Goods tmp = tmpGoodsList.get(selectIndex);
            tmpGoodsList.clear();
            tmpGoodsList = null;
            // Unlike the single-match path, only the barcode hook is called here, not the cache
            // hook.
            setGoodsBarcode(tmp.spec_no, tmp.barcode);
            checkGoods(tmp);
        }
    }

    public void checkGoods(Goods goods) {
        checkGoods(goods, false);
    }


    public void checkGoods(Goods goods, boolean isQueryGetNum) {
        // 更新信息
        String[] summbary = new String[2];

        // The loop sums the quantities already in the list before this scan and remembers the
        // entry with the same spec_no; if several share it, the last one is used.
        int count = mGoodsList.size();
        Goods cache = null;
        Goods tmp;

        String addBase = "0";
        for (int i = 0; i < count; i++) {
            tmp = mGoodsList.get(i);
            addBase = DecimalMath.add(addBase, tmp.num);
            if (tmp.spec_no.equals(goods.spec_no)) {
                cache = tmp;
            }
        }


        // 高级数量查询后直接添加数量
        if (isQueryGetNum) {
            // After an advanced quantity query, target_num is the amount to add: a new entry takes
            // it as num, and an existing one adds it.
            if (cache == null) {
                cache = goods;
                cache.num = cache.target_num;
                mGoodsList.add(goods);
            } else {
                cache.addNum(goods.target_num);
            }
        } else {
            // A plain scan appends a new entry as it is, or adds 1 to an existing one.
            if (cache == null) {
                cache = goods;
                mGoodsList.add(goods);
            } else {
                cache.addNum("1");
            }


        }
        // 更新列表显示
        mView.refreshList(cache);

        // The total is the earlier sum plus this scan's increment, not a fresh sum: with nums 2
        // and 3 in the list and a plain scan, addBase is "5" and the total shown is "6".
        String totalCount = DecimalMath.add(addBase, isQueryGetNum ? goods.target_num : "1");
        // 选择相同或新增,更新汇总信息
        summbary[0] = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();
        summbary[1] = getString(R.string.base_goods_list_f_goods_count) + totalCount;
        mView.refreshView(36, summbary);
    }


    @Override
    public void initMenu(Menu menu) {
        mView.setMenuData(menu, new Object[]{mRepository.getCurrentWarehouse().name});
    }

    @Override
    public void onResume() {
        // 刷新统计信息
        calculateSummbaryInfo();
    }

    private void accumulateCount(Goods goods) {
        tmpCount = DecimalMath.add(tmpCount, goods.num);
    }

    /**
     * Recomputes both summary figures from the whole list, so the display matches the list on
     * resume.
     */
    private void calculateSummbaryInfo() {
        String[] summbary = new String[2];
        // 统计汇总信息
        summbary[0] = getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size();

        tmpCount = "0";
        StreamSupport.stream(mGoodsList).forEach(goods -> accumulateCount(goods));

        summbary[1] = getString(R.string.base_goods_list_f_goods_count) + tmpCount;


        // 更新汇总信息显示
        mView.refreshView(36, summbary);
    }


    @Override
    public void onLongClick(int id, int index) {
        mView.popDialog(15, index);
    }

    @Override
    public void onClick(int id, Object data) {
        switch (id) {
            case 2://清除已有入库单

                mView.reset();
                break;
            case 1:    //输入完条码

                // 进行条码查找商品
                String barcode = String.valueOf(data);
                searchGoodsInfo(barcode);
                break;
            case 8:     // 提交
                // Submit needs at least one line; the raw cast holds as long as mGoodsList is
                // still the ArrayList it is created as.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("goods_list", (ArrayList)mGoodsList);
                    mView.goFragmentSafe(0, bundle);
                }

                break;
            default:
                super.onClick(id, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only lines with num above 0 count; if there are any, a confirmation dialog is shown and
        // true is returned so the back press is consumed.
        long positive = StreamSupport.stream(mGoodsList).filter(goods -> DecimalMath.compare(goods.num,"0") > 0).count();
        if (positive > 0L) {
            mView.popDialog(13, new Object[]{35,
                    String.format(getString(R.string.base_goods_list_f_sure_exit), positive)});
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(int viewId, int index) {
        switch (viewId) {
            case 3:
                // Switching warehouse with goods in the list goes through dialog 10 instead of
                // switching at once; with an empty list the warehouse switches right away and the
                // menu is refreshed.
                if (mGoodsList.size() > 0) {
                    mView.popDialog(10, index);
                } else {
                    mRepository.selectWarehouse(index);
                    mWarehouse = mRepository.getCurrentWarehouse();
                    mView.refreshMenu();
                }
                break; // 选择仓库
            case 6:     // 选择查询到的商品
                selectGoods(index);
                break;
            case 9:
                mView.popDialog(7, mGoodsList.get(index));
                break;
            case 11:// 选择仓库
                // Here the warehouse is switched and the view reset without checking the list.
                mRepository.selectWarehouse(index);
                mView.reset();
                break;
            default:
                break;

        }
    }
}
