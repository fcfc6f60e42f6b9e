/*
 * Validates and submits an "other stock-in" order built from the goods passed to submit. init
 * seeds the reason list with a default entry, starts an asynchronous reason query and hands the
 * logistics options and reason list to the view. submit fills in the warehouse and outer number,
 * checks logistics, validity days and prices, then either resolves a position number through
 * PositionLookupCallback or calls submitOrder directly. submitOrder rebuilds each goods with the
 * batch, position and date overrides, keeps the originals in tmpGoodsList, and sends the rebuilt
 * goods as maps with SubmitOrderCallback. The reason picked through onClick type 6 is sent as
 * reason_id, and "0" is sent when none was picked.
 */
package com.telvodor.pda2.presenter.presenter;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.OptReason;
import com.telvodor.pda2.library.bean.StockinInfo;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java8.util.stream.StreamSupport;

/**
 * 其他入库提交订单Presenter
 */
public class OtherStockinSubmitPresenter extends BaseSubmitPresenter {

	/**
	 * Index 0 is always the default "no reason" entry with id "0", which matches the reason_id
	 * submitOrder sends when nothing is selected.
	 */
	ArrayList<OptReason> mReasonList = new ArrayList<>();

	/**
	 * Set only by onClick type 6; while it is null, submitOrder sends reason_id "0".
	 */
	private OptReason mSelectReason = null;

	public OtherStockinSubmitPresenter(MVPView view) {
		super(view);
	}

	@Override
	public void init() {

		mReasonList.add(new OptReason("0", getString(R.string.p_no_reason)));
		getReasonList();
		// The view gets the same list object that OtherStockinSubmitReasonListCallback later appends to, so reasons
		// that arrive after this call land in that shared list.
		mView.initialValue(mRepository.getLogisticsOptions(), mReasonList);
	}

	private void getReasonList() {
		mView.showWaitingDialog();
		mRepository.queryOperReasons("14", new OtherStockinSubmitReasonListCallback(this));
	}

	@Override
	public void onClick(int type, Object obj) {

		super.onClick(type, obj);

		// Type 6 carries the chosen OptReason; the base class has already handled the click before
		// this check.
		if (type == 6) {

			mSelectReason = (OptReason) obj;
		}
	}

	@Override
	public void submit(Object... objects) {

		//判断物流信息
		StockinInfo stockinInfo = (StockinInfo) objects[0];
		// The warehouse and outer number are written into the caller's object before validation,
		// so they stay set even when a check below returns early.
		stockinInfo.warehouse_id = mRepository.getCurrentWarehouse().warehouse_id;
		stockinInfo.outer_no = getOuterNO();

		// Logistics code and number must come together: a code without a number, or a number
		// without a code, stops the submit with a toast, and no code at all is normalised to "".
		if (!StringUtils.isEmpty(stockinInfo.logistics_code)) {
			if (StringUtils.isEmpty(stockinInfo.logistics_no)) {
				mView.toast(getString(R.string.p_input_logistics_please));
				return;
			}
		} else {

			if (!StringUtils.isEmpty(stockinInfo.logistics_no)) {
				mView.toast(getString(R.string.p_select_logistics_company_please));
				return;
			}
			stockinInfo.logistics_code = "";
		}


		// Positions 1 to 6 of objects are position number, batch, production date, expire date,
		// validity days and submit flag, in that order.
		String positionNO = String.valueOf(objects[1]);
		String batchNo = String.valueOf(objects[2]);
		String productionDate = String.valueOf(objects[3]);
		String expireDate = String.valueOf(objects[4]);
		String validityDays = String.valueOf(objects[5]);
		String submit = String.valueOf(objects[6]);

		// An empty value skips the check; "365" passes, while "40000" and a non-numeric "abc" both
		// get the same over-limit toast.
		if (!validityDays.isEmpty()) {
			try {
				if (Integer.parseInt(validityDays) > 32767) {
					mView.toast(getString(R.string.p_validity_days_over_limit));
					return;
				}
			} catch (NumberFormatException e) {
				mView.toast(getString(R.string.p_validity_days_over_limit));
				return;
			}
		}

		// Goods whose is_zero_cost is "1" skip the price check; any other goods with stockin_price
		// of 0 or less aborts the whole submit.
		for (Goods goods : stockinInfo.goods_list) {
			if ("1".equals(goods.is_zero_cost)) {
				continue;
			} else {
				if (DecimalMath.compare(goods.stockin_price, "0") <= 0) {
					mView.toast(getString(R.string.goods_f_goods_stock_in_price_cant_zero));
					return;
				}
			}
		}

		boolean needCheckPosition = !StringUtils.isEmpty(positionNO);

		// The dialog is shown before either branch; SubmitOrderCallback hides it on success.
		mView.showWaitingDialog();

		// With a position number, the id is looked up first and submitOrder runs from the callback
		// with that id for every goods; otherwise each goods keeps its own position_id.
		if (needCheckPosition) {
			mRepository.queryPositionIdByNo(mRepository.getCurrentWarehouse().warehouse_id, positionNO,
					new PositionLookupCallback(this, stockinInfo, batchNo, productionDate, validityDays,
							expireDate, submit));
		} else {
			submitOrder(stockinInfo, batchNo, "", false, productionDate, validityDays, expireDate, submit);
		}
	}

