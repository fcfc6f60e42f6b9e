/*
 * Runs the batch picking screen. It binds its widgets, passes every user action (list clicks, the
 * skip, shortage and complete buttons, menu items, dialog buttons) to an
 * IBatchPickingDevPresenter, and draws whatever the presenter sends back through the
 * IBatchPickingDevView callbacks. initViews attaches the listeners and reads the batchShow and
 * expireDateShow switches from the pending arguments, then hands those arguments to
 * presenter.initWithData. The shortage, unmark, retry and skip dialogs share the inherited
 * alertDialog field, and each of them resets it to null when it is dismissed. The fragment
 * registers with EventBus in onViewCreated and unregisters in onDestroyView.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.adapter.PickingGoodsAdapter2;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.IBatchPickingDevPresenter;
import com.telvodor.pda2.library.view.IBatchPickingDevView;
import com.telvodor.pda2.transaction.order.BatchExamFragment;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;
import com.telvodor.pda2.ui.fragment.SortingOrderListFragment;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

import app.click.DebouncedClickListener;
import app.image.ImageLoader;
import app.util.EventBus;

import java.math.BigDecimal;
import java.util.List;

/**
 * BindView fields are filled from the layout named by getLayoutId. The plain fields batchShow,
 * expireDateShow and assistUnitShown are display switches set in initViews and initViewInfo, and
 * showGoodsInfo and both list adapters read them.
 */
@SuppressLint("NonConstantResourceId")
public class BatchPickingDevFragment2 extends BaseFragment2<IBatchPickingDevPresenter> implements IBatchPickingDevView {

    @BindView(R.id.goods_name)
    ExpandableTextView mGoodsName;

    /**
     * 数量
     */
    @BindView(R.id.goods_count)
    TextView mGoodsNum;

    /**
     * Shows the goods' check_num; both showGoodsInfo and setText with FIELD_CHECK_NUM write it.
     */
    @BindView(R.id.check_count)
    TextView mCheckCount;

    @BindView(R.id.current_position)
    TextView mCurrentPosition;

    /**
     * setChecked also fires the change listener when the state changes, so a call to initViewInfo
     * after initViews reports the initial state back to the presenter.
     */
    @BindView(R.id.scan_once)
    CheckBox mScanOnce;

    @BindView(R.id.order_info)
    TextView mOrderInfo;

    @BindView(R.id.goods_list)
    ListView mGoodsList;

    @BindView(R.id.iv_goods_image)
    ImageView mIvGoodsImage;

    @BindView(R.id.tv_goods_name_head)
    TextView mTvGoodsNameHead;

    /**
     * Full-size copy of the goods image. Tapping the thumbnail shows it, and tapping it hides it
     * again; onBackPressed also closes it and consumes the back press while it is shown.
     */
    @BindView(R.id.iv_full_screen)
    ImageView mIvFullScreen;

    @BindView(R.id.btn_jump_over)
    Button mBtnJumpOver;

    @BindView(R.id.btn_lack)
    Button mBtnLack;

    @BindView(R.id.btn_complete)
    Button mBtnComplete;

    @BindView(R.id.tv_unit_name)
    TextView mTvUnitName;

    /**
     * Visible only when the expireDateShow argument equals 1.
     */
    @BindView(R.id.ll_expire_date)
    LinearLayout llExpireDate;
    @BindView(R.id.goods_expire_date)
    TextView mGoodsExpireDate;
    /**
     * Created in initViewInfo. refreshGoodsList, showGoodsList and setText with FIELD_CHECK_NUM
     * all use it, so initViewInfo has to run before them.
     */
    private PickingGoodsAdapter2 goodsAdapter;
    /**
     * Kept so popBatchPrintDialog can refuse to open a second print dialog on top of one that is
     * showing, and so hasAlterDialogShowing can count it.
     */
    private BatchPrintDialog2 batchPrintDialog;
    /**
     * Read from the pending arguments with default 0. The value 1 shows the batch row, and the raw
     * value is passed to both list adapters.
     */
    private int batchShow;
    @BindView(R.id.ll_goods_batch)
    LinearLayout llGoodsBatch;
    @BindView(R.id.goods_batch)
    TextView mGoodsBatch;
    /**
     * Read from the pending arguments with default 0. The value 1 shows the expire-date row, and
     * the raw value is passed to both list adapters.
     */
    private int expireDateShow;

