/*
 * Screen for maintaining goods barcodes: the user searches goods by a chosen field, sees the
 * match, then types or scans a barcode to submit for it. User actions go to an
 * IBarcodeMaintainPresenter, which updates the screen back through setText, showGoodsInfo,
 * setSelectType and resetViewShow. Scanner input arrives as BarcodeEvent over the EventBus only
 * between onResume and onPause. It goes to the search box or to the barcode handler depending on
 * focus and on whether goods details are shown.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IBarcodeMaintainPresenter;
import com.telvodor.pda2.library.view.IBarcodeMaintainView;
import com.telvodor.pda2.ui.widget.ClearEditView;

import app.util.EventBus;
import app.util.text.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NonConstantResourceId")
public class BarcodeMaintainFragment extends BaseFragment2<IBarcodeMaintainPresenter> implements IBarcodeMaintainView {


    /**
     * Filled by BarcodeMaintainFragment_ViewBinding and set back to null on unbind, so they are
     * usable only while the view exists.
     */
    @BindView(R.id.select_info)
    ClearEditView mSelectInfo;
    @BindView(R.id.search)
    Button mSearch;
    @BindView(R.id.search_type)
    RadioGroup mSearchType;
    @BindView(R.id.goods_info)
    LinearLayout mGoodsInfo;
    @BindView(R.id.text_goods_name)
    TextView mGoodsName;
    @BindView(R.id.text_spec_no)
    TextView mSpecNo;
    @BindView(R.id.text_short_name)
    TextView mShortName;
    @BindView(R.id.text_goods_no)
    TextView mGoodsNo;
    @BindView(R.id.text_spec_name)
    TextView mSpecName;
    @BindView(R.id.barcode_text)
    ClearEditView mBarcode;
    @BindView(R.id.submit)
    Button mSubmit;
    @BindView(R.id.clean)
    Button mClean;
    @BindView(R.id.next)
    Button mNext;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.hint_info)
    TextView hintInfo;

    /**
     * Needs the bound views, which is why initViews calls it.
     */
    private void bindClickListeners() {
        mSearch.setOnClickListener(this::onSearchClick);
        mSubmit.setOnClickListener(this::onSubmitClick);
        mClean.setOnClickListener(this::onCleanClick);
        mNext.setOnClickListener(this::onNextClick);
        mGoodsInfo.setOnLongClickListener(this::onGoodsInfoLongClick);
    }

    private void onSearchClick(View view) {
        hideKeyboard();
        // The checked radio button id is turned into a numeric search type by getSearchTypeFromId
        // before it reaches the presenter.
        presenter.searchGoods(mSelectInfo.getText().toString(), getSearchTypeFromId(mSearchType.getCheckedRadioButtonId()));
    }

    private void onSubmitClick(View view) {
        // Submit does nothing until the search box holds text; the barcode text itself is not
        // checked here.
        if (StringUtils.isEmpty(mSelectInfo.getText())) {
            return;
        }
        // A typed barcode takes the same presenter path as a scanned one.
        presenter.onScanBarcode(String.valueOf(mBarcode.getText()));
    }

    private void onCleanClick(View view) {
        presenter.onCleanBtnClick();
    }

    private void onNextClick(View view) {
        presenter.onNextBtnClick();
    }

    private boolean onGoodsInfoLongClick(View view) {
        presenter.showGoodsList();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void onGoodsNameDialogDismiss(DialogInterface di) {
        // Clearing the field lets the next tap on the goods name open a new dialog.
        alertDialog = null;
    }

    private void onGoodsNameClick(View view) {
        showGoodsNameDialog();
    }

    private void showGoodsNameDialog() {
        // Keeps at most one dialog open at a time.
        if (isDialogShowing()) {
            return;
        }
        // Names of three lines or fewer open no dialog; longer ones show the full text in it.
        if (mGoodsName.getLineCount() <= 3) {
            return;
        }

        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.goods_f_tag_goods_name))
                .setMessage(mGoodsName.getText())
                .setOnDismissListener(
                         this::onGoodsNameDialogDismiss
                )
                .create();
        alertDialog.show();
    }


    @Override
    public int getIdentity() {
        return 77;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.BarcodeMaintainPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barcode_maintain;
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // While the search box has focus, a scan fills it (id 4 in setText) and starts a search,
        // unless the code is empty.
        if (mSelectInfo.hasFocus()) {
            setText(4, event.barcode);
            if (!StringUtils.isEmpty(event.barcode)) {
                mSearch.performClick();
            }
        } else if (mLinearLayout.getVisibility() != View.VISIBLE) {
        } else {
            // Reached only when the search box lacks focus and the goods details are visible; in
            // any other state a scan is dropped.
            presenter.onScanBarcode(event.barcode);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume so a paused screen receives no scans; the two
        // must stay balanced.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        setTitle(getString(R.string.barcode_maintenance_f_title));

        bindClickListeners();
        // Focuses the search box first so the first scan runs a search.
        showSoftInputDelayed();
        // The presenter puts back the saved search type through setSelectType.
        presenter.restoreSearchType();
    }

    @Override
    public void resetViewShow(boolean clearText) {
        // With clearText false the query stays, so the user can search again with small edits.
        if (clearText) {
            mSelectInfo.setText("");
        }
        // Back to the hint state: details, Next and Clean hidden, barcode cleared, and focus on
        // the search box so the next scan searches.
        mLinearLayout.setVisibility(View.GONE);
        hintInfo.setVisibility(View.VISIBLE);
        mNext.setVisibility(View.GONE);
        mClean.setVisibility(View.GONE);
        mBarcode.setText("");
        mSelectInfo.requestFocus();
    }

    private void showSoftInputDelayed() {
        mSelectInfo.setFocusable(true);
        mSelectInfo.setFocusableInTouchMode(true);
        mSelectInfo.requestFocus();
        // The keyboard is asked for 500 ms later on the timer's thread, giving the focused view
        // time to be ready. Cancelling inside run lets the timer thread end after its single run.
        final Timer timer = new Timer();
        final View target = mSelectInfo;
        final InputMethodManager m = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                m.showSoftInput(target, 0);
            }
        }, 500);
    }

    @Override
    public void setSelectType(int typeId) {
        // Unknown type numbers select the spec_no button, as getSearchTypeId shows.
        mSearchType.check(getSearchTypeId(typeId));
    }


    @Override
    public void setText(int viewId, String content) {
        // 3 fills the barcode box and 4 the search box; any other id is ignored.
        switch (viewId) {
            case 3:
                mBarcode.setText(content);
                break;
            case 4:
                mSelectInfo.setText(content);
                break;
        }
    }

    @Override
    public void showGoodsInfo(int viewStatus, Goods goods) {
        // Status 0 shows details without Next or Clean, 1 shows both, and 2 shows only Clean. Any
        // other status leaves visibility as it was but still fills the fields.
        switch (viewStatus) {
            case 0:
                mLinearLayout.setVisibility(View.VISIBLE);
                hintInfo.setVisibility(View.GONE);
                mNext.setVisibility(View.GONE);
                mClean.setVisibility(View.GONE);
                break;
            case 1:
                mLinearLayout.setVisibility(View.VISIBLE);
                hintInfo.setVisibility(View.GONE);
                mNext.setVisibility(View.VISIBLE);
                mClean.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLinearLayout.setVisibility(View.VISIBLE);
                hintInfo.setVisibility(View.GONE);
                mClean.setVisibility(View.VISIBLE);
                mNext.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // goods must not be null, since its fields are read without a check.
        mGoodsName.setText(goods.goods_name);
        mSpecNo.setText(goods.spec_no);
        mShortName.setText(goods.short_name);
        mGoodsNo.setText(goods.goods_no);
        mSpecName.setText(goods.spec_name);

        // Attached only once goods are shown, so the name dialog cannot open on an empty screen.
        mGoodsName.setOnClickListener(this::onGoodsNameClick);

        // Moving focus off the search box means the next scan reaches onScanBarcode instead of a
        // new search.
        mBarcode.requestFocus();
    }

    /**
     * Inverse of getSearchTypeId: spec_no 1, goods_no 2, goods_name 3, short_name 4. With no
     * button checked (-1) the result is 0, which getSearchTypeId turns back into spec_no.
     */
    private int getSearchTypeFromId(int typeId) {
        switch (typeId) {
            case R.id.goods_name:
                return 3;
            case R.id.goods_no:
                return 2;
            case R.id.short_name:
                return 4;
            case R.id.spec_no:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * For example, a saved type of 3 checks goods_name, and 0 or any unknown value checks spec_no.
     */
    private int getSearchTypeId(int typeId) {
        switch (typeId) {
            case 1:
                return R.id.spec_no;
            case 2:
                return R.id.goods_no;
            case 3:
                return R.id.goods_name;
            case 4:
                return R.id.short_name;
            default:
                return R.id.spec_no;
        }
    }
}