	/**
	 * any_txtExpire1 receives the production date text and any_txtExpire2 the expire date text, as
	 * passed by submit and PositionLookupCallback.
	 */
	final void submitOrder(StockinInfo info, String batchNo, String positionId,
						   boolean needQueryPositionId, String any_txtExpire1, String any_txtValidate,
						   String any_txtExpire2, String any_submit) {
		List<Goods> goodsList = new ArrayList<>();
		StreamSupport.stream(info.goods_list).forEach(goods -> {
			Goods mGoods = new Goods();
			mGoods.spec_no = goods.spec_no;
			mGoods.num = goods.num;
			mGoods.stockin_num = goods.num;
			mGoods.sn_list = goods.sn_list;
			mGoods.remark = goods.remark;
			mGoods.is_sn_enable = goods.is_sn_enable;
			// An empty batch number keeps each goods' own batch; a non-empty one overrides all
			// goods.
			mGoods.batch_no = (StringUtils.isEmpty(batchNo)) ? goods.batch_no : batchNo;
			mGoods.position_id = (needQueryPositionId) ? positionId : goods.position_id;
			// A date text of exactly 7 characters counts as not entered: the goods' own date is
			// kept, or "0000-00-00 00:00:00" is used if it is empty; text of any other length
			// overrides every goods.
			mGoods.production_date = (any_txtExpire1.length() == 7) ? (StringUtils.isEmpty(goods.production_date) ? "0000-00-00 00:00:00" : goods.production_date) :
					any_txtExpire1;
			// A non-empty value already parsed without error in submit, so this parse does not
			// throw.
			mGoods.validity_days = (StringUtils.isEmpty(any_txtValidate)) ? goods.validity_days : (Integer.parseInt(any_txtValidate));
			mGoods.expire_date = (any_txtExpire2.length() == 7) ? (StringUtils.isEmpty(goods.expire_date) ? "0000-00-00 00:00:00" : goods.expire_date) : any_txtExpire2;
			mGoods.src_price = goods.src_price;
			mGoods.stockin_price = goods.stockin_price;
			mGoods.lowest_price = goods.lowest_price;
			mGoods.retail_price = goods.retail_price;
			mGoods.wholesale_price = goods.wholesale_price;
			mGoods.member_price = goods.member_price;
			mGoods.market_price = goods.market_price;
			mGoods.tax = goods.tax;
			mGoods.spec_id = goods.spec_id;
			goodsList.add(mGoods);

		});


		// The original goods go to tmpGoodsList while info carries the rebuilt copies;
		// SubmitOrderCallback clears both lists on success.
		tmpGoodsList = info.goods_list;
		info.goods_list = goodsList;
		info.submit = any_submit;

		info.reason_id = (mSelectReason != null) ? mSelectReason.reason_id : "0";
		// The maps mirror the copied fields; is_sn_enable and validity_days are sent as strings
		// through concatenation with "".
		List<Map> newGoodsList = new ArrayList<>();
		for (Goods goods : goodsList) {

			Map map = new HashMap<>();
			map.put("spec_no", goods.spec_no);
			map.put("num", goods.num);
			map.put("stockin_num", goods.stockin_num);
			map.put("sn_list", goods.sn_list);
			map.put("remark", goods.remark);
			map.put("is_sn_enable", "" + goods.is_sn_enable);
			map.put("batch_no", goods.batch_no);
			map.put("position_id", goods.position_id);
			map.put("production_date", goods.production_date);
			map.put("validity_days", "" + goods.validity_days);
			map.put("expire_date", goods.expire_date);
			map.put("src_price", goods.src_price);
			map.put("stockin_price", goods.stockin_price);
			map.put("lowest_price", goods.lowest_price);
			map.put("retail_price", goods.retail_price);
			map.put("wholesale_price", goods.wholesale_price);
			map.put("member_price", goods.member_price);
			map.put("market_price", goods.market_price);
			map.put("tax", goods.tax);
			map.put("spec_id", goods.spec_id);

			newGoodsList.add(map);
		}
		mRepository.submitOtherStockin(info, newGoodsList, new SubmitOrderCallback(this, info));
	}
}
