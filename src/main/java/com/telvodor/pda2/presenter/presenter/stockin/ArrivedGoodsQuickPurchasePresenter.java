/*
 * Runs the quick-purchase screen for arrived goods. Each scanned barcode is searched together with
 * the position ids already in the list. Suite and double-SN goods are rejected. SN goods with a
 * serial are first checked by the server through SnCheckCallback, and all accepted goods are
 * merged into mGoodsList by addGoodsNum, keyed by spec and position. After each change the kind
 * and quantity summary is recalculated. Item clicks store selectItemGoods, which the edit and SN
 * pages later read, and submitting hands the whole list to fragment 1.
 */
package com.telvodor.pda2.presenter.presenter.stockin;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.ArrivalOrderInfo;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SnCheckResponse;
import com.telvodor.pda2.library.bean.SnInfo;
import com.telvodor.pda2.library.presenter.IArrivedGoodsQuickPurchasePresenter;
import com.telvodor.pda2.library.view.IArrivedGoodsQuickPurchaseView;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.search.MemoryGoodsCache;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;

import app.util.DecimalMath;
import app.util.collect.ListUtils;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.StreamSupport;

import org.json.JSONObject;

public class ArrivedGoodsQuickPurchasePresenter extends BaseGoodsListPresenter<IArrivedGoodsQuickPurchaseView> implements IArrivedGoodsQuickPurchasePresenter {

    /**
     * Decimal strings that calculateSummaryInfo resets and rebuilds from mGoodsList each time it
     * runs.
     */
    private String tmpCountNum = "0";
    private String tmpKindNum = "0";

    private boolean showSettings;
    private Goods mCurrentGoods;
    /**
     * Set by a non-delete item click; onClick case 12 and jumpToGoodsEdit read it afterwards, so
     * that click must come first.
     */
    private Goods selectItemGoods;
    private JSONObject right;

    public ArrivedGoodsQuickPurchasePresenter(IArrivedGoodsQuickPurchaseView view) {
        super(view);
        mGoodsSearchUtils.setCache(new MemoryGoodsCache());
    }

    @Override
    public void init() {
        right = getRights();
        // showSettings is true only when the rights object contains the key, whatever the key's
        // value is.
        showSettings = right.has("pda_stockin_pso");
        mView.setShowWhich(mShowWhich);
        mView.showGoodsList(mGoodsList, mShowWhich);
    }

    @Override
    public void initWithData(Bundle data) {
        // The barcode handed in with the screen is processed exactly like a scan.
        String barcode = data.getString("barcode");
        onScanBarcode(barcode);
    }

