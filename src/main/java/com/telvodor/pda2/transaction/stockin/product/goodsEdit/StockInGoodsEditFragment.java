/*
 * Drives the screen for editing one goods line of a product stock-in. initialValue fills the form,
 * the user edits position, batch, quantity, prices and dates, and submitForm passes every field
 * value to presenter.submit. Product date, expire date and valid days are kept consistent by
 * syncDates. Text watchers and a focus listener call syncDates, and it uses calculateDate for the
 * day arithmetic. Clicks reach the presenter as numeric target ids, and popSelectDialog,
 * popBatchDialog, setText and setError act on the field that matches those ids. Every view lookup
 * goes through findCachedView, whose cache is cleared in onDestroyView.
 */
package com.telvodor.pda2.transaction.stockin.product.goodsEdit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ResourceIds;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.library.view.ProductStockInGoodsEditView;
import com.telvodor.pda2.ui.activity.QueryPositionActivity;
import com.telvodor.pda2.ui.widget.ClearEditView;
import com.telvodor.pda2.ui.widget.NumEditText;

import app.log.FileLogger;
import app.util.text.SimpleTextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment side of the stock-in goods edit screen; the presenter instance is keyed by the class
 * name returned from getPresenterKey.
 */
public final class StockInGoodsEditFragment extends BaseFragment2<StockInGoodsEditPresenter> implements ProductStockInGoodsEditView {

    /**
     * Date picker now on screen, or null. popSelectDialog dismisses it before showing a new one,
     * and its dismiss listener resets this field to null.
     */
    private Dialog dialog;

