/*
 * Renders the screens of a boxing flow whose state lives in StockInGoodsPackPresenter: the
 * presenter calls the view methods to set the prompt, box, positions, summary and goods rows, and
 * the fragment sends button, row and position taps back to it. Label printing is split across two
 * callbacks: onActivityResult notes that the print page returned, and the next onResume clears
 * that note and lets the presenter continue with blueToothPrintFinish, which can open the batch
 * print dialog. Each onResume also redraws the summary and rows from presenter.mGoodsList, so
 * changes made on the serial-number page show once this page is back. The submit type is picked in
 * a two-choice dialog and reported as ONLY_SUBMIT or SUBMIT_AND_COPY.
 */
package com.telvodor.pda2.transaction.warehouse.goodsPack;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.LogisticsInfo;
import com.telvodor.pda2.library.view.StockInGoodsPackView;
import com.telvodor.pda2.transaction.order.BlueToothPrintFragment;
import com.telvodor.pda2.transaction.warehouse.goodsPack.addSN.BoxGoodsAddSNFragment;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Goods boxing into a stock-in position (module 111, page 2 when sys_version_total is "d"): scan
 * the box, the pick-off position and the goods, then the stock-in position. Page 100 prints the
 * box label, page 101 takes the serial numbers of a row.
 */
public class StockInGoodsPackFragment extends BaseFragment2<StockInGoodsPackPresenter> implements StockInGoodsPackView {

    private TextView tvScanTips;
    private TextView tvBoxNo;
    private TextView tvOutPosition;
    private TextView tvInPosition;
    private TextView tvSummary;
    private Button btnChangePosition;
    private Button btnSubmit;
    /**
     * Holds the rows set by refreshList; tap positions index adapter.getItems().
     */
    private final GoodsPackAdapter adapter = new GoodsPackAdapter();
    // Set when the label print page returns; the stock bill is printed once this page is back.
    private boolean pendingPrintFinish;

    @Override
    public int getIdentity() {
        return 178;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stock_in_goods_pack;
    }

    @Override
    public String getPresenterKey() {
        return StockInGoodsPackPresenter.class.getName();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_goods_code_f_title));
        tvScanTips = view.findViewById(R.id.tv_scan_tips);
        tvBoxNo = view.findViewById(R.id.tv_box_no);
        tvOutPosition = view.findViewById(R.id.tv_out_position);
        tvInPosition = view.findViewById(R.id.tv_in_position);
        tvSummary = view.findViewById(R.id.tv_summary);
        btnChangePosition = view.findViewById(R.id.btn_change_position);
        btnSubmit = view.findViewById(R.id.btn_submit);
        RecyclerView rvGoods = view.findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new LinearLayoutManager(getSelf()));
        rvGoods.setAdapter(adapter);
        // A serial-numbered row opens its serial page again.
        adapter.setItemClickListener(position -> {
            // The row is read from the adapter's current items, so the position matches what the
            // user sees.
            Goods goods = adapter.getItems().get(position);
            // Taps on rows whose is_sn_enable is 0 do nothing.
            if (goods.is_sn_enable != 0) {
                presenter.goToSnAdd(position, goods);
            }
            return Unit.INSTANCE;
        });
        // Hidden until the presenter calls showChangePosition(true).
        btnChangePosition.setVisibility(View.GONE);
        btnChangePosition.setOnClickListener(v -> presenter.changePosition());
        btnSubmit.setOnClickListener(v -> presenter.onSubmit());
        // Tapping the stock-in position line asks the presenter to change it, passing true.
        tvInPosition.setOnClickListener(v -> presenter.changeStockInPosition(true));
        // Runs after every view field is bound, because the presenter writes into these views.
        presenter.initWithData(getPendingArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so counts changed on another page are shown on
        // return.
        presenter.refreshSummary();
        refreshList(presenter.mGoodsList);
        if (pendingPrintFinish) {
            // The flag is cleared before the presenter is called, so a later resume does not start
            // the print step again.
            pendingPrintFinish = false;
            // The presenter decides what is printed; the lambda only opens the dialog with the
            // list and the callback it gets.
            presenter.blueToothPrintFinish((list, onPrinted) -> {
                popBatchPrintDialog(list, onPrinted);
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, sets the flag; other request codes are ignored
        // here.
        if (requestCode == GO_BLUE_TOOTH) {
            pendingPrintFinish = true;
        }
    }

    @Override
    public MVPFragmentView getPage(int page) {
        switch (page) {
            case GO_BLUE_TOOTH:
                return new BlueToothPrintFragment();
            case GO_ADD_SN:
                return new BoxGoodsAddSNFragment();
            default:
                return super.getPage(page);
        }
    }

    @Override
    public void refreshSummary(int boxNum, int goodsNum) {
        // For example boxNum 2 and goodsNum 15 show "货品种类: 2  装箱数量: 15".
        tvSummary.setText("货品种类: " + boxNum + "  装箱数量: " + goodsNum);
    }

    @Override
    public void setScanTips(String tips) {
        // The text goes to the pick-off position line; the prompt itself is set by showScanTips.
        tvOutPosition.setText("下架货位: " + tips);
    }

    @Override
    public void showBox(String boxTxt) {
        tvBoxNo.setText("箱码: " + boxTxt);
    }

    @Override
    public void refreshList(List<Goods> goods) {
        adapter.setItems(goods);
    }

    @Override
    public void showChangePosition(boolean flag) {
        btnChangePosition.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShelfPosition(String positionCode) {
        // A null code shows the label with an empty value.
        tvInPosition.setText("入库货位: " + (positionCode == null ? "" : positionCode));
    }

    @Override
    public void showScanTips(int tip_type) {
        switch (tip_type) {
            case SCAN_BOX_NO:
                tvScanTips.setText("请扫描箱码");
                break;
            case SCAN_POSITION:
                tvScanTips.setText("请扫描下架货位");
                break;
            case SCAN_IN_POSITION:
                tvScanTips.setText("请扫描入库货位");
                break;
            case SCAN_GOODS:
                tvScanTips.setText("请扫描货品条码");
                break;
            // An unknown tip type leaves the previous prompt in place.
            default:
                break;
        }
    }

    @Override
    public void refreshListItem(int pos) {
        adapter.notifyItemChanged(pos);
    }

    @Override
    public void changeSubmitText() {
        // The label follows the presenter's current submit type each time this is called.
        btnSubmit.setText(presenter.getSubmitType() == SUBMIT_AND_COPY ? "提交并复制" : getString(R.string.p_submit));
    }

    @Override
    public void popBatchPrintDialog(List<? extends LogisticsInfo> logisticsInfoList, Function0<Unit> printListener) {
        BatchPrintDialog dialog = new BatchPrintDialog(getSelf());
        // The list is copied into a new ArrayList before it is handed to the dialog.
        dialog.setPrintList2(new ArrayList<>(logisticsInfoList));
        dialog.startPrint();
        alertDialog = dialog;
        // printListener runs whenever the dialog is dismissed, so the presenter's follow-up step
        // runs after each print dialog closes.
        alertDialog.setOnDismissListener(d -> printListener.invoke());
    }

    @Override
    public void selectSubmitType(Function1<? super Integer, Unit> listener) {
        String[] types = {"仅提交", "提交并复制"};
        alertDialog = new AlertDialog.Builder(getSelf())
                .setItems(types, (dialog, which) -> listener.invoke(which == 0 ? ONLY_SUBMIT : SUBMIT_AND_COPY))
                .create();
        alertDialog.show();
    }
}
