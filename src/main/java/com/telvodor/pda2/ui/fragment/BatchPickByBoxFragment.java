package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.PickingGoodsAdapter;
import com.telvodor.pda2.adapter.PickingSeparateAdapter2;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BoxMessage;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchPickByBoxPresenter;
import com.telvodor.pda2.library.view.IBatchPickByBoxView;
import com.telvodor.pda2.transaction.order.BatchExamFragment;
import com.telvodor.pda2.transaction.order.GoodsDistributeFragment;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.dialog.BoxExamDialog;
import com.telvodor.pda2.ui.dialog.PickingSeparateDialog;
import com.telvodor.pda2.ui.widget.ExpandableTextView;
import com.telvodor.pda2.ui.widget.MGridView;

import app.image.ImageLoader;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Batch picking by box screen. The presenter drives the steps, and this class renders goods info
 * and the distribution grid. The shared alertDialog field refers to whichever dialog was opened
 * last.
 */
public class BatchPickByBoxFragment extends BaseFragment2<IBatchPickByBoxPresenter> implements IBatchPickByBoxView {

    @BindView(R.id.tv_goods_message_head1)
    TextView mTvGoodsMessageHead1;
    @BindView(R.id.tv_goods_message1)
    ExpandableTextView mTvGoodsMessage1;
    @BindView(R.id.tv_goods_count)
    TextView mTvGoodsCount;
    @BindView(R.id.tv_check_count)
    TextView mTvCheckCount;
    @BindView(R.id.gv_separate_distribute)
    MGridView mGvDistribute;
    private ListView skipListView;
    private PickingSeparateAdapter2 distributeAdapter;
    @BindView(R.id.tv_current_position)
    TextView mTvCurrentPosition;
    @BindView(R.id.tv_pre_goods)
    TextView mTvPreGoods;
    @BindView(R.id.cb_scan_once)
    CheckBox mCbScanOnce;
    @BindView(R.id.cb_auto_next)
    CheckBox mCbAutoNext;
    @BindView(R.id.sv_root)
    ScrollView mSvRoot;
    @BindView(R.id.btn_next_goods)
    Button mBtnNextGoods;
    @BindView(R.id.ll_goods_info_panel)
    LinearLayout mLlGoodsInfoPanel;
    @BindView(R.id.ll_next_goods_position)
    LinearLayout mLlNextGoodsPosition;
    @BindView(R.id.tv_next_position)
    TextView mTvNextPosition;
    @BindView(R.id.btn_pre_goods)
    Button mBtnPreGoods;
    @BindView(R.id.btn_now_goods)
    Button mBtnNowGoods;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;
    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;
    @BindView(R.id.ll_expire_date)
    LinearLayout llExpireDate;
    @BindView(R.id.goods_expire_date)
    TextView mGoodsExpireDate;
    @BindView(R.id.ll_goods_batch)
    LinearLayout llGoodsBatch;
    @BindView(R.id.goods_batch)
    TextView mGoodsBatch;
    /**
     * Only 1 shows the field. Any other value, including the default 0 when the argument is
     * absent, hides it.
     */
    private int batchShow;//是否显示 批号栏  1显示  0 不显示
    private int expireDateShow;//是否显示 有效期栏  1显示 0 不显示

    private void onBatchPrintDialogDismissed(DialogInterface dialog) {
        presenter.afterBatchPrintDialogClose();
    }

    private void applyTableSize(String firstSize, String secondSize) {
        hideKeyboard();
        if (StringUtils.isEmpty(firstSize) || StringUtils.isEmpty(secondSize)) {
            toast3(getString(R.string.batch_pick_f_please_input_table_size), Toast.LENGTH_LONG);
            return;
        } else if (secondSize.length() > 1000 || firstSize.length() > 1000) {
            toast(getString(R.string.batch_pick_f_table_size_out_of_limit));
        }

        // secondSize is the column count. It goes first to onChangeTableLayout, and firstSize goes
        // second.
        tableColumnCount = Integer.parseInt(secondSize);

        // The grid's column count changes only when the presenter accepts the new layout.
        if (presenter.onChangeTableLayout(Integer.parseInt(secondSize), Integer.parseInt(firstSize))) {
            mGvDistribute.setNumColumns(Integer.parseInt(secondSize));
        }
    }

