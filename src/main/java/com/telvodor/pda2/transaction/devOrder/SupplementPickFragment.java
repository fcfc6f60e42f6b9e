/*
 * Shows the goods of a supplementary pick as a list and hands every user action to the presenter.
 * The operator can edit a quantity, type a barcode, or force-complete everything. The presenter is
 * started from the fragment arguments in initViews. After that it drives the screen through
 * setBoxPickMode, showListView, refreshList, the batch exam and print dialogs, and the retry
 * dialog. While the exam or print dialog is on screen, back presses, barcode events and row taps
 * are swallowed. Dismissing either dialog reports examFinish or printFinish to the presenter. The
 * screen closes through finishAll from the exit confirmation or the force-complete item, or
 * through endSelf from the retry dialog.
 */
package com.telvodor.pda2.transaction.devOrder;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.SupplementPickAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;
import com.telvodor.pda2.library.presenter.ISupplementPickPresenter;
import com.telvodor.pda2.library.view.ISupplementPickView;
import com.telvodor.pda2.transaction.order.BatchExamFragment;
import com.telvodor.pda2.ui.dialog.BatchExamPrintDialog;
import com.telvodor.pda2.ui.dialog.BatchPrintDialog2;

import app.click.ThrottledClickListener;
import app.log.FileLogger;

import java.util.List;

