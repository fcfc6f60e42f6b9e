/*
 * Filter screen shown before large-order picking. presenter.init leads to initConditionFilterView,
 * which either shows an unfinished task's summary with continue and delete actions, or shows the
 * car-code input and an optional order barcode input for a new search. Scanner barcodes arrive as
 * BarcodeEvent while the fragment is resumed and fill whichever input has focus. getPage maps page
 * 0 to the picking screen and page 1 to sort-car settings, which the options menu opens.
 */
package com.telvodor.pda2.transaction.stockout;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import app.util.EventBus;
import app.util.text.StringUtils;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.presenter.IBigOrderPickingFilterPresenter;
import com.telvodor.pda2.library.view.IBigOrderPickingFilterView;
import com.telvodor.pda2.ui.fragment.SortCarSettingFragment;
import com.telvodor.pda2.ui.widget.ClearEditView;

/**
 * 大单捡货过滤页面
 */
public class BigOrderPickingFilterFragment extends BaseFragment2<IBigOrderPickingFilterPresenter>
		implements IBigOrderPickingFilterView {

	@BindView(R.id.et_car_code) ClearEditView mCarView;
	@BindView(R.id.btn_confirm) Button mSubmit;
	@BindView(R.id.cb_bind_order) CheckBox mOptType;
	@BindView(R.id.et_order_barcode) ClearEditView mOrderId;
	@BindView(R.id.task_detail) TextView mTaskDetail;
	@BindView(R.id.delete) TextView mTaskDelete;

	@Override
	public String getPresenterKey() {
		return "com.telvodor.pda2.presenter.presenter.stockout.BigOrderPickingFilterPresenter";
	}

	@Override
	public int getIdentity() {
		return 33;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_car_confirm;
	}

	/**
	 * Needs optionsMenu to exist already; turns the action_position item into a global-settings
	 * entry kept in the overflow and hides barcode input.
	 */
	@Override
	public void initMenuItems(String warhouseName) {
		MenuItem actionWarehouseSelect = optionsMenu.findItem(R.id.action_warehouse_select);
		actionWarehouseSelect.setTitle(warhouseName);

		MenuItem actionSort = optionsMenu.findItem(R.id.action_position);
		actionSort.setTitle(getString(R.string.p_global_settings));
		actionSort.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		MenuItem actionBarcodeInfo = optionsMenu.findItem(R.id.action_barcode_input);
		actionBarcodeInfo.setVisible(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_stock, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_position: {
				// Page 1 maps to SortCarSettingFragment in getPage.
				goFragmentSafe(1, new Bundle());
				break;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void initViews(View view, Bundle savedInstanceState) {
		setTitle(getString(R.string.big_order_picking_f_title));
		mSubmit.setOnClickListener(this::onSubmitClick);
		mTaskDelete.setOnClickListener(this::onDeleteClick);
		// Listeners are attached before presenter.init, so a checkbox change made during init
		// already reaches onOptTypeChanged.
		mOptType.setOnCheckedChangeListener(this::onOptTypeChanged);

		// 初始化
		presenter.init();
	}

	@Override
	public void onResume() {
		// Scan events arrive only between onResume and onPause, and each register has a matching
		// unregister.
		EventBus.getInstance().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		EventBus.getInstance().unregister(this);
		super.onPause();
	}

	@Override
	public void onEvent(BarcodeEvent event) {
		// A scan goes to the car field if it is focused, else to the order field; with neither
		// focused it is dropped.
		if (mCarView.isFocused()) {
			mCarView.setText(event.barcode);
		} else if (mOrderId.isFocused()) {
			mOrderId.setText(event.barcode);
		}
	}

	@Override
	public MVPFragmentView getPage(int pageIndex) {
		switch (pageIndex) {
			case 0:
				return new BigOrderPickingFragment();
			case 1:
				return new SortCarSettingFragment();
			default:
				return super.getPage(pageIndex);
		}
	}

	@Override
	public void initConditionFilterView(boolean hasUnfinishedTask, String content) {
		// With an unfinished task, the inputs are hidden and the button label changes, which
		// submitQuery later checks.
		if (hasUnfinishedTask) {
			// 大单捡货拆单作业未完成，显示历史作业单据
			mCarView.setVisibility(View.GONE);
			mOptType.setVisibility(View.GONE);
			mOrderId.setVisibility(View.GONE);

			mTaskDetail.setVisibility(View.VISIBLE);
			mTaskDelete.setVisibility(View.VISIBLE);
			mTaskDetail.setText(content);
			mSubmit.setText(getString(R.string.big_order_picking_f_continue_with_unfinished_tasks));
		} else {
			mCarView.setVisibility(View.VISIBLE);
			mOptType.setVisibility(View.VISIBLE);
			// Unchecking resets the bind-order choice; onOptTypeChanged then hides the order field
			// if the box was checked.
			mOptType.setChecked(false);
			mTaskDetail.setVisibility(View.GONE);
			mTaskDelete.setVisibility(View.GONE);

			mSubmit.setText(getString(R.string.big_order_picking_f_get_picking_list));
		}
	}

	private void onSubmitClick(View view) {
		submitQuery();
	}

	private void onDeleteClick(View view) {
		presenter.deleteTask();
	}

	private void onOptTypeChanged(CompoundButton buttonView, boolean isChecked) {
		mOrderId.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}

	private void submitQuery() {
		// The branch depends only on the button text's length: a label of exactly seven characters
		// restores the task, and any other length searches.
		if (mSubmit.getText().length() == 7) {
			presenter.restoreTask();
		} else {
			String carCode = mCarView.getText().toString().trim();
			String orderId = mOrderId.getText().toString().trim();
			// When binding by order, an empty order barcode stops the search with a toast;
			// otherwise any typed order id is discarded and an empty string is sent.
			if (mOptType.isChecked()) {
				if (StringUtils.isEmpty(orderId)) {
					toast(getString(R.string.big_order_picking_f_input_or_scan_get_picking_list));
					return;
				}
			} else {
				orderId = "";
			}

			// The car code is sent trimmed, even when empty.
			presenter.searchPickingOrder(carCode, orderId);
		}
	}
}
