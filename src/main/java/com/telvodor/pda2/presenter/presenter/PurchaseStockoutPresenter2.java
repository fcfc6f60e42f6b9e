/*
 * Drives a purchase-return stockout screen: scanned goods are merged into mGoodsList, the kind and
 * unit totals in the view are refreshed, and the list is sent as a stepped purchase return. infos,
 * restored in initWithValue, sets the mode. When it names a provider (provider_no set), every row
 * is tied to that provider; otherwise each row picks one of its own providers through cur_box_no,
 * using a dialog when there are several. Plain scans go checkGoods → preCheckGoods. Unique-code
 * scans go through StallGoodsCallback into CheckStallGoods and are also kept in mStallGoodsList so
 * a rescan can undo them. Submission runs from onClick case 8 through submitPart.
 */
package com.telvodor.pda2.presenter.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Provider;
import com.telvodor.pda2.library.bean.PurchaseResponse;
import com.telvodor.pda2.library.Constants;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

public class PurchaseStockoutPresenter2 extends BaseGoodsAddPresenter {
    /**
     * Unique-code goods scanned so far, one entry per scan. StallGoodsCallback searches it to undo
     * a repeated code, and onClick cases 2 and 65 clear it whole or by spec_no.
     */
    List<Goods> mStallGoodsList = new ArrayList<>();
    /**
     * Document header from the bundle. Its provider_no picks fixed-provider or per-row-provider
     * mode, and the whole object is passed to the submit request.
     */
    PurchaseResponse infos;
    /**
     * Goods waiting for the provider chosen in dialog 18; read back in onItemClick.
     */
    private Goods currentGoods;

    public PurchaseStockoutPresenter2(MVPView view) {
        super(view);
    }

    /**
     * Adds one unit for a unique-code scan. A row matches when spec_no agrees, it carries a unique
     * code and its first provider has the same provider_id. The last such row gets one more unit;
     * if there is none, the scanned goods becomes a new row. sum is totalled before the change, so
     * adding 1 gives the new total: rows of 2 and 3 give 5, shown as 6.
     */
    final void CheckStallGoods(Goods goods) {
        int len = mGoodsList.size();
        Goods pre = null;
        String sum = "0";
        for(int i = 0; i < len;i++){
            Goods item = mGoodsList.get(i);
            sum = DecimalMath.add(sum,item.getNum());
            if(item.getSpec_no().equals(goods.getSpec_no())&&!StringUtils.isEmpty(item.getUnique_code())&&item.getProvider_list().get(0).getProvider_id().equals(goods.getProvider_list().get(0).getProvider_id())){
                pre = item;
            }
        }
        // Every scan is recorded, even when it only raises an existing row, so each one can be
        // undone one unit at a time.
        mStallGoodsList.add(goods);
        if (pre == null){
            mGoodsList.add(goods);
            pre = goods;
        } else{
            pre.addNum("1");
        }
        // In per-row mode the toast names the provider at cur_box_no, so the operator sees which
        // one was applied.
        if(StringUtils.isEmpty(infos.provider_no)){
            mView.toast(goods.provider_list.get(goods.cur_box_no).getProvider_name());
        }
        mView.refreshList(pre);
        sum = DecimalMath.add(sum,"1");
        String[] goods_info = {
                getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size(),
                getString(R.string.base_goods_list_f_goods_count) + sum};
        mView.refreshView(36,goods_info);
    }

    /**
     * Matches by provider_no against the document's provider; a provider without a number never
     * matches.
     */
    private boolean isCurrentProvider(Provider provider) {
        String id = provider.getProvider_no();
        if (id != null ) {
            return  ( id.equals(infos.provider_no)) ;
        } else {
            return false;
        }
    }

    /**
     * The loaded rows arrive through StockoutListCallback, which appends them to mGoodsList.
     */
    private void getGoodsListByOrder() {
        mView.showWaitingDialog();
        mRepository.queryPurchaseReturnDetail(infos.stockout_id, new StockoutListCallback(this));
    }