    /**
     * True when bit 1 of boxOpt is set. In that case showGoodsInfo also fills the assist-unit text
     * and the box-count views.
     */
    private boolean assistUnitShown;
    @BindView(R.id.ll_assist_unit)
    LinearLayout llAssistUnit;
    /**
     * Plain count row. In box mode it is hidden unless bit 2 of boxOpt is set; outside box mode it
     * is always visible.
     */
    @BindView(R.id.ll_num)
    LinearLayout llNumContainer;
    @BindView(R.id.tv_assist_unit)
    TextView tvAssistUnit;
    /**
     * Box-count row, visible exactly when assistUnitShown is true.
     */
    @BindView(R.id.ll_box_num)
    LinearLayout llBoxNum;
    @BindView(R.id.tv_box_goods_count)
    TextView tvBoxGoodsCount;
    @BindView(R.id.tv_box_check_count)
    TextView tvBoxCheckCount;

    private void scrollToPosition(int position) {
        mGoodsList.smoothScrollToPosition(position);
    }

    /**
     * The only button of the non-cancelable recovery-failure dialog; it calls endSelf.
     */
    private void onErrorCloseConfirm(DialogInterface dialog, int which) {
        endSelf();
    }

    /**
     * Parses the typed shortage as an int and sends it with the row position to
     * presenter.markLackNum. Empty text, non-numeric text or a value beyond int range only shows a
     * toast. The keyboard is hidden in every case.
     */
    private void markLackWithInput(int position, EditText inputNum, DialogInterface dialog, int which) {
        try {
            presenter.markLackNum(position, Integer.parseInt(inputNum.getText().toString()));
        } catch (NumberFormatException e) {
            toast(getString(R.string.picking_operate_f_please_input_correct_shortage_num));
        }
        hideKeyboard();
    }

    private void onLackInputCancel(DialogInterface dialog, int which) {
        hideKeyboard();
    }

    /**
     * Clears the shared alertDialog reference whenever this dialog closes, by button or otherwise.
     */
    private void onLackDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onRetryFinishOrder(DialogInterface dialog, int which) {
        presenter.finishSortingOrder();
    }

    private void onRetryOnlyDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onRetryConfirm(DialogInterface dialog, int which) {
        presenter.finishSortingOrder();
    }

    /**
     * Exit path of the retry dialog. The task is removed only when removeTask was passed to
     * showRetryDialog; endSelf runs either way.
     */
    private void onRetryExit(boolean removeTask, DialogInterface dialog, int which) {
        if (removeTask) {
            presenter.removeTask();
        }
        endSelf();
    }

    private void onRetryWithExitDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    private void onSkipExitConfirm(DialogInterface dialog, int which) {
        endSelf();
    }

    private void onSkipDialogDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    /**
     * Reads the state from the box itself instead of the isChecked argument; the two match inside
     * this listener.
     */
    private void onScanOnceToggled(CompoundButton buttonView, boolean isChecked) {
        presenter.onSelectScanOnce(mScanOnce.isChecked());
    }

    private void onFullScreenImageClick(View view) {
        mIvFullScreen.setVisibility(View.VISIBLE);
    }

    private void onFullScreenClose(View view) {
        mIvFullScreen.setVisibility(View.GONE);
    }