    @Override
    public void onClick(int id, String data) {
        switch (id) {
            case 2:
                // An empty list cannot be submitted; the user gets an error toast and sound
                // instead of navigation.
                if (mGoodsList.size() == 0) {
                    mView.toast(getString(R.string.arrived_goods_f_add_goods_first_before_submit), true);
                    mView.playSound(Constants.SOUND_ERROR);
                    return;
                }
                Bundle b = new Bundle();
                // The cast only works while mGoodsList is an ArrayList at runtime; any other List
                // type throws ClassCastException here and in jumpToGoodsEdit.
                b.putParcelableArrayList("goods_list", (ArrayList<Goods>) mGoodsList);
                b.putString("stockin_no", "");

                ArrivalOrderInfo info = new ArrivalOrderInfo();
                info.warehouse_no = mRepository.getCurrentWarehouse().warehouse_no;
                info.warehouse_id = mRepository.getCurrentWarehouse().warehouse_id;
                // tmp_list refers to the same list instance as the bundled goods_list, while
                // goods_list on the info object starts empty.
                info.tmp_list = mGoodsList;
                info.goods_list = new ArrayList<>();

                b.putParcelable("info", info);
                b.putInt("type", 1);
                mView.goFragmentSafe(1, b);
                break;
            case 12:
                // data "1" is the SN choice from the dialog opened for SN goods in
                // onGoodsItemClick; any other value opens the goods editor.
                if ("1".equals(data)) {
                    if (selectItemGoods != null) {
                        jumpToSnCheckPage(selectItemGoods);
                    }
                } else {
                    jumpToGoodsEdit();
                }
                break;
            default:
                super.onClick(id, data);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu() {
        mView.setMenuData();
    }

    @Override
    public void onScanBarcode(String barcode) {
        // One position id per row, duplicates kept, so the search knows which positions the list
        // already uses.
        List<String> positionIds = StreamSupport.stream(mGoodsList)
                .map(goods -> goods.position_id)
                .toList();
        mGoodsSearchUtils.searchWithSns(mWarehouse.warehouse_no, "", barcode, "0", "1", positionIds);
    }

    @Override
    public void onGoodsItemClick(int position, boolean delFlag) {
        if (delFlag) {
            Goods goods = mGoodsList.get(position);
            String msg = getString(R.string.p_ensure_delete_goods, goods.spec_no, goods.goods_name, goods.spec_name);
            mView.popGoodsDeleteConfirmDialog(position, msg);
        } else {
            selectItemGoods = mGoodsList.get(position);
            // For SN goods the user chooses between the SN page and the editor; other goods go
            // straight to the editor.
            if (selectItemGoods.SNEnabled()) {
                mView.popJumpSelectDialog();
            } else {
                jumpToGoodsEdit();
            }
        }
    }

    /**
     * 跳转商品信息编辑
     */
    private void jumpToGoodsEdit() {
        Bundle b = new Bundle();
        b.putParcelable("goods", selectItemGoods);
        b.putParcelableArrayList("goods_list", (ArrayList<Goods>) mGoodsList);
        b.putInt("mode", 101);
        mView.goFragmentSafe(2, b);
    }

    /**
     * 跳转sn信息输入
     */
    private void jumpToSnCheckPage(Goods goods) {
        Bundle b = new Bundle();
        b.putParcelable("goods", goods);
        b.putString("selWareHouseNo", mWarehouse.warehouse_no);
        b.putInt("StockInType", 52);
        mView.goFragmentSafe(52, b);
    }

    /**
     * 新建入库单数据源刷新统计信息
     */
    final void addGoodsNum(Goods goods) {
        String countNum = "0";
        mCurrentGoods = goods;
        Goods temp = null;
        int size = mGoodsList.size();
        for (int i = 0; i < size; i++) {
            Goods g = mGoodsList.get(i);
            countNum = Goods.add(countNum, g.num);

            if (g.spec_id.equals(goods.spec_id)) {
                // This keeps scans of one spec together at the default position of the existing
                // rows, so they add to one row instead of creating a new one.
                if (!mCurrentGoods.position_id.equals(g.default_position_id)) {
                    mCurrentGoods.position_id = g.default_position_id;
                    mCurrentGoods.default_position = mCurrentGoods.position_no = g.default_position;
                    mCurrentGoods.default_position_id = g.default_position_id;
                }

                if (mCurrentGoods.position_id.equals(g.position_id)) {
                    temp = g;
                }
            }
        }
        // No row matched by spec and position, so the scanned goods itself becomes the new row.
        if (temp == null) {
            // The stock-in price and source price both restart from temp_src_price.
            mCurrentGoods.stockin_price = mCurrentGoods.src_price = mCurrentGoods.temp_src_price;

            if (mCurrentGoods.SNEnabled()) {
                //商品为sn商品
                mCurrentGoods.num = "0";
                if (StringUtils.isNotEmpty(mCurrentGoods.sn)) {
                    mCurrentGoods.num = "1";
                    if (mCurrentGoods.sn_list == null) {
                        mCurrentGoods.sn_list = new ArrayList<>();
                    }
                    mCurrentGoods.sn_list.add(mCurrentGoods.sn);
                }
            } else {
                //普通商品
                mCurrentGoods.num = mCurrentGoods.target_num;
            }
            // A new row's default position becomes its own position, so later scans of this spec
            // are matched against it.
            mCurrentGoods.default_position_id = mCurrentGoods.position_id;
            mCurrentGoods.default_position = mCurrentGoods.position_no;

            mGoodsList.add(mCurrentGoods);
            temp = mCurrentGoods;
        } else {
            if (mCurrentGoods.SNEnabled()) {
                temp.addNum("1");
                if (temp.sn_list == null) {
                    temp.sn_list = new ArrayList<>();
                }
                temp.sn_list.add(mCurrentGoods.sn);
            } else {
                temp.addNum(mCurrentGoods.target_num);
            }
        }
        // check_num is kept equal to num after every merge.
        temp.check_num = temp.num;
        // Locates the changed row so the view refreshes only that position.
        int position = mGoodsList.indexOf(temp);
        mView.refreshGoodsList(position);

        countNum = Goods.add(countNum, mCurrentGoods.target_num);
        calculateSummaryInfo();
    }

    /**
     * SN校验
     */
    private void stockInSnCheck(final Goods goods) {
        // The loading view stays visible until SnCheckCallback succeeds or fails; each path hides
        // it again.
        mView.showLoadingView(true);
        GoodsDataRepository.getInstance().checkStockinSn(goods.sn, goods.spec_id, new SnCheckCallback(this, goods));
    }

    @Override
    public void afterSearchedOneGoods(Goods goods) {
        // Suites are rejected with an error sound and toast; double-SN goods only get a toast;
        // neither is added.
        if (goods.is_suite == 1) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_not_support_suit_now), true);
            return;
        }
        if (goods.doubleSNEnabled()) {
            mView.toast(getString(R.string.goods_f_not_support_double_sn), true);
            return;
        }

