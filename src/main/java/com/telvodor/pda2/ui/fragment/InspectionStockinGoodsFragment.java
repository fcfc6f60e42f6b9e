/*
 * Shows the goods of an inspection stock-in as a list, with a provider and inspection-number
 * header and a position row above it, and sends user actions to a presenter named by a string key.
 * A scanned barcode goes either to the base goods handling or, in position mode, to the presenter
 * as a position query. The scanGoodsMode flag, kept in step with two radio buttons, decides which
 * path it takes. initViews creates the position row before it hands the pending arguments to the
 * presenter, and initialValue and setText code 4 depend on that row existing. Editing a row opens
 * an EditStockDialog whose result updates the goods and then the presenter.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.InspectionAdapter;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.view.IInspectionStockinGoodsView;
import com.telvodor.pda2.presenter.presenter.base.BaseGoodsListPresenter;
import com.telvodor.pda2.transaction.BaseGoodsListFragment;
import com.telvodor.pda2.ui.dialog.EditStockDialog;

import app.util.DecimalMath;
import app.util.text.StringUtils;

public class InspectionStockinGoodsFragment extends BaseGoodsListFragment<BaseGoodsListPresenter> implements IInspectionStockinGoodsView {

    private Button queryPositionButton;

    private EditText positionEdit;

    private RadioButton scanGoodsRadio, scanPosRadio;

    /**
     * True while scans are read as goods barcodes and false while they are read as positions.
     * addPositionView sets it to true, and after that the radio listeners re-read it from
     * scanGoodsRadio.
     */
    private boolean scanGoodsMode;

    TextView providerView;

    TextView inspectionNoView;

    /**
     * Kept in a field so that popGoodsNumEditDialog can refuse to open a second editor while one
     * is showing.
     */
    public EditStockDialog goodsNumDialog = null;

    @Override
    public void inflateSummaryView() {
        // With attachToRoot true, inflate returns topContainer itself, so these findViewById calls
        // search the whole container; the two layouts are appended one after the other.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.inspection_info, topContainer, true);
        providerView = (TextView) view.findViewById(R.id.provider);
        inspectionNoView = (TextView) view.findViewById(R.id.inspection_no);
        view = LayoutInflater.from(getActivity()).inflate(R.layout.summary_base_goods_add, topContainer, true);
        goodsCountView = (TextView) view.findViewById(R.id.goods_count);
        numCountView = (TextView) view.findViewById(R.id.num_count);
    }

    @Override
    public ListBaseAdapter createAdapter() {
        return new InspectionAdapter(getSelf(),null);
    }


    @Override
    public void initialValue(Object... args) {
        // args[0] must be a non-null Boolean that is true when position scanning is wanted. For
        // true, scanGoodsMode becomes false and scanPosRadio is checked; its listener then
        // unchecks scanGoodsRadio and re-reads the mode as false.
        scanGoodsMode = !(Boolean) args[0];
        scanPosRadio.setChecked(!scanGoodsMode);
        scanGoodsRadio.setChecked(scanGoodsMode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Shows the done and barcode-input items and hides warehouse selection and reset on the
        // inherited options menu, after the super call.
        optionsMenu.findItem(R.id.action_done).setVisible(true);
        optionsMenu.findItem(R.id.action_warehouse_select).setVisible(false);
        optionsMenu.findItem(R.id.action_barcode_input).setVisible(true);
        optionsMenu.findItem(R.id.action_reset).setVisible(false);
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // In position mode a barcode takes the same presenter path, code 3, that the query button
        // uses for typed text.
        if (scanGoodsMode) {
            super.onEvent(event);
        } else {
            presenter.onClick(3, event.barcode);
        }
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.inspection_stockin_f_title));
        super.initViews(view, savedInstanceState);
        addPositionView(view);
        // Runs last, so the position row already exists when the presenter responds.
        presenter.initWithData(getPendingArguments());
    }

    private void addPositionView(View view) {
        // With a null root the attach flag has no effect and the inflated row itself is returned.
        // Adding it at index 0 places it above the other summary views.
        View container = LayoutInflater.from(getActivity()).inflate(R.layout.item_view_pos_label, null, true);
        summaryContainer.addView(container, 0);
        positionEdit = (EditText) container.findViewById(R.id.stock_in_position_edit);
        queryPositionButton = (Button) container.findViewById(R.id.query_position_btn);
        scanGoodsRadio = (RadioButton) container.findViewById(R.id.rb_scanGoods);
        scanGoodsRadio.setChecked(true);
        scanGoodsMode = true;
        scanPosRadio = (RadioButton) container.findViewById(R.id.rb_scanPos);
        queryPositionButton.setOnClickListener(v -> onQueryPositionClick(v));
        positionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including text set from code through setText code 4.
                presenter.onClick(9, null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The two buttons are kept mutually exclusive by hand, because each listener sets the
        // other button to the opposite state. The loop ends because a CompoundButton only notifies
        // when its state actually changes. For example, checking goods unchecks position; the
        // position listener then re-checks goods, which is already checked, so nothing more fires.
        scanGoodsRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onScanGoodsChecked(buttonView, isChecked));
        scanPosRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onScanPosChecked(buttonView, isChecked));

    }

    private void onQueryPositionClick(View v) {
        presenter.onClick(3, String.valueOf(positionEdit.getText()));
    }

    private void onScanGoodsChecked(CompoundButton buttonView, boolean isChecked) {
        scanPosRadio.setChecked(!isChecked);
        scanGoodsMode = scanGoodsRadio.isChecked();
    }

    private void onScanPosChecked(CompoundButton buttonView, boolean isChecked) {
        scanGoodsRadio.setChecked(!isChecked);
        scanGoodsMode = scanGoodsRadio.isChecked();
    }

    @Override
    public void popGoodsNumEditDialog(final int position) {
        // Ignores the request while an editor is open, so repeated taps don't stack dialogs.
        if (goodsNumDialog != null && goodsNumDialog.isShowing()) {
            return;
        }
        final Goods goods = (Goods) adapter.getItemAt(position);
        //默认值为数量减去退货数量
        goodsNumDialog = new EditStockDialog(this.getActivity());
        goodsNumDialog.setupEditView(DecimalMath.subtract(goods.num, goods.return_num), goods.cost_price);
        goodsNumDialog.setCallback((num, costPrice) -> applyGoodsEdit(goods, position, num, costPrice));
        goodsNumDialog.setTitle(getString(R.string.goods_f_goods_editor_title));
        goodsNumDialog.show();
    }

    private void applyGoodsEdit(Goods goods, int position, String num, String costPrice) {
        // An empty entry is stored as a stock-in quantity of "1", but the presenter still receives
        // the raw num text. The local goods is updated and the list redrawn before alterGoodsNum
        // and init run on the presenter.
        if (StringUtils.isEmpty(num))
            goods.stockin_num = "1";
        else
            goods.stockin_num = num;
        goods.cost_price = costPrice;
        adapter.notifyDataSetChanged();
        presenter.alterGoodsNum(position, num);
        presenter.init();
    }

    @Override
    public void popPositionSelectDialog(final String[] items) {
        // The dismiss listener clears the shared alertDialog field so that other code can tell no
        // dialog is open; a picked label goes to the presenter with code 4.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.position_f_title_position_select))
                .setItems(items, (dialog, which) -> onPositionPicked(items, dialog, which))
                .setOnDismissListener(dialog -> onPositionDialogDismissed(dialog))
                .create();

        alertDialog.show();
    }
    private void onPositionPicked(String[] items, DialogInterface dialog, int which) {
        presenter.onClick(4, items[which]);
    }
    private void onPositionDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void setText(int resId, String text) {
        // Codes 1 and 2 fill the header. Code 4 fills the position field, which also fires the
        // text watcher, and then switches back to goods scanning so the next scan is read as
        // goods. Every other code falls through to the base class.
        switch (resId) {
            case 1:
                providerView.setText(text);
                break;
            case 2:
                inspectionNoView.setText(text);
                break;
            case 4:
                positionEdit.setText(text);
                scanGoodsRadio.setChecked(true);
                break;
            default:
                super.setText(resId, text);
                break;
        }
    }


    /**
     * The cast relies on adapter being the InspectionAdapter built in createAdapter.
     */
    @Override
    public void showMode(int mode) {
        ((InspectionAdapter) adapter).setMode(mode);
    }

    @Override
    public MVPFragmentView getPage(int id) {
        // Page id 52 opens a GoodsAddSNCodeFragment; any other id is resolved by the base class.
        switch (id) {
            case 52:
                return new GoodsAddSNCodeFragment();
            default:
                return super.getPage(id);
        }
    }

    @Override
    public int getIdentity() {
        return 123;
    }

    @Override
    public String getPresenterKey() {
        // The key is returned as a plain string, so it is not checked at compile time and must be
        // updated by hand if that presenter class is renamed or moved.
        return "com.telvodor.pda2.presenter.presenter.stockin.InspectionStockinGoodsPresenter";
    }
}