    /**
     * Returning true consumes the long press, so no item click follows it.
     */
    private boolean onGoodsItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onListViewLongClick(position);
        return true;
    }

    /**
     * Reuses the long-click entry with position -1 instead of a real row index.
     */
    private void onLackButtonClick(View view) {
        presenter.onListViewLongClick(-1);
    }

    private void onGoodsItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onListViewClick(position);
    }

    private void onCompleteClick(View view) {
        presenter.finishSortingOrder();
    }

    /**
     * Any dismissal of the print dialog reports afterPrePrintSuccess, whichever way the dialog was
     * closed.
     */
    private void onBatchPrintDismiss(DialogInterface dialog) {
        presenter.afterPrePrintSuccess();
    }

    private void onUnmarkLackConfirm(int position, DialogInterface dialog, int which) {
        presenter.unMarkLack(position);
    }

    private void onUnmarkLackDismiss(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public int getIdentity() {
        return 53;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.devOrder.BatchPickingDevPresenter2";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batch_pickingdev2;
    }

    /**
     * Does nothing when getPage has no page for the identity. Otherwise it restores any arguments
     * into the target page first, then replaces R.id.container with that page. The transaction is
     * added to the back stack under the name picking, so back returns to this screen.
     */
    @Override
    public void goFragmentSafe(int identity, Bundle arguments) {
        MVPFragmentView pageView = getPage(identity);
        if (pageView != null && pageView.getFragment() != null) {
            if (arguments != null) {
                pageView.restoreState(arguments);
            }
            Fragment goToFragment = pageView.getFragment();
            String fragmentTag = pageView.getMarks();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.container, goToFragment, fragmentTag);
            transaction.addToBackStack("picking");
            transaction.commit();
        }
    }

    /**
     * Also counts the print dialog, which is tracked apart from alertDialog.
     */
    @Override
    public boolean hasAlterDialogShowing() {
        return isDialogShowing() || (batchPrintDialog != null && batchPrintDialog.isShowing());
    }

    /**
     * Returns early while a print dialog is showing. The dismiss listener is attached before
     * startPrinting, so the presenter hears about the end of printing however the dialog closes.
     */
    @Override
    public void popBatchPrintDialog(List<SortingOrder> sortingOrders) {
        if (batchPrintDialog != null && batchPrintDialog.isShowing()) {
            return;
        }
        batchPrintDialog = new BatchPrintDialog2(getActivity());
        batchPrintDialog.setSortingOrders(sortingOrders);
        batchPrintDialog.setOnDismissListener(dialog -> onBatchPrintDismiss(dialog));
        batchPrintDialog.startPrinting();
    }

    /**
     * Asks for confirmation before removing a shortage mark; only OK calls presenter.unMarkLack
     * for that position. The request is dropped if another dialog is already showing.
     */
    @Override
    public void popUnMarkLackDialog(int position) {
        if (isDialogShowing()) {
            return;
        }

        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.picking_operate_f_cancel_shortage_mark_prompt))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onUnmarkLackConfirm(position, dialog, which))
                .setOnDismissListener(dialog -> onUnmarkLackDismiss(dialog))
                .create();
        alertDialog.show();

    }

    /**
     * Highlights the row first, then posts the smooth scroll to the list's queue so it runs after
     * the list has applied the change.
     */
    @Override
    public void refreshGoodsList(int position) {
        goodsAdapter.setSelectedPosition(position);
        mGoodsList.post(() -> scrollToPosition(position));
    }

    /**
     * Sends presenter text to a view by field id and ignores unknown ids. FIELD_CHECK_NUM also
     * redraws the list so the row counts match the header.
     */
    @Override
    public void setText(int textId, String text) {
        switch (textId) {
            case FIELD_POSITION:
                mCurrentPosition.setText(text);
                break;
            case FIELD_ORDER_INFO:
                mOrderInfo.setText(text);
                break;

            case FIELD_CHECK_NUM:
                mCheckCount.setText(text);
                goodsAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showBtnComplete() {
        mBtnComplete.setVisibility(View.VISIBLE);
    }

    /**
     * Non-cancelable, and its single button ends the page, so after a failed recovery the user
     * cannot stay on this screen. It is not stored in alertDialog.
     */
    @Override
    public void showErrorCloseDialog() {
        new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.batch_pick_f_recovery_task_failed))
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onErrorCloseConfirm(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showGoodsInfo(Goods goods, String goodsName) {
        // 商品名称
        mGoodsName.setText(goodsName);
        // num and check_num are shown as received; the box views below convert them separately.
        mGoodsNum.setText(goods.num);
        mCheckCount.setText(goods.check_num);
        // Box mode splits each quantity into whole boxes and loose units by base_ratio. Each value
        // is parsed with BigDecimal and truncated to int; null or unparsable text leaves it at 0.
        if (assistUnitShown) {
            tvAssistUnit.setText(goods.aux_unit_name);
            int numInt = 0;
            int checkInt = 0;
            int base = 0;
            try {
                numInt = new BigDecimal(goods.num).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                checkInt = new BigDecimal(goods.check_num).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                base = new BigDecimal(goods.base_ratio).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String goodsNumDisplay;
            // Example: num 25 with base_ratio 12 gives 25/12=2 and 25%12=1, shown as 2/1. With
            // base_ratio 0 or unparsable, the text is 0/25 and no division takes place.
            if (base != 0) {
                goodsNumDisplay = numInt / base + "/" + numInt % base;
            } else {
                goodsNumDisplay = "0/" + numInt;
            }
            tvBoxGoodsCount.setText(goodsNumDisplay);
            String checkNumDisplay;
            if (base != 0) {
                checkNumDisplay = checkInt / base + "/" + checkInt % base;
            } else {
                checkNumDisplay = "0/" + checkInt;
            }
            tvBoxCheckCount.setText(checkNumDisplay);
        }

        //  计量单位
        mTvUnitName.setText(TextUtils.isEmpty(goods.unit_name) ? "" : goods.unit_name);

        //保质期
        if (TextUtils.isEmpty(goods.expire_date) || goods.expire_date.equals("0000-00-00 00:00:00")) {
            // Reached for an empty expire date or the all-zero date string, both shown as the
            // not-have text in black. A real date is shown in red instead.
            mGoodsExpireDate.setText(getString(R.string.p_not_have));
            mGoodsExpireDate.setTextColor(Color.BLACK);
        } else {
            mGoodsExpireDate.setText(goods.expire_date);
            mGoodsExpireDate.setTextColor(Color.RED);
        }

        // 批次
        if (TextUtils.isEmpty(goods.batch_id) || "0".equals(goods.batch_id)) {
            // A batch_id that is empty or 0 means no batch. Otherwise the batch_no is shown in red
            // (not the id), and a null batch_no shows as empty text.
            mGoodsBatch.setText(getString(R.string.p_not_have));
            mGoodsBatch.setTextColor(Color.BLACK);
        } else {
            mGoodsBatch.setText(goods.batch_no != null ? goods.batch_no : "");
            mGoodsBatch.setTextColor(Color.RED);
        }

        // 商品图片
        ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvGoodsImage);
        // Loads the same image into the hidden full-screen view so it is ready when the thumbnail
        // is tapped.
        ImageLoader.getInstance().loadImage(getSelf(), goods.img_url, mIvFullScreen);
    }

    @Override
    public void showGoodsList(List<Goods> goodsList) {
        goodsAdapter.setItems(goodsList);
    }

    /**
     * Returns early if another dialog is up. The field is pre-filled with currentNum truncated to
     * an int (3.7 becomes 3, unparsable text becomes 0), and the whole text is selected so typing
     * replaces it.
     */
    @Override
    public void showLackDialog(int position, String currentNum) {
        if (isDialogShowing()) {
            return;
        }
        EditText et = new EditText(getActivity());
        et.setHint(getString(R.string.picking_operate_f_please_input_shortage_num));
        int defaultNum = 0;
        try {
            defaultNum = Double.valueOf(currentNum).intValue();
        } catch (Exception e) {
        }
        et.setText(String.valueOf(defaultNum));
        et.setSelection(0, String.valueOf(defaultNum).length());
        // A number keyboard with no signed or decimal flag, matching the Integer.parseInt in
        // markLackWithInput.
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(getString(R.string.picking_operate_f_shortage_num))
                .setView(et)
                .setPositiveButton(getString(R.string.picking_operate_f_mark_shortage), (dialog, which) -> markLackWithInput(position, et, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> onLackInputCancel(dialog, which))
                .setOnDismissListener(dialog -> onLackDialogDismiss(dialog))
                .show();
    }

    /**
     * Only informs the user: the message is placed into a formatted template, and the button just
     * closes the dialog. There is no isDialogShowing check, and alertDialog is not used.
     */
    @Override
    public void showLackMessageDialog(String message) {
        new AlertDialog.Builder(getSelf())
                .setMessage(String.format(getString(R.string.picking_operate_f_show_shortage_message), message))
                .setPositiveButton(getString(R.string.p_know), (a, b) -> {
                })
                .create()
                .show();
    }

    /**
     * Opens even when another dialog is showing and replaces alertDialog. With finishFlag the user
     * can retry or exit; without it retry is the only button. Both retry buttons call
     * presenter.finishSortingOrder.
     */
    @Override
    public void showRetryDialog(boolean removeTask, String message, boolean finishFlag) {
        if (finishFlag) {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> onRetryConfirm(dialog, which))
                    .setNegativeButton(getString(R.string.p_exit), (dialog, which) -> onRetryExit(removeTask, dialog, which))
                    .setOnDismissListener(dialog -> onRetryWithExitDismiss(dialog))
                    .create();
        } else {
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.p_retry), (dialog, which) -> onRetryFinishOrder(dialog, which))
                    .setOnDismissListener(dialog -> onRetryOnlyDismiss(dialog))
                    .create();
        }
        alertDialog.show();
    }

    /**
     * OK only closes the dialog; Exit ends the page. The request is dropped while another dialog
     * is showing.
     */
    @Override
    public void showSkipDialog(String message) {
        if (isDialogShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(message)
                .setPositiveButton(getString(R.string.p_ok), null)
                .setNegativeButton(getString(R.string.p_exit), (dialog, which) -> onSkipExitConfirm(dialog, which))
                .setOnDismissListener(dialog -> onSkipDialogDismiss(dialog))
                .create();
        alertDialog.show();
    }

    /**
     * Hides every child of the root view that comes before the first ListView; children after it
     * keep their visibility. The list is then switched to a GoodsExamineAdapter with the same
     * display modes, and menu items 3 and 1 are hidden. goodsAdapter stays alive but is no longer
     * attached to the list.
     */
    @Override
    public void showSkipGoodList(List<Goods> needSkipList) {
        ViewGroup viewGroup = (ViewGroup) getView();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ListView) {
                break;
            } else {
                view.setVisibility(View.GONE);
            }
        }
        GoodsExamineAdapter adapter = new GoodsExamineAdapter(needSkipList);
        adapter.setDisplayModes(batchShow, expireDateShow);
        mGoodsList.setAdapter(adapter);
        optionsMenu.findItem(3).setVisible(false);
        optionsMenu.findItem(1).setVisible(false);
    }

    /**
     * Returns a new page instance on each call. Unknown identities give null, and goFragmentSafe
     * then does nothing.
     */
    @Override
    public MVPFragmentView getPage(int identity) {
        MVPFragmentView page = null;
        switch (identity) {
            case 6:
                page = new SortingOrderListFragment();
                break;
            case 7:
                page = new BatchExamFragment();
                break;
            case 8:
                page = new BatchSeparateDevFragment();
                break;
            case FRAGMENT_SUPPLEMENT_PICK:
                page = new SupplementPickFragment();
                break;
        }
        return page;
    }

    /**
     * Example: boxOpt 5 sets bits 1 and 4, so the plain count row is hidden and the assist-unit
     * and box rows are shown. The adapter is rebuilt here with the list style, the raw boxOpt and
     * the display modes, so batchShow and expireDateShow must be read in initViews beforehand. The
     * image and the name header are shown one at a time, never both.
     */
    @Override
    public void initViewInfo(String mTitle, int listStyle, boolean isScanOnce, boolean showPickImage, boolean isJumpOver, boolean isLack, int boxOpt) {
        setTitle(mTitle);
        // bit 1: box mode, bit 2: show goods num, bit 4: show assist unit
        assistUnitShown = (boxOpt & 1) == 1;
        if (assistUnitShown) {
            llNumContainer.setVisibility((boxOpt & 2) == 2 ? View.VISIBLE : View.GONE);
            llAssistUnit.setVisibility((boxOpt & 4) == 4 ? View.VISIBLE : View.GONE);
            llBoxNum.setVisibility(View.VISIBLE);
        } else {
            llNumContainer.setVisibility(View.VISIBLE);
            llAssistUnit.setVisibility(View.GONE);
            llBoxNum.setVisibility(View.GONE);
        }
        goodsAdapter = new PickingGoodsAdapter2(getSelf(), null);
        goodsAdapter.setInfoType(listStyle);
        goodsAdapter.setBoxFlags(boxOpt);
        goodsAdapter.setDisplayModes(batchShow, expireDateShow);
        mGoodsList.setAdapter(goodsAdapter);
        mScanOnce.setChecked(isScanOnce);
        mIvGoodsImage.setVisibility(showPickImage ? View.VISIBLE : View.GONE);
        mTvGoodsNameHead.setVisibility(showPickImage ? View.GONE : View.VISIBLE);
        mBtnJumpOver.setVisibility(isJumpOver ? View.VISIBLE : View.GONE);
        mBtnLack.setVisibility(isLack ? View.VISIBLE : View.GONE);
    }

    /**
     * Back first closes the full-screen image and consumes the event; only when the image is
     * hidden does the base class handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (mIvFullScreen.getVisibility() == View.VISIBLE) {
            mIvFullScreen.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Adds items 3, 4 and 5 to the inherited optionsMenu after the base class has set it up.
     * onOptionsItemSelected handles these ids and also id 1.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        optionsMenu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.p_input_barcode));
        optionsMenu.add(Menu.NONE, 4, Menu.NONE, getString(R.string.p_other_message));
        optionsMenu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.picking_operate_f_create_replenishment_warning));
    }

    /**
     * Unregisters after the base teardown, which pairs it with the registration in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    /**
     * The base implementation is called for every item, whether or not a case here handled it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                showBarcodeInputDialog();
                break;

            case 5:
                presenter.onClickCreateWarn();
                break;

            case 1:
                presenter.onClickSkipGoodsMenu();
                break;

            case 4:
                presenter.onClickOtherInfoMenu();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The EventBus registration is tied to the view's lifetime, not the fragment's.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    /**
     * Listeners are attached before any data arrives. batchShow and expireDateShow are read before
     * the arguments reach presenter.initWithData, so they are already set when initViewInfo or
     * showSkipGoodList passes them to an adapter.
     */
    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_operate_f_title));

        mScanOnce.setOnCheckedChangeListener((buttonView, isChecked) -> onScanOnceToggled(buttonView, isChecked));
        mIvGoodsImage.setOnClickListener(v -> onFullScreenImageClick(v));
        mIvFullScreen.setOnClickListener(v -> onFullScreenClose(v));
        mGoodsList.setOnItemLongClickListener((parent, view, position, id) -> onGoodsItemLongClick(parent, view, position, id));
        // Skip goes through DebouncedClickListener, whose onThrottledClick forwards to the
        // presenter; the other buttons use plain lambdas.
        mBtnJumpOver.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick() {
                presenter.onClickSkipGoods();
            }
        });
        mBtnLack.setOnClickListener(v -> onLackButtonClick(v));
        mGoodsList.setOnItemClickListener((parent, view, position, id) -> onGoodsItemClick(parent, view, position, id));
        mBtnComplete.setOnClickListener(v -> onCompleteClick(v));

        batchShow = getPendingArguments().getInt("batchShow", 0);
        expireDateShow = getPendingArguments().getInt("expireDateShow", 0);
        llGoodsBatch.setVisibility(batchShow == 1 ? View.VISIBLE : View.GONE);
        llExpireDate.setVisibility(expireDateShow == 1 ? View.VISIBLE : View.GONE);

        presenter.initWithData(getPendingArguments());
    }
}