        if (goods.SNEnabled()) {
            // The first row of the same spec is used, whatever its position.
            Goods temp = StreamSupport.stream(mGoodsList)
                    .filter(goods1 -> goods.spec_id.equals(goods1.spec_id)).findFirst().orElse(null);

            if (temp != null) {
                // The spec is already listed but this scan has no serial, so the user enters
                // serials on the SN page for that row.
                if (StringUtils.isEmpty(goods.sn)) {
                    //商品sn为空跳转到商品sn校验界面
                    jumpToSnCheckPage(temp);
                } else {
                    ArrayList<SnInfo> snInfoList = temp.snInfoList;
                    // Duplicate serials are only detected against the snInfoList of the first row
                    // of this spec.
                    if (snInfoList != null && StreamSupport.stream(snInfoList).anyMatch(snInfo -> goods.sn.equals(snInfo.getSn()))) {
                        mView.toast(getString(R.string.goods_f_the_serial_number_has_been_scanned));
                        mView.playSound(Constants.SOUND_ERROR);
                        return;
                    }
                    stockInSnCheck(goods);
                }
            } else {
                //首次扫描商品没有加入列表
                if (StringUtils.isEmpty(goods.sn)) {
                    // First scan of an SN goods without a serial: the error is shown, but the
                    // goods is still added, with quantity 0.
                    mView.toast(getString(R.string.goods_f_please_scan_serial_number));
                    mView.playSound(Constants.SOUND_ERROR);
                    addGoodsNum(goods);
                } else {
                    stockInSnCheck(goods);
                }
            }
        } else {
            addGoodsNum(goods);
        }
    }

    @Override
    public void calculateSummaryInfo() {
        tmpCountNum = "0";
        tmpKindNum = "0";

        if (ListUtils.isNotEmpty(mGoodsList)) {
            ArrayList<String> temp = new ArrayList<>();
            for (Goods goods : mGoodsList) {
                if (!temp.contains(goods.spec_id)) {
                    tmpKindNum = DecimalMath.add(tmpKindNum, "1");
                    temp.add(goods.spec_id);
                }
                tmpCountNum = DecimalMath.add(tmpCountNum, goods.num);
            }
        }

        mView.refreshSummaryView(getString(R.string.goods_f_tag_goods_kind_num_colon) + tmpKindNum,
                getString(R.string.goods_f_tag_goods_total_num_colon) + tmpCountNum);
    }

    /**
     * PresenterCallback is an inner class of BasePresenter2, so this static class takes the
     * presenter explicitly and uses it as the enclosing instance in the qualified super call.
     */
    private static class SnCheckCallback extends BasePresenter2<IArrivedGoodsQuickPurchaseView>.PresenterCallback<SnCheckResponse> {

        final ArrivedGoodsQuickPurchasePresenter presenter;
        final Goods goods;

        SnCheckCallback(ArrivedGoodsQuickPurchasePresenter presenter, Goods goods) {
            presenter.super();
            this.presenter = presenter;
            this.goods = goods;
        }

        @Override
        public void handleSuccess(SnCheckResponse snCheckResponse) {
            presenter.mView.showLoadingView(false);
            // A response that is not successful goes through the same error handling as a failed
            // request.
            if (!snCheckResponse.success()) {
                onError(snCheckResponse.code, snCheckResponse.message);
                return;
            }

            SnCheckResponse.SnCheckBean data = snCheckResponse.getData();
            // With no data, nothing is recorded or added; the loading view is already hidden.
            if (data != null) {
                // The new SnInfo goes onto the first listed row of this spec if there is one;
                // otherwise it stays on the scanned goods, which addGoodsNum then appends as a new
                // row.
                Goods temp = StreamSupport.stream(presenter.mGoodsList)
                        .filter(goods1 -> goods.spec_id.equals(goods1.spec_id)).findFirst().orElse(null);
                if (temp != null) {
                    if (temp.snInfoList == null) {
                        temp.snInfoList = new ArrayList<>();
                    }
                }
                int snId = data.getSn_id();
                SnInfo snInfo = new SnInfo();
                snInfo.setSn(goods.sn);
                snInfo.setSn_id(snId);

                if (temp != null) {
                    temp.snInfoList.add(snInfo);
                } else {
                    if (goods.snInfoList == null) {
                        goods.snInfoList = new ArrayList<>();
                    }
                    goods.snInfoList.add(snInfo);
                }
                // The quantity is only added after the server has accepted the serial.
                presenter.addGoodsNum(goods);
            }
        }

        @Override
        public void onError(int error, String msg) {
            // Every failure hides the loading view and shows the message with an error sound; the
            // list is left unchanged.
            presenter.mView.showLoadingView(false);
            presenter.mView.playSound(Constants.SOUND_ERROR);
            presenter.mView.toast(msg);
        }
    }
}
