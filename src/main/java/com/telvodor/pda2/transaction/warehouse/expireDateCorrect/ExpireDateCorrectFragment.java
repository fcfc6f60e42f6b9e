/*
 * A screen for correcting a stock item's production and expiry dates and the quantity to correct,
 * backed by ExpireDateCorrectPresenter. initViews hands the pending arguments to the presenter and
 * then wires up the two date fields, which open a DatePickerDialog, a quantity field that is
 * capped at the presenter's allot number, and a confirm button. The confirm button checks the
 * dates and the quantity before calling confirmCorrect. When that call signals completion, the
 * back stack is popped through the entry tagged "tag16". Views are looked up through an id cache
 * that is cleared in onDestroyView.
 */
package com.telvodor.pda2.transaction.warehouse.expireDateCorrect;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import app.util.LeadingZeroWatcher;
import app.util.RepeatClickUtils;
import app.log.FileLogger;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.ext.CommonExtKt;
import com.telvodor.pda2.library.view.ExpireDateCorrectView;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class ExpireDateCorrectFragment
        extends BaseFragment2<ExpireDateCorrectPresenter> implements ExpireDateCorrectView {

    // 缓存 findViewById 的结果，onDestroyView 时清空
    private HashMap<Integer, View> viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expire_date_correct;
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.stock_query_f_expire_date_correct));
        // The presenter is set up before the listeners are attached, because the quantity watcher
        // reads getAllotNum from it.
        presenter.initWithData(getPendingArguments());

        // The picker opens on the field's current text, and true sends the chosen date back to the
        // production-date field.
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) findCachedViewById(R.id.tvProductDate), new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                String productDate = ((TextView) findCachedViewById(R.id.tvProductDate)).getText().toString();
                openDatePicker(true, productDate);
                return kotlin.Unit.INSTANCE;
            }
        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) findCachedViewById(R.id.tvExpireDate), new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                String date = ((TextView) findCachedViewById(R.id.tvExpireDate)).getText().toString();
                openDatePicker(false, date);
                return kotlin.Unit.INSTANCE;
            }
        });
        ((AppCompatEditText) findCachedViewById(R.id.etCorrectNum)).addTextChangedListener(new LeadingZeroWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // The check is skipped while the field is empty or the allot number is empty. For
                // example, with allot "10" and "12" typed, a compareDecimal result of 1 shows a
                // toast and resets the text to "10".
                if (!(editable == null || editable.length() == 0) && !presenter.getAllotNum().isEmpty()) {
                    // 当前数量不能大于最大值
                    int compareResult = CommonExtKt.compareDecimal(editable.toString(), presenter.getAllotNum());
                    if (compareResult == 1) {
                        toast(getString(R.string.stock_query_f_correct_num_check));
                        ((AppCompatEditText) findCachedViewById(R.id.etCorrectNum)).setText(presenter.getAllotNum());
                    }
                }
            }
        });
        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) findCachedViewById(R.id.tvCorrect), new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                TextView tvProductDate = (TextView) findCachedViewById(R.id.tvProductDate);
                TextView tvExpireDate = (TextView) findCachedViewById(R.id.tvExpireDate);
                AppCompatEditText etCorrectNum = (AppCompatEditText) findCachedViewById(R.id.etCorrectNum);
                String productDate = tvProductDate.getText().toString();
                String expireDate = tvExpireDate.getText().toString();
                // The order check runs only when both dates are filled. An expiry earlier than
                // production aborts, while the same day passes because compareTo returns 0.
                if(!(productDate == null || productDate.isEmpty()) && !(expireDate == null || expireDate.isEmpty())){
                    // This pattern matches the text written by onDateSet.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date productDateParse = format.parse(productDate);
                        Date expireDateParse = format.parse(expireDate);
                        if(expireDateParse.compareTo(productDateParse) < 0){
                            toast(getString(R.string.stock_query_f_product_than_expire_date));
                            return kotlin.Unit.INSTANCE;
                        }
                    } catch (ParseException e) {
                        // rethrow lets the ParseException propagate unwrapped out of invoke, which
                        // cannot declare checked exceptions.
                        throw rethrow(e);
                    }
                }
                // A blank or whitespace-only quantity is trimmed to empty and rejected with a
                // toast.
                String correctNum = etCorrectNum.getText() == null?null:StringsKt.trim(etCorrectNum.getText()).toString();
                if(correctNum == null || correctNum.isEmpty()){
                    toast(getString(R.string.stock_query_f_correct_num_notice));
                    return kotlin.Unit.INSTANCE;
                }else{
                    // A result of 0 is rejected, so an entry such as "0" never reaches the
                    // presenter.
                    int compareResult = CommonExtKt.stringToInt(etCorrectNum.getText() == null? null : StringsKt.trim(etCorrectNum.getText()).toString());
                    if(compareResult == 0){
                        toast(getString(R.string.stock_query_f_correct_num_zero_notice));
                        return kotlin.Unit.INSTANCE;
                    }
                }
                presenter.confirmCorrect(tvProductDate.getText().toString(),
                        tvExpireDate.getText().toString(),
                        etCorrectNum.getText() == null? null : StringsKt.trim(etCorrectNum.getText()).toString(),
                        new Function0<kotlin.Unit>() {
                            @Override
                            public kotlin.Unit invoke() {
                                // The completion callback may run after the fragment has left its
                                // manager. The null check stops requireFragmentManager from
                                // throwing, and INCLUSIVE also pops the "tag16" entry itself.
                                if (getFragmentManager() != null) {
                                    //矫正完成，回退到tag16之前
                                    requireFragmentManager().popBackStack("tag16", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                                return kotlin.Unit.INSTANCE;
                            }
                        });
                return kotlin.Unit.INSTANCE;
            }

            // 原样抛出受检异常
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is erased at runtime, so the checked exception is thrown as it is,
                // without needing a throws clause.
                throw (T) thrown;
            }
        });
    }

    @Override
    public String getPresenterKey() {
        String name = ExpireDateCorrectPresenter.class.getName();
        return name;
    }

    @Override
    public int getIdentity() {
        return 231;
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * On a cache miss the view is looked up from getView and stored. If the fragment has no view
     * yet, null is returned and nothing is cached.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private void openDatePicker(boolean isDate, String oldDate) {
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        //如果已经有了日期，则设置为当前日期
        if (oldDate.length() > 0) {
            try {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date date = formatter.parse(oldDate);
                calendar.setTime(date);
            } catch (Exception e) {
                FileLogger.logInfo("日期格式化异常" + e.getMessage());
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                requireActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // %02d pads the fields, so picker month 3 and day 7 give "<year>-04-07",
                        // the same format the confirm check parses.
                        String date = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth); //month+1是因为月是0~11
                        if (isDate) {
                            ((TextView) findCachedViewById(R.id.tvProductDate)).setText(date);
                        } else {
                            ((TextView) findCachedViewById(R.id.tvExpireDate)).setText(date);
                        }
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        //显示日期选择弹窗
        datePickerDialog.show();
    }

    @Override
    public void setSoureGoodsInfo(String goodsInfo) {
        ((TextView) findCachedViewById(R.id.tvGoodsInfo)).setText(goodsInfo);
    }

    @Override
    public void setProductAndExpireDate(String oldProductDate, String oldExpireDate) {
        ((TextView) findCachedViewById(R.id.tvProductDate)).setText(oldProductDate.equals("0000-00-00")? "" : oldProductDate);
        ((TextView) findCachedViewById(R.id.tvExpireDate)).setText(oldExpireDate.equals("0000-00-00")? "" : oldExpireDate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without clearing, a recreated view would be handed the old hierarchy's cached views.
        clearFindViewByIdCache();
    }

}