    /**
     * Adds a plain scan (no unique code) of out_target_num units. A row matches on spec_no and the
     * same cur_box_no, so one spec under two providers stays as two rows. In fixed-provider mode a
     * new row must list the document's provider, and its provider list is then cut down to that
     * provider alone. If it does not, an error sound and toast end the call with nothing added.
     */
    private void preCheckGoods(Goods goods) {
        int len = mGoodsList.size();
        Goods pre = null;
        String sum = "0";
        for(int i = 0; i < len;i++){
            Goods item = mGoodsList.get(i);
            sum = DecimalMath.add(sum,item.getNum());
            if(item.getSpec_no().equals(goods.getSpec_no())&&item.cur_box_no == goods.cur_box_no&&StringUtils.isEmpty(item.getUnique_code())){
                pre = item;
            }
        }
        if (pre == null){
            if(!StringUtils.isEmpty(infos.provider_no)){
                if (goods.getProvider_list() == null||goods.getProvider_list().size() == 0){
                    mView.playSound(Constants.SOUND_ERROR);
                    mView.toast(getString(R.string.return_purchase_stockout_f_supplier_list_is_empty), true);
                    return;
                }
                else{
                    Log.e("provider_list",""+goods.getProvider_list().size());
                    Provider tar = StreamSupport.stream(goods.getProvider_list()).filter(
                            p -> isCurrentProvider(p)
                    ).findAny().orElse(null);
                    if (tar == null){
                        mView.playSound(Constants.SOUND_ERROR);
                        mView.toast(getString(R.string.return_purchase_stockout_f_goods_not_exist_current_supplier), true);
                        return;
                    }
                    goods.provider_list.clear();
                    goods.provider_list.add(infos.provider);
                }
            }
            // A new row starts at the scanned quantity, while a matching row adds it instead.
            // Example: an existing row of 4 plus a scan of 2 gives 6, and sum (the total before)
            // grows by 2.
            goods.num = goods.out_target_num;
            mGoodsList.add(goods);
            pre = goods;
        } else{
            pre.addNum(goods.out_target_num);
        }
        if(StringUtils.isEmpty(infos.provider_no)){
            mView.toast(goods.provider_list.get(goods.cur_box_no).getProvider_name());
        }
        mView.refreshList(pre);
        sum = DecimalMath.add(sum,goods.out_target_num);
        String[] goods_info = {
                getString(R.string.base_goods_list_f_goods_kinds) + mGoodsList.size(),
                getString(R.string.base_goods_list_f_goods_count) + sum};
        mView.refreshView(36,goods_info);
    }


    private void submitPart() {
        // Per-row mode applies when the document names no provider; only then are provider fields
        // sent per line.
        boolean forAllProvider = StringUtils.isEmpty(infos.provider_no);
        // num is compared as an exact string, so only rows whose num is literally "0" count as
        // empty; rows loaded from an order start at that value.
        boolean emptyGoodsList = StreamSupport.stream(mGoodsList).allMatch(goods -> goods.num.equals("0"));
        if (mGoodsList.size() == 0 || emptyGoodsList) {
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(getString(R.string.goods_f_add_goods_before_submit_colon), true);
            return;
        }

        mView.showWaitingDialog();
        String outerNo = getOuterNO();

        if (forAllProvider) {
            // Copies the provider picked by cur_box_no onto each row, so the request map below can
            // read it.
            StreamSupport.stream(mGoodsList).forEach(g -> {
                g.provider_no = g.getProvider_list().get(g.cur_box_no).getProvider_no();
                g.provider_id = g.getProvider_list().get(g.cur_box_no).getProvider_id();
            });
        }

        List<Map> goodsList = new ArrayList<>();
        // Rows still at "0" are not sent; each remaining row becomes one map.
        List<Goods> goodsArray = StreamSupport.stream(mGoodsList).filter(
                g -> !g.num.equals("0")
        ).toList();

        for (Goods goods : goodsArray) {
            Map<String,String> map = new HashMap<>();
            map.put("spec_no", goods.spec_no);
            map.put("spec_id", goods.spec_id);
            map.put("num", goods.num);
            map.put("position_no", goods.position_no);
            map.put("position_id", goods.position_id);
            if (forAllProvider) {
                map.put("provider_no", goods.provider_no);
                map.put("provider_id", goods.provider_id);
            }
            goodsList.add(map);
        }
        mRepository.stepQuickPurchaseReturn(infos, outerNo, goodsList, new PurchaseStockout2SubmitResultCallback(this));
    }

    @Override
    public void checkGoods(Goods goods) {
        // A null list is replaced so the size checks below cannot fail.
        if (goods.getProvider_list() == null){
            goods.setProvider_list(new ArrayList<>());
        }

        if (goods.getProvider_list().size() == 0) {
            mView.toast(getString(R.string.return_purchase_stockout_f_no_alternative_supplier_for_goods), true);
            mView.playSound(Constants.SOUND_ERROR);
        } else if (goods.getProvider_list().size() > 1 && StringUtils.isEmpty(infos.provider_no)) {
            currentGoods = goods;
            mView.popDialog(18, goods.getProvider_list());
        } else {
            preCheckGoods(goods);
        }
    }