public class SupplementPickFragment extends BaseFragment2<ISupplementPickPresenter> implements ISupplementPickView {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    /**
     * Visibility flags from the arguments, 0 when absent; the adapter only receives them when
     * showListView builds it.
     */
    private int batchShow;
    private int expireDateShow;
    private SupplementPickAdapter supplementAdapter;
    /**
     * Set by the presenter through setBoxPickMode and read only when showListView creates the
     * adapter, so it must be set before the list is shown to take effect.
     */
    private int boxPickMode;
    /**
     * Both dialog fields are replaced on each pop and kept only so isPrintDialogShowing can ask
     * whether they are visible.
     */
    private BatchExamPrintDialog examDialog;
    private BatchPrintDialog2 printDialog;

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.picking_separate_operate_f_skip_goods));

        // The flags are read before initWithData, so if the presenter shows the list during its
        // init, the adapter already gets the right values.
        batchShow = getPendingArguments().getInt("batchShow", 0);
        expireDateShow = getPendingArguments().getInt("expireDateShow", 0);
        presenter.initWithData(getPendingArguments());
    }


    @Override
    public int getIdentity() {
        return 165;
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.devOrder.SupplementPickPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_supplement_pick;
    }

    @Override
    public boolean onBackPressed() {
        FileLogger.logInfo("onBackPressed");

        // Returning true here consumes the back press, so the exit confirmation never opens on top
        // of another dialog.
        if (isDialogShowing() || isPrintDialogShowing()) {
            return true;
        }

        // finishAll runs only from the positive button; cancel just dismisses the confirmation.
        ThrottledClickListener exitListener = new ThrottledClickListener(
                (dialog, which) -> {
                    FileLogger.logInfo("确认退出");
                    presenter.finishAll();
                });
        exitListener.setInterval(800);
        alertDialog = new AlertDialog.Builder(getSelf())
                .setMessage(getString(R.string.skip_goods_f_sure_exit))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setPositiveButton(getString(R.string.p_ok), exitListener)
                .show();
        // The back press is always consumed, so leaving this screen by back always goes through
        // the confirmation.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The ids Menu.FIRST and Menu.FIRST + 1 are the ones matched in onOptionsItemSelected.
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.skip_goods_f_input_barcode));
        menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, getString(R.string.skip_goods_f_force_complete_all));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                showBarcodeInputDialog();
                break;
            case Menu.FIRST + 1:
                presenter.finishAll();
                break;
            default:
                break;
        }
        // super still runs for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void endSelf() {
        // A detached fragment has no FragmentManager, so there is nothing to pop or finish.
        if (getFragmentManager() == null) {
            return;
        }
        FileLogger.logWithTag("fragment_life_cycle",
                "endSelf--->" + getClass().getSimpleName() + "---" + getActivity().getTitle());
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole back stack; with
        // an empty stack the hosting activity is finished instead.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while the exam or print dialog is up, so they do not reach the base
        // handling for this list.
        if (isPrintDialogShowing()) {
            return;
        }
        super.onEvent(event);
    }

    @Override
    public void showListView(final List<Goods> goodsList) {
        // A new adapter is built on each call; the click lambda captures goodsList, so a tapped
        // position indexes the same list the adapter shows.
        supplementAdapter = new SupplementPickAdapter(getSelf(), goodsList);
        supplementAdapter.setVisibilityFlags(batchShow, expireDateShow);
        supplementAdapter.setInfoType(boxPickMode);
        supplementAdapter.setOnItemClickListener(position -> {
            // A tap while any dialog is open is ignored, so at most one quantity editor is shown.
            if (isDialogShowing() || isPrintDialogShowing()) {
                return;
            }
            final EditText editText = new EditText(getSelf());
            editText.setHint(getString(R.string.skip_goods_f_please_input_num));
            editText.setText(goodsList.get(position).num);
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setTitle(getString(R.string.skip_goods_f_input_num))
                    .setView(editText)
                    .setNegativeButton(getString(R.string.p_cancel), null)
                    .setPositiveButton(getString(R.string.p_ok), new ThrottledClickListener((dialog, which) -> {
                                // The trimmed text is passed as entered; nothing is parsed or
                                // checked here.
                                presenter.setGoodsNum(position, editText.getText().toString().trim());
                            }
                    ))
                    .show();
        });
        mRvList.setLayoutManager(new LinearLayoutManager(getSelf()));
        mRvList.setAdapter(supplementAdapter);

    }

    @Override
    public void refreshList(int position) {
        // The whole list is redrawn, then scrolled so the given row is visible; showListView must
        // have run first, since it creates supplementAdapter.
        supplementAdapter.notifyDataSetChanged();
        mRvList.scrollToPosition(position);
    }

    @Override
    public void popBatchExamDialog(String scanCode, List<SortingOrder> streamOrders) {
        // Without an attached activity there is no context for the dialog, so the request is only
        // logged.
        if (getActivity() == null) {
            FileLogger.logInfo("popBatchExamDialog 里getActivity()为null");
            return;
        }
        examDialog = new BatchExamPrintDialog(getActivity());
        examDialog.initOrders(streamOrders, scanCode);
        // Any dismissal, whatever its cause, reports examFinish to the presenter.
        examDialog.setOnDismissListener(
                dialog -> {
                    presenter.examFinish();
                }
        );
        examDialog.showAndExamNext();
    }

    @Override
    public void popBatchPrintDialog(final List<SortingOrder> streamOrders) {
        if (getActivity() == null) {
            FileLogger.logInfo("popBatchPrintDialog 里getActivity()为null");
            return;
        }
        printDialog = new BatchPrintDialog2(getActivity());
        printDialog.setSortingOrders(streamOrders);
        // As with the exam dialog, every dismissal reports printFinish.
        printDialog.setOnDismissListener(
                dialog -> {
                    presenter.printFinish();
                }
        );
        printDialog.startPrinting();
    }

    @Override
    public void showRetryDialog(final boolean isExit, String msg, boolean needCheck) {
        // With needCheck, an exit button is added beside retry; without it, retry is the only
        // button.
        if (needCheck) {
            ThrottledClickListener retryListener = new ThrottledClickListener((dialog, which) -> {
                presenter.checkFinish();
            });
            retryListener.setInterval(800);
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.p_retry), retryListener)
                    .setNegativeButton(getString(R.string.p_exit), (dialog, which) -> {
                        // The task is removed only when isExit is true; endSelf runs in both
                        // cases.
                        if (isExit) {
                            presenter.removeTask();
                        }
                        endSelf();
                    })
                    .setOnDismissListener(dialog -> alertDialog = null).create();
        } else {
            ThrottledClickListener retryListener = new ThrottledClickListener((dialog, which) -> {
                presenter.checkFinish();
            });
            retryListener.setInterval(800);
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(msg)
                    .setPositiveButton(getString(R.string.p_retry), retryListener)
                    .setOnDismissListener(dialog -> alertDialog = null).create();
        }
        alertDialog.show();
    }

    @Override
    public MVPFragmentView getPage(int key) {
        switch (key) {
            // Only the SEPARATE and EXAM keys map to pages here; any other key falls through to
            // the base class.
            case SEPARATE:
                return new BatchSeparateDevFragment();
            case EXAM:
                return new BatchExamFragment();
        }
        return super.getPage(key);
    }

    @Override
    public void setBoxPickMode(int mode) {
        this.boxPickMode = mode;
    }


    // True while the batch print or batch exam dialog is on screen
    private boolean isPrintDialogShowing() {
        // The null checks cover the time before either dialog has first been created.
        if (printDialog != null && printDialog.isShowing()) {
            return true;
        }
        if (examDialog != null && examDialog.isShowing()) {
            return true;
        }
        return false;
    }
}