    /**
     * Day arithmetic on yyyy-MM-dd strings. Mode 1 returns the whole days from productDate to
     * expireDate, mode 2 the date validDays after productDate, and mode 3 the date validDays
     * before expireDate; any other mode returns null. Empty strings stay unparsed, and a parse
     * failure is only printed, which leaves the date null; because productDate is parsed first, a
     * bad productDate also stops expireDate from being parsed.
     */
    @SuppressLint("SimpleDateFormat")
    private String calculateDate(String productDate, String expireDate, int validDays, int mode) {
        String result = null;
        Date product = null;
        Date expire = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (!TextUtils.isEmpty(productDate)) {
                product = sdf.parse(productDate);
            }
            if (!TextUtils.isEmpty(expireDate)) {
                expire = sdf.parse(expireDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (mode) {
            case 1:
                //已知生产与失效，算出有效天数
                if (product == null || expire == null) {
                    result = "0";
                } else {
                    long time1 = product.getTime();
                    long time2 = expire.getTime();
                    // Integer division truncates toward zero, so a product date ten days before
                    // the expire date gives "10", and an expire date before the product date gives
                    // a negative count; the int constant 86,400,000 fits without overflow.
                    long days = (time2 - time1) / (1000 * 60 * 60 * 24);
                    result = String.valueOf(days);
                }
                break;
            case 2:
                //已知有效天数与生产，算出失效
                if (product == null) {
                    // With no product date the result is the select-date prompt text rather than a
                    // date, and syncDates writes whatever comes back into the date field.
                    result = getString(R.string.p_click_select_data);
                } else {
                    long time1 = product.getTime();
                    // The cast to long comes before the multiplication so the product can't
                    // overflow int: validDays 30 adds 2,592,000,000 ms, which is beyond the int
                    // range.
                    long time2 = time1 + (long) validDays * 24 * 60 * 60 * 1000;
                    Date futureDate = new Date(time2);
                    result = new SimpleDateFormat("yyyy-MM-dd").format(futureDate);
                }

                break;
            case 3:
                //以知失效与有效天数，算出生产日期
                if (expire == null) {
                    result = getString(R.string.p_click_select_data);
                } else {
                    long time2 = expire.getTime();
                    // Mode 2 run backwards: validDays 10 subtracts 864,000,000 ms from the expire
                    // date.
                    long time1 = time2 - (long) validDays * 24 * 60 * 60 * 1000;
                    Date futureDate = new Date(time1);
                    result = new SimpleDateFormat("yyyy-MM-dd").format(futureDate);
                }
        }
        return result;
    }

    @Override
    public String getPresenterKey() {
        return StockInGoodsEditPresenter.class.getName();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The submit menu's action_done item is handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_submit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                // The event is consumed after the form is submitted.
                submitForm();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the position query screen with the SKU code and the typed position as search keyword,
     * plus warehouse and spec ids when data is given. targetId only goes to super. Request code 0
     * is what onActivityResult checks to take the chosen position back.
     */
    @Override
    public void goNextActivity(int targetId, Bundle data) {
        super.goNextActivity(targetId, data);
        Intent intent = new Intent(getActivity(), QueryPositionActivity.class);
        Bundle bundle = new Bundle();
        TextView base_sku_code = findCachedView(ResourceIds.base_sku_code);
        assert base_sku_code != null;
        bundle.putString("GoodSpecNo", base_sku_code.getText().toString());
        ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
        assert etPosition != null;
        bundle.putString("QueryKeyword", String.valueOf(etPosition.getText()));
        if (data != null) {
            bundle.putString("WareHouseId", data.getString("WareHouseId"));
            bundle.putString("GoodsSpecId", data.getString("GoodsSpecId"));
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Fills the form, writing empty text for null strings. Dates are written only when non-empty,
     * so otherwise the layout's existing text remains. Each date write fires the watchers from
     * initViews and runs syncDates, which may rewrite valid days, but valid_days is written last,
     * so the passed validDays is what stays.
     */
    @Override
    public void initialValue(String productSpecNo, String productName,
                             String positionId, String position, String productAmount,
                             String productSrcPrice, String tempBarcode, String produceDate,
                             String expireDate, String batchNumber, int validDays, String productInPrice) {

        TextView base_sku_code = findCachedView(ResourceIds.base_sku_code);
        assert base_sku_code != null;
        base_sku_code.setText(productSpecNo == null ? "" : productSpecNo);

        TextView base_position = findCachedView(ResourceIds.base_position);
        assert base_position != null;
        base_position.setText(position == null ? "" : position);

        TextView base_stock_num = findCachedView(ResourceIds.base_stock_num);
        assert base_stock_num != null;

        base_stock_num.setText(productAmount == null ? "" : productAmount);
        ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
        assert etPosition != null;

        etPosition.setText(position == null ? "" : position);

        NumEditText stock_in_num_edit = findCachedView(ResourceIds.stock_in_num_edit);
        assert stock_in_num_edit != null;
        // The stock-in quantity starts equal to the stock amount shown above it.
        stock_in_num_edit.setText(productAmount == null ? "" : productAmount);

        ClearEditView remarks = findCachedView(ResourceIds.remarks);
        assert remarks != null;
        // The remarks field is seeded from tempBarcode.
        remarks.setText(tempBarcode == null ? "" : tempBarcode);

        // Without right "12" both price fields are disabled, show the no-right hint and are
        // emptied, so submitForm reads empty prices.
        if (!ErpSettings.isRightEnabled(getSelf(), "12")) {
            ClearEditView stock_in_price = findCachedView(ResourceIds.stock_in_price);
            assert stock_in_price != null;
            stock_in_price.setEnabled(false);
            stock_in_price.setHint(getString(R.string.p_no_right));
            stock_in_price.setText("");

            ClearEditView src_price = findCachedView(ResourceIds.src_price);
            assert src_price != null;
            src_price.setEnabled(false);
            src_price.setHint(getString(R.string.p_no_right));
            src_price.setText("");
        } else {
            ClearEditView stock_in_price = findCachedView(ResourceIds.stock_in_price);
            assert stock_in_price != null;
            stock_in_price.setText(productInPrice == null ? "" : productInPrice);

            ClearEditView src_price = findCachedView(ResourceIds.src_price);
            assert src_price != null;
            src_price.setText(productSrcPrice == null ? "" : productSrcPrice);
        }

        if (!TextUtils.isEmpty(produceDate)) {
            TextView product_date = findCachedView(ResourceIds.product_date);
            assert product_date != null;
            product_date.setText(produceDate);
        }

        FileLogger.logWithTag("expire", "ex:" + expireDate);
        if (!TextUtils.isEmpty(expireDate)) {
            TextView expire_date_end = findCachedView(ResourceIds.expire_date);
            assert expire_date_end != null;
            expire_date_end.setText(expireDate);
        }

        ClearEditView batch_no = findCachedView(ResourceIds.batch_no);
        assert batch_no != null;
        batch_no.setText(batchNumber == null ? "" : batchNumber);

        ClearEditView valid_days = findCachedView(ResourceIds.valid_days);
        assert valid_days != null;
        // validDays is written as a number, so 0 shows as "0", which syncDates treats the same as
        // an empty field.
        valid_days.setText(String.valueOf(validDays));
    }

    /**
     * Wires click handlers, date watchers, the quantity check and the valid-days focus listener.
     * presenter.initWithData is called last, so anything written into the form from then on
     * already passes through these listeners.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void initViews(View displayView, Bundle argument) {
        setTitle(getString(R.string.goods_f_edit));
        Button btPosiiton = findCachedView(ResourceIds.bt_position);

        assert btPosiiton != null;
        btPosiiton.setOnClickListener(v -> {
            ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
            assert etPosition != null;
            // Target id 20 hands the typed position text to the presenter.
            presenter.onClick(20, String.valueOf(etPosition.getText()));
        });

        Button btBatch = findCachedView(ResourceIds.bt_batch);

        assert btBatch != null;
        btBatch.setOnClickListener(v -> {
            ClearEditView batchNo = findCachedView(ResourceIds.batch_no);
            assert batchNo != null;
            // Id 25 is also the setText id of the batch field, which popBatchDialog writes
            // through.
            presenter.onClick(25, String.valueOf(batchNo.getText()));
        });

        TextView textProductDate = findCachedView(ResourceIds.product_date);
        assert textProductDate != null;
        // Sends the expire date as epoch milliseconds under id 21, or an empty string when the
        // expire text is exactly 7 characters long; popSelectDialog uses a value under 21 as the
        // picker's upper bound. An expire text that fails to parse is caught and printed, and then
        // no click is sent at all.
        textProductDate.setOnClickListener(v -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = null;
                TextView expire_date = findCachedView(ResourceIds.expire_date);
                assert expire_date != null;
                if (expire_date.getText().length() != 7) {
                    expire_date = findCachedView(ResourceIds.expire_date);
                    assert expire_date != null;
                    date = sdf.parse(expire_date.getText().toString());
                }
                presenter.onClick(21, date == null ? "" : String.valueOf(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

        TextView textExpireDate = findCachedView(ResourceIds.expire_date);
        assert textExpireDate != null;
        // date starts as the current time, so when the product text is 7 characters long the
        // current moment goes out under id 26 as the lower bound; a non-empty millisecond string
        // is always sent, and a parse failure sends nothing.
        textExpireDate.setOnClickListener(v -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            try {
                TextView product_date = findCachedView(ResourceIds.product_date);
                assert product_date != null;
                if (product_date.getText().length() != 7) {
                    product_date = findCachedView(ResourceIds.product_date);
                    assert product_date != null;
                    date = sdf.parse(product_date.getText().toString());
                }
                presenter.onClick(26, date == null ? "" : String.valueOf(date.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        });

        Bundle bundle = getPendingArguments();
        // Flag "pp" only changes the position label text; it defaults to false when absent.
        boolean orderType = bundle.getBoolean("pp", false);
        if (orderType) {
            TextView posLabel = findCachedView(ResourceIds.pos_label);
            assert posLabel != null;
            posLabel.setText(getString(R.string.position_f_tag_position_colon));
        }

        TextView product_date = findCachedView(ResourceIds.product_date);
        assert product_date != null;
        // Any change to the product date, whether typed, picked or set by code, runs syncDates(1).
        // Each write inside syncDates is guarded by an inequality check, so the chain of watchers
        // it sets off stops once the three fields agree.
        product_date.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                syncDates(1);
            }
        });

        TextView expire_date = findCachedView(ResourceIds.expire_date);
        assert expire_date != null;

        // Expire date changes run syncDates(2), which may write the product date or valid days in
        // turn.
        expire_date.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                syncDates(2);
            }
        });

        NumEditText stock_in_num_edit = findCachedView(ResourceIds.stock_in_num_edit);
        assert stock_in_num_edit != null;

        stock_in_num_edit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // checkNum gets the whole quantity text. When its callback runs, a notice is shown
                // and the field is replaced by checkedNum, and that setText fires this watcher
                // again, so the replacement also goes through checkNum.
                presenter.checkNum(s.toString(), new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String checkedNum) {
                        toast(getString(R.string.product_stock_in_check_num_notice));
                        stock_in_num_edit.setText(checkedNum);
                        return Unit.INSTANCE;
                    }
                });

            }
        });

        ClearEditView valid_days = findCachedView(ResourceIds.valid_days);
        assert valid_days != null;
        // Fires on both gaining and losing focus, but syncDates(3) returns while the field has
        // focus, so valid days are only applied to the dates when focus leaves.
        valid_days.setOnFocusChangeListener((v, hasFocus) -> syncDates(3));

        presenter.initWithData(getPendingArguments());
    }

    /**
     * Shows the batch choices as a list. A tap writes the chosen text into the batch field through
     * setText(25) before passing its index to function.
     */
    @Override
    public void popBatchDialog(List<String> stringList, Function1<? super Integer, Unit> function) {
        List<String> items = stringList;
        new AlertDialog.Builder(requireActivity())
                .setTitle(getString(R.string.position_f_title_select_batch_number))
                .setAdapter(new ArrayAdapter<>(requireActivity(), android.R.layout.simple_list_item_1, items), (dialog, which) -> {
                    setText(25, items.get(which));
                    function.invoke(which);
                }).show();
    }

    /**
     * Opens a date picker on today's date. The picked day goes to the field under targetId as
     * yyyy-MM-dd, for example month 0 and day 5 become "-01-05", since the callback's month is
     * 0-based. setText then fires that field's watcher, so a pick runs syncDates.
     */
    @Override
    public void popSelectDialog(int targetId, String boundMillis) {
        Calendar mycalendar = Calendar.getInstance();

        // Only one picker is kept: one that is still showing is dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), ((view, year, month, dayOfMonth) -> {
            String date = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth);
            setText(targetId, date);
        }), mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH),
                mycalendar.get(Calendar.DAY_OF_MONTH));

        // boundMillis must be non-null. An empty string means the picker gets no bound.
        if (!boundMillis.equals("") && targetId == 21) {
            // The bound parsed from a yyyy-MM-dd text is that day's midnight, and adding
            // 86,400,000 ms less one gives that day's last millisecond, so the expire day itself
            // stays selectable as a product date. Long.parseLong throws if boundMillis is not a
            // number.
            datePickerDialog.getDatePicker().setMaxDate(Long.parseLong(boundMillis) + (3600 * 24 * 1000) - 1);
        }

        if (!boundMillis.equals("") && targetId == 26) {
            // For the expire date the bound is a lower limit, so days before the product date, or
            // before the current moment, can't be picked.
            datePickerDialog.getDatePicker().setMinDate(Long.parseLong(boundMillis));
        }

        dialog = datePickerDialog;
        if (dialog != null) {
            // The lambda parameter shadows the field, hence the qualified this. Clearing on
            // dismiss keeps the field from pointing at a closed picker.
            dialog.setOnDismissListener(dialog -> StockInGoodsEditFragment.this.dialog = null);
        }

        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the position query started in goNextActivity; a cancelled result or
        // missing extras leave the form unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data != null ? data.getExtras() : null;
            if (bundle != null) {
                String positionCode = bundle.getString("SelectPosition");
                ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
                assert etPosition != null;
                etPosition.setText(positionCode);
                // The chosen code fills the position field, and its id goes to the presenter under
                // 72.
                presenter.onClick(72, bundle.getString("SelectPositionId"));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_in_goods_edit;
    }


    /**
     * Keeps product date, expire date and valid days consistent after one of them changes:
     * changeType 1 is the product date, 2 the expire date, 3 valid days, and any other value does
     * nothing. A date text exactly 7 characters long is treated as holding no date. validDays must
     * be integer text wherever Integer.parseInt runs, or a NumberFormatException is thrown.
     */
    public final void syncDates(int changeType) {
        TextView product_date = findCachedView(ResourceIds.product_date);
        assert product_date != null;
        String productDate = product_date.getText().toString();

        TextView expire_date = findCachedView(ResourceIds.expire_date);
        assert expire_date != null;
        String expireDate = expire_date.getText().toString();


        ClearEditView valid_days = findCachedView(ResourceIds.valid_days);
        assert valid_days != null;
        String validDays = String.valueOf(valid_days.getText());

        switch (changeType) {
            case 1:
                //有效期与生产日期，变更有效天数，失效时间给出合理提示
                if (expireDate.length() != 7) {
                    String days = calculateDate(productDate, expireDate, 0, 1);
                    if (!validDays.equals(days)) {
                        ClearEditView valid_days_end = findCachedView(ResourceIds.valid_days);
                        assert valid_days_end != null;
                        valid_days_end.setText(days);
                    }

                } else {
                    // Without an expire date, a nonzero day count places the expire date that many
                    // days after the product date, for example 30 days after for valid days 30.
                    if (!TextUtils.isEmpty(validDays) && !"0".equals(validDays)) {
                        String expireDateResult = calculateDate(productDate, "", Integer.parseInt(validDays), 2);
                        if (!expireDate.equals(expireDateResult)) {
                            TextView expire_date_end = findCachedView(ResourceIds.expire_date);
                            assert expire_date_end != null;
                            expire_date_end.setText(expireDateResult);
                        }
                    }

                }
                break;
            case 2:
                //失效期，变更的话，默认变更有效天数
                if (productDate.length() != 7) {
                    String days = calculateDate(productDate, expireDate, 0, 1);
                    if (!validDays.equals(days)) {
                        ClearEditView valid_days_end = findCachedView(ResourceIds.valid_days);
                        assert valid_days_end != null;
                        valid_days_end.setText(days);
                    }
                } else {
                    if (!TextUtils.isEmpty(validDays) && !"0".equals(validDays)) {
                        String productDateResult = calculateDate("", expireDate, Integer.parseInt(validDays), 3);
                        if (!productDate.equals(productDateResult)) {
                            TextView product_date_end = findCachedView(ResourceIds.product_date);
                            assert product_date_end != null;
                            product_date_end.setText(productDateResult);
                        }
                    }
                }
                break;
            case 3:
                //当输入的有效天数有焦点时候，默认不支持日期进行变更。其他情况就和日期进行关联。
                if (valid_days.hasFocus()) {
                    return;
                }
                // An empty or "0" valid-days field is not applied to the dates
                if (TextUtils.isEmpty(validDays) || "0".equals(validDays)) {
                    return;
                }
                // The product date takes priority: when it is present the expire date is
                // recomputed from it, and the product date is derived only when it is absent.
                if (productDate.length() != 7) {
                    String expireDateResult = calculateDate(productDate, "", Integer.parseInt(validDays), 2);
                    if (!expireDate.equals(expireDateResult)) {
                        TextView expire_date_end = findCachedView(ResourceIds.expire_date);
                        assert expire_date_end != null;
                        expire_date_end.setText(expireDateResult);
                    }
                } else if (expireDate.length() != 7) {
                    String productDateResult = calculateDate("", expireDate, Integer.parseInt(validDays), 3);
                    if (!productDate.equals(productDateResult)) {
                        TextView product_date_end = findCachedView(ResourceIds.product_date);
                        assert product_date_end != null;
                        product_date_end.setText(productDateResult);

                    }
                }
                break;
        }
    }

    /**
     * While valid days still has focus, the focus listener hasn't applied it yet, so a nonzero
     * count is pushed into a date here first. This uses the same product-date-first priority as
     * syncDates(3) but with no inequality check, and its writes fire the date watchers before any
     * field is read.
     */
    public final void submitForm() {
        ClearEditView valid_days = findCachedView(ResourceIds.valid_days);
        assert valid_days != null;
        String validDays = String.valueOf(valid_days.getText());
        if (valid_days.hasFocus() && !TextUtils.isEmpty(validDays) && !"0".equals(validDays)) {
            //此时对有效天数单独处理
            TextView productDateView = findCachedView(ResourceIds.product_date);
            assert productDateView != null;
            String productDate = productDateView.getText().toString();

            TextView expire_date = findCachedView(ResourceIds.expire_date);
            assert expire_date != null;
            String expireDate = expire_date.getText().toString();
            if (productDate.length() != 7) {
                //生产不空的话
                String expireResult = calculateDate(productDate, "", Integer.parseInt(validDays), 2);
                TextView expire_date_end = findCachedView(ResourceIds.expire_date);
                assert expire_date_end != null;
                expire_date_end.setText(expireResult);
            } else if (expireDate.length() != 7) {
                String productDateResult = calculateDate("", expireDate, Integer.parseInt(validDays), 3);
                TextView product_date_end = findCachedView(ResourceIds.product_date);
                assert product_date_end != null;
                product_date_end.setText(productDateResult);
            }
        }

        ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
        assert etPosition != null;
        String position = String.valueOf(etPosition.getText());
        NumEditText stock_in_num_edit = findCachedView(ResourceIds.stock_in_num_edit);
        assert stock_in_num_edit != null;
        String stockInNum = String.valueOf(stock_in_num_edit.getText());
        ClearEditView remarks = findCachedView(ResourceIds.remarks);
        assert remarks != null;
        String remark = String.valueOf(remarks.getText());
        ClearEditView stock_in_price = findCachedView(ResourceIds.stock_in_price);
        assert stock_in_price != null;
        String stockInPrice = String.valueOf(stock_in_price.getText());

        // Dates are read only now, after the possible update above, so the submitted values
        // include it.
        TextView product_date = findCachedView(ResourceIds.product_date);
        assert product_date != null;
        String productDate = product_date.getText().toString();

        TextView expire_date = findCachedView(ResourceIds.expire_date);
        assert expire_date != null;
        String expireDate = expire_date.getText().toString();

        ClearEditView valid_days_end = findCachedView(ResourceIds.valid_days);
        assert valid_days_end != null;
        validDays = String.valueOf(valid_days_end.getText());

        ClearEditView src_price = findCachedView(ResourceIds.src_price);
        assert src_price != null;
        String srcPrice = String.valueOf(src_price.getText());

        presenter.submit(position, stockInNum, remark, stockInPrice, productDate, expireDate, validDays, srcPrice);
    }

    /**
     * Error ids 100 to 103 map onto the position, quantity, stock-in price and source price
     * fields; other ids are ignored.
     */
    @Override
    public void setError(int targetId, String msg) {
        switch (targetId) {
            case 100:
                ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
                assert etPosition != null;
                etPosition.setError(msg);
                break;
            case 101:
                NumEditText stock_in_num_edit = findCachedView(ResourceIds.stock_in_num_edit);
                assert stock_in_num_edit != null;
                stock_in_num_edit.setError(msg);
                break;
            case 102:
                ClearEditView stock_in_price = findCachedView(ResourceIds.stock_in_price);
                assert stock_in_price != null;
                stock_in_price.setError(msg);
                break;
            case 103:
                ClearEditView src_price = findCachedView(ResourceIds.src_price);
                assert src_price != null;
                src_price.setError(msg);
                break;
        }
    }

    /**
     * Writes msg for ids 6 (position), 25 (batch), 101 (quantity), 21 (product date) and 26
     * (expire date); ids 21 and 26 run the date watchers, and 101 runs the quantity check. Other
     * ids are ignored.
     */
    @Override
    public void setText(int targetId, String msg) {
        switch (targetId) {
            case 6:
                ClearEditView etPosition = findCachedView(ResourceIds.etPosition);
                assert etPosition != null;
                etPosition.setText(msg);
                break;
            case 25:
                ClearEditView batch_no = findCachedView(ResourceIds.batch_no);
                assert batch_no != null;
                batch_no.setText(msg);
                break;
            case 101:
                NumEditText stock_in_num_edit = findCachedView(ResourceIds.stock_in_num_edit);
                assert stock_in_num_edit != null;
                stock_in_num_edit.setText(msg);
                break;
            case 21:
                TextView product_date = findCachedView(ResourceIds.product_date);
                assert product_date != null;
                product_date.setText(msg);
                break;
            case 26:
                TextView expire_date = findCachedView(ResourceIds.expire_date);
                assert expire_date != null;
                expire_date.setText(msg);
                break;
        }
    }

    @Override
    public int getIdentity() {
        return 203;
    }


    /**
     * Drops cached view references, so later lookups search the current view hierarchy.
     */
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Raw map from boxed view id to View, created lazily in findCachedView and cleared in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Returns the view with the given id, cached after the first lookup. When getView() is null,
     * before the view exists or after it is gone, null is returned and nothing is cached. The cast
     * to T is unchecked, so a caller declaring the wrong view type gets a ClassCastException at
     * its assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View totalView = getView();
            if (totalView == null) {
                return null;
            } else {
                view = totalView.findViewById(id);
                // A null result from findViewById is stored too; it reads back as a miss, so the
                // lookup simply repeats on the next call.
                viewCache.put(id, view);
                return (T) view;
            }
        } else {
            return (T) view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops a re-created view from being served views of the destroyed
        // hierarchy.
        clearViewCache();
    }
}