    @Override
    public void initWithValue(Object... args) {
        Bundle bundle = (Bundle) args[0];
        // Expects args[0] to be a Bundle holding the document under "info". provider_id is copied
        // from the nested provider, so infos.provider must be set.
        infos = bundle.getParcelable("info");
        infos.provider_id = infos.provider.provider_id;
        // With a stockout_id the rows come from the order; otherwise the view is bound to the
        // empty list and filled by scans.
        if (!TextUtils.isEmpty(infos.stockout_id)) {
            getGoodsListByOrder();
        } else {
            mView.setListData(mGoodsList);
        }
    }

    @Override
    public void onClick(int view_id, Object value) {
        switch (view_id) {
            // Submit: a null value first asks for the step, and the chosen step then arrives here
            // as an Integer.
            case 8:
                if (value == null) {
                    mView.popDialog(view_id,null);
                } else {
                    int step = (int)value;
                    // With stockout_ids the step is kept as given. Otherwise only 3 is kept, any
                    // other value becomes 1, and the current warehouse is filled in.
                    if (!StringUtils.isEmpty(infos.stockout_ids)) {
                        infos.step = step;
                    } else {
                        if (step == 3) {
                            infos.step = step;
                        } else {
                            infos.step = 1;
                        }
                        infos.warehouse_no = mRepository.getCurrentWarehouse().getWarehouse_no();
                        infos.warehouse_id = mRepository.getCurrentWarehouse().getWarehouse_id();
                    }

                    submitPart();
                }
                break;
            case 2:
                mStallGoodsList.clear();
                mView.reset();
                break;
            // Removing a unique-code row drops every scan of the same spec_no from
            // mStallGoodsList, so those codes can no longer be undone by rescanning.
            case 65: {
                Goods first = (Goods) value;
                if (StringUtils.isEmpty(first.unique_code)) {
                    return;
                }
                Iterator<Goods> iterator = mStallGoodsList.iterator();
                while (iterator.hasNext()) {
                    Goods next = iterator.next();
                    if (next.spec_no.equals(first.spec_no))
                        iterator.remove();
                }
            }
            break;
            // Quantity edit, where value is {row index, new num}. A different number is stored and
            // the base onResume runs; an equal one opens dialog 7 for that row.
            case 29: {
                Object[] data = (Object[]) value;
                String num = String.valueOf(data[1]);
                if (StringUtils.isEmpty(num)) {
                    return;
                }
                Goods goods = mGoodsList.get((int)data[0]);
                if (DecimalMath.compare(num,goods.getNum()) != 0){
                    goods.setNum(num);
                    super.onResume();
                }else{
                    mView.popDialog(7,goods);
                }
                return;
            }
            // Provider change, where value is {row index, new cur_box_no}. If another row of the
            // same spec already uses that provider, the two merge: row A of 2 moved onto row B of
            // 3 leaves B at 5 and removes A. Otherwise only cur_box_no changes.
            case 19: {
                int[] params = (int[]) value;
                Goods goods = mGoodsList.get(params[0]);
                Goods goods1 = StreamSupport.stream(mGoodsList).filter(
                        g -> g != goods && g.getSpec_no().equals(goods.getSpec_no()) && g.cur_box_no == params[1]
                ).findFirst().orElse(null);

                if (goods1 == null) {
                    goods.cur_box_no = params[1];
                } else {
                    goods1.num = DecimalMath.add(goods1.num,goods.num);

                    // The int cast selects remove(index), not remove(Object).
                    mGoodsList.remove((int) params[0]);
                    mView.refreshList(null);
                }
            }
            break;
            default:
                super.onClick(view_id, value);
                break;
        }
    }

    @Override
    public void onItemClick(int view_id, int position) {
        switch (view_id) {
            case 18:
                // position is the index of the chosen provider in the provider list of
                // currentGoods.
                currentGoods.cur_box_no = position;
                preCheckGoods(currentGoods);
                break;
            default:
                super.onItemClick(view_id, position);
                break;
        }
    }

    @Override
    protected void searchGoodsInfo(String keyword, String shop_ids, String key) {
        // Setting "a17" (default "0") switches scans from the base goods search to a unique-code
        // lookup handled by StallGoodsCallback.
        if(mRepository.getObjectOr("a17", "0").equals("0")){
            super.searchGoodsInfo(keyword,shop_ids,key);
        } else{
            mView.showWaitingDialog();
            mRepository.queryStallUniqueCode(keyword,"1",new StallGoodsCallback(this));
        }
    }


}