    /**
     * selectOption[0] == 1 means the second choice, rejecting orders that contain the goods.
     * Anything else skips the goods. It is reset to 0 so the next dialog starts on the first
     * choice.
     */
    private void onSkipOptionConfirmed(int[] selectOption, DialogInterface dialog, int which) {
        if (selectOption[0] == 1) {
            presenter.rejectGoods();
        } else {
            presenter.skipGoods();
        }
        selectOption[0] = 0;
    }

    private void onSkipOptionDismissed(DialogInterface dialog) {
        // Clearing the field on dismiss keeps a closed dialog out of the shared field.
        alertDialog = null;
    }

    private void onFinishConfirmed(DialogInterface dialog, int which) {
        presenter.updatePickingStatus();
    }

    private void onFinishConfirmDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onRetryClicked(DialogInterface dialog, int which) {
        presenter.updatePickingStatus();
    }

    private void onRetryDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        presenter.finishFragment();
    }

    private void onSkipExitClicked(DialogInterface dialog, int which) {
        presenter.finishFragment();
    }

    private void onNextGoodsClicked(View v) {
        presenter.showNextGoods(false);
    }

    private void onScanOnceChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onSelectScanOnce(isChecked);
    }

    private void onAutoNextChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.onSelectAutoNext(isChecked);
    }

    private boolean onSkipLongClicked(View v) {
        presenter.skipCurrentGoods();
        // Returning true consumes the long press, so no click is also delivered.
        return true;
    }

    private int gridHeight = 0;

    // 获取gridview 高度
    private void onGridLayoutReady() {
        // This stays 0 until the first layout pass. The listener is never removed, so it runs
        // after every layout pass.
        gridHeight = mGvDistribute.getHeight();
    }

    private void onImageClicked(View v) {
        mIvFullScreen.setVisibility(View.VISIBLE);
    }

    private void onFullScreenClosed(View v) {
        mIvFullScreen.setVisibility(View.GONE);
    }

    public void showTableSizeDialog() {
        PickingSeparateDialog psDialog = new PickingSeparateDialog(getActivity());
        psDialog.buildView();
        // The dialog's first value is the row input and the second is the column input.
        psDialog.setCallback((firstSize, secondSize) -> applyTableSize(firstSize, secondSize));
        psDialog.show();
    }

    @Override
    public void initPickingView(boolean isScanOnce, boolean isAutoNext, boolean showImage, int gridNumColumns) {
        mCbScanOnce.setChecked(isScanOnce);
        mCbAutoNext.setChecked(isAutoNext);
        mIvImage.setVisibility(showImage ? View.VISIBLE : View.GONE);
        this.defaultColumnCount = gridNumColumns;
    }


    @Override
    public boolean onBackPressed() {
        // Back first closes the full-screen image. Only when that is hidden does it fall through
        // to the default handling.
        if (mIvFullScreen.getVisibility() == View.VISIBLE) {
            mIvFullScreen.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * The number of grid rows that fit on screen. It is recomputed on each refresh while the grid
     * has rows.
     */
    int visibleRowCount = 1;
    /**
     * Column count used by the scroll math. Only applyTableSize changes it.
     */
    private int tableColumnCount = 4;

    // distribute 不为空时重建表格，为空时刷新表格并滚动到当前位置
    @Override
    public void showGoodsDistributeTable(List<String> distribute, List<String> distributeColumn,
                                         List<String> displayIndices, int position) {

        // A non-null distribute rebuilds the adapter. Callers must pass ArrayList instances, or
        // the casts throw ClassCastException. A null distribute requires an adapter from an
        // earlier call.
        if (distribute != null) {
            distributeAdapter = new PickingSeparateAdapter2(getActivity(), (ArrayList<String>) distribute,
                    (ArrayList<String>) distributeColumn, (ArrayList<String>) displayIndices);
            mGvDistribute.setAdapter(distributeAdapter);
        } else {
            int scrollRowStart = 0;
            int allRownum = 0;
            distributeAdapter.notifyDataSetChanged();
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // The screen height minus the goods info panel, which is the space left for the grid.
            int windowHeight = display.getHeight() - mLlGoodsInfoPanel.getMeasuredHeight();

            //MGridView的行高
            float rowHeight = 1;
            if (distributeColumn != null) {
                int from, to = 0;

                if (distributeColumn.size() > 1) {
                    // Each count is rounded up to whole rows. With 4 columns, 9 gives 3 and 8
                    // gives 2. Entry 2 is the target cell count and entry 1 is the current one.
                    // For example, 9 and 4 give rows 2 and 0 after the decrement, so it scrolls 2
                    // rows.
                    if (Integer.parseInt(distributeColumn.get(2)) % tableColumnCount == 0) {
                        from = Integer.parseInt(distributeColumn.get(2)) / tableColumnCount;
                    } else {
                        from = Integer.parseInt(distributeColumn.get(2)) / tableColumnCount + 1;
                    }

                    if (Integer.parseInt(distributeColumn.get(1)) % tableColumnCount == 0) {
                        to = Integer.parseInt(distributeColumn.get(1)) / tableColumnCount;
                    } else {
                        to = Integer.parseInt(distributeColumn.get(1)) / tableColumnCount + 1;
                    }
                    from--;
                    to--;
                    scrollRowStart = from - to;
                }
                // Entry 0 is the total cell count. With 4 columns, 10 cells make 3 rows.
                if (Integer.parseInt(distributeColumn.get(0)) % tableColumnCount == 0) {
                    allRownum = Integer.parseInt(distributeColumn.get(0)) / tableColumnCount;
                } else {
                    allRownum = Integer.parseInt(distributeColumn.get(0)) / tableColumnCount + 1;
                }

                if (allRownum != 0) {
                    // This is integer division before the float conversion. A 900 px grid with 7
                    // rows gives 128.
                    rowHeight = gridHeight / allRownum;
                }
            }

            if (allRownum != 0) {
                // One row is left as a margin. For example, 1000 / 128 - 1 = 6.8, which truncates
                // to 6.
                visibleRowCount = (int) (windowHeight / rowHeight - 1f);
            }

            int dy = (int) (rowHeight * scrollRowStart);
            // A jump of more than one row scrolls relative to the current position. Otherwise it
            // jumps to the screen page holding position. For example, position 30 with 4 columns
            // and 6 rows is 31 / 24 = 1, which scrolls to one windowHeight.
            if (scrollRowStart > 1) {
                mSvRoot.smoothScrollBy(0, dy);
            } else if (tableColumnCount != 0 && visibleRowCount != 0) {
                mSvRoot.smoothScrollTo(0, ((position + 1) / (tableColumnCount * visibleRowCount)) * windowHeight);
            }
        }

    }

    @Override
    public void showGoodsInfo(Goods goods, String num) {
        mTvGoodsMessage1.setText(num);
        mTvGoodsCount.setText(goods.num);
        mTvCheckCount.setText(goods.check_num);
        mTvCurrentPosition.setText(goods.position_no);
        mTvUnitName.setText(StringUtils.isEmpty(goods.unit_name) ? "" : goods.unit_name);
        // A missing date or the all-zero datetime counts as none and shows in black. A real expiry
        // date shows in red.
        if (TextUtils.isEmpty(goods.expire_date) || goods.expire_date.equals("0000-00-00 00:00:00")) {
            mGoodsExpireDate.setText(getString(R.string.p_not_have));
            mGoodsExpireDate.setTextColor(Color.BLACK);
        } else {
            mGoodsExpireDate.setText(goods.expire_date);
            mGoodsExpireDate.setTextColor(Color.RED);
        }
        // A batch_id of "0" or empty means no batch. Otherwise batch_no is the value shown.
        if (TextUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id)) {
            mGoodsBatch.setText(getString(R.string.p_not_have));
            mGoodsBatch.setTextColor(Color.BLACK);
        } else {
            mGoodsBatch.setText(goods.batch_no);
            mGoodsBatch.setTextColor(Color.RED);
        }
        // The image is loaded into both views so the full-screen view is ready without another
        // load.
        ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvImage);
        ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvFullScreen);

    }

    @Override
    public void showNextPosition(String nextPosition, boolean needMove) {
        mLlNextGoodsPosition.setVisibility(needMove ? View.VISIBLE : View.GONE);
        mTvNextPosition.setText(nextPosition);
        mBtnNextGoods.setVisibility(needMove ? View.VISIBLE : View.GONE);
    }


    @Override
    public void showRetryDialog(String warningInfo, boolean isLast) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(warningInfo)
                .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> onRetryClicked(dialog, which))
                .setOnDismissListener(dialog -> onRetryDismissed(dialog));
        // Exit is offered only when isLast is true. Otherwise retry is the only button.
        if (isLast) {
            builder.setNegativeButton(getString(R.string.p_exit), (dialog, which) -> onExitClicked(dialog, which));
        }
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showFinishConfirmDialog() {
        // The old dialog is dismissed first so it does not stay on screen after its reference is
        // replaced.
        if (isDialogShowing()) {
            alertDialog.dismiss();
        }

        alertDialog = new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.batch_pick_f_sure_end_operation))
                        .setPositiveButton(getString(R.string.p_affirm), (dialog, which) -> onFinishConfirmed(dialog, which))
                        .setOnDismissListener(dialog -> onFinishConfirmDismissed(dialog)).create();
        // Touching outside the dialog does not close it. Confirming is the only button.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void showSkipGoodsList(List<Goods> goodsList) {
        setTitle(getString(R.string.picking_separate_operate_f_skip_goods));
        optionsMenu.clear();
        // Removing every view from the parent container replaces this fragment's layout with the
        // skipped goods list. The options menu is cleared for the same mode.
        ViewGroup parent = (ViewGroup) getView().getParent();
        parent.removeAllViews();
        skipListView = new ListView(getActivity());

        parent.addView(skipListView);
        PickingGoodsAdapter pickingGoodsAdapter = new PickingGoodsAdapter(goodsList);
        skipListView.setAdapter(pickingGoodsAdapter);

        // OK only closes the dialog. Exit leaves through the presenter.
        alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.batch_picking_by_box_f_operate_completed_verification_goods))
                .setPositiveButton(getString(R.string.p_ok), null)
                .setNegativeButton(getString(R.string.p_simply_exit), (dialog, which) -> onSkipExitClicked(dialog, which)).create();
        alertDialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // These item ids must match the cases in onOptionsItemSelected. Id 5 is not used, and only
        // item 1 always sits in the action bar.
        optionsMenu.add(0, 1, 0, getString(R.string.p_detail)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        optionsMenu.add(0, 2, 0, getString(R.string.goods_f_detail));
        optionsMenu.add(0, 3, 0, getString(R.string.p_barcode_input));
        optionsMenu.add(0, 4, 0, getString(R.string.batch_pick_f_modify_table_size));
        optionsMenu.add(0, 6, 0, getString(R.string.p_other_message));
        optionsMenu.add(0, 7, 0, getString(R.string.picking_operate_f_create_replenishment_warning));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                presenter.goBoxListFragment();
                break;
            case 2:
                presenter.goGoodsDistributeListFragment();
                break;
            case 3:
                showBarcodeInputDialog();
                break;
            case 4:
                showTableSizeDialog();
                break;
            case 6:
                popConfirmDialog(-1, presenter.getOtherOrderInfo());
                break;
            case 7:
                presenter.createWarn();
                break;
        }
        // The default handling runs for every item, including the ones handled here.
        return super.onOptionsItemSelected(item);
    }

    private int defaultColumnCount = 4;

    @Override
    public void setText(int id, String data) {
        // Only ids 1, 15 and 17 are mapped. Any other id is ignored.
        switch (id) {
            case 1:
                mTvCurrentPosition.setText(data);
                break;
            case 15:
                mTvCheckCount.setText(data);
                break;
            case 17:
                mTvPreGoods.setText(data);
                break;
        }
    }

    @Override
    public void popSkipOptSelectDialog() {
        // A one-element array, because the choice lambda can only capture an effectively final
        // variable. Its 0 matches the preselected first item.
        int[] selectIndex = new int[]{0};
        alertDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(new String[]{getString(R.string.batch_picking_by_box_f_skip_current_goods),
                        getString(R.string.picking_separate_operate_f_reject_order_contain_goods)}, 0,
                        (dialog, which) -> selectIndex[0] = which)
                .setPositiveButton(getString(R.string.p_ok),
                        (dialog, which) -> onSkipOptionConfirmed(selectIndex, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(dialog -> onSkipOptionDismissed(dialog)).create();
        alertDialog.show();
    }

    @Override
    public MVPFragmentView getPage(int iPageTag) {
        MVPFragmentView pageView = null;
        // Tags other than 4, 8 and 120 return null.
        switch (iPageTag) {
            case 4:
                pageView = new PickBoxDetailFragment();
                break;
            case 8:
                pageView = new GoodsDistributeFragment();
                break;
            case 120:
                pageView = new BatchExamFragment();
                break;
        }
        return pageView;
    }

    @Override
    public void initViews(final View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.batch_picking_by_box_f_title));

        mBtnNextGoods.setVisibility(View.GONE);
        mLlNextGoodsPosition.setVisibility(View.GONE);
        mBtnNextGoods.setOnClickListener(this::onNextGoodsClicked);

        mCbScanOnce.setOnCheckedChangeListener(this::onScanOnceChanged);
        mCbAutoNext.setOnCheckedChangeListener(this::onAutoNextChanged);

        mLlGoodsInfoPanel.setOnLongClickListener(this::onSkipLongClicked);

        ViewTreeObserver vto = mGvDistribute.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(() -> {
            onGridLayoutReady();
        });

        mBtnPreGoods.setOnClickListener(this::onPreGoodsClicked);
        mBtnNowGoods.setOnClickListener(this::onNowGoodsClicked);
        mIvImage.setOnClickListener(this::onImageClicked);
        mIvFullScreen.setOnClickListener(this::onFullScreenClosed);

        // The presenter initialises first. A column count it passes to initPickingView during this
        // call is applied at the end of this method.
        presenter.initWithData(getPendingArguments());

        //是否显示 批号栏
        batchShow = getPendingArguments().getInt("batchShow", 0);
        //是否显示 有效期栏
        expireDateShow = getPendingArguments().getInt("expireDateShow", 0);

        llGoodsBatch.setVisibility(batchShow == 1 ? View.VISIBLE : View.GONE);
        llExpireDate.setVisibility(expireDateShow == 1 ? View.VISIBLE : View.GONE);


        mGvDistribute.setNumColumns(defaultColumnCount);

    }

    private void onPreGoodsClicked(View v) {
        presenter.showPreGoods();
    }

    private void onNowGoodsClicked(View v) {
        presenter.showCurrentGoods();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_by_box;
    }


    @Override
    public int getIdentity() {
        return 158;
    }


    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.BatchPickByBoxPresenter";
    }


    @Override
    public void popBatchExamDialog(List<BoxMessage> boxMessages, String strBatch, String strExpire) {
        // The dismiss listener is set before showAndExam, so the presenter learns when the exam
        // closes.
        alertDialog = new BoxExamDialog(getActivity(), boxMessages, strBatch, strExpire);
        ((BoxExamDialog) alertDialog).initView();
        alertDialog.setOnDismissListener(dialog -> afterBatchExamDialogDismiss(dialog));
        ((BoxExamDialog) alertDialog).showAndExam();
    }

    private void afterBatchExamDialogDismiss(DialogInterface dialog) {
        presenter.afterBatchExamFinished();
    }

    @Override
    public void popBatchPrintDialog(List<SortingOrder> sortingOrders) {
        alertDialog = new BatchPrintDialog2(getActivity());
        // The dismiss listener is set before printing starts, so afterBatchPrintDialogClose runs
        // when the dialog closes.
        alertDialog.setOnDismissListener(dialog -> onBatchPrintDialogDismissed(dialog));
        ((BatchPrintDialog2) alertDialog).setSortType(73);
        ((BatchPrintDialog2) alertDialog).setSortingOrders(sortingOrders);
        ((BatchPrintDialog2) alertDialog).startPrinting();
    }


}
