/*
 * Serves as the base for MVP fragments, creating one presenter per page through PresenterFactory
 * and forwarding lifecycle, menu, key, scan and dialog callbacks to it. The fragment is the view
 * side of that pair: it shows loading, confirm, list and barcode-input dialogs, shows toasts,
 * plays sound cues and speaks messages, and opens other pages by replacing R.id.container with
 * what getPage returns. The alertDialog field is shared by every dialog and is checked so that
 * scans are dropped while one is up. Results between pages travel in a ResultRecord kept in the
 * opened page's arguments: goFragmentForResult creates it, storeResult fills it, and onDestroy
 * delivers it to the caller's onActivityResult2.
 */
package com.telvodor.pda2.arch.mvp.current;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telvodor.baselib.ui.baseDialog.LossStateDialogFragment;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.ResultRecord;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.sound.SoundPlayer;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.zxing.ScanActivity;

import app.ui.ToastUtils;
import app.click.ThrottledClickListener;
import app.util.CameraUtils;
import app.util.EventBus;
import app.util.SpeechHelper;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * T is the presenter type; the presenter field is assigned from PresenterFactory in onViewCreated
 * with an unchecked cast, so the key returned by getPresenterKey must produce a presenter of type
 * T.
 */
public abstract class BaseFragment2<T extends IPresenter> extends FragmentWrapper2 implements MVPFragmentView, ActivityResultListener {

    /**
     * Returning this lets code that holds only an MVPFragmentView, such as goFragmentSafe, reach
     * the Fragment to replace and tag it.
     */
    @Override
    public Fragment getFragment() {
        return this;
    }


    /**
     * Both are filled in onAttach from the class's simple name and hashCode, and they appear only
     * in the lifecycle log lines.
     */
    private String simpleName, instanceTag;// 用于区分是哪个fragment实例
    /**
     * pageTitle is the value the log lines report: onViewCreated sets it from the activity title,
     * or to "unKnow", and setTitle overwrites it; title holds only what was passed to setTitle and
     * is applied again on every onViewCreated.
     */
    private String pageTitle, title;

    /**
     * Filled by restoreState before navigation and read back through getPendingArguments; it is
     * kept apart from getArguments(), which goFragmentForResult uses for the ResultRecord.
     */
    private Bundle pendingArguments;

    // 条码输入提示的类型位标志
    public int flags = 1;


    /**
     * Taps on the bare root view, or on a ScrollView's content, only hide the soft keyboard;
     * onViewCreated wires these handlers.
     */
    private void onRootViewClick(View v) {
        hideKeyboard();
    }

    private void onScrollViewClick(View v) {
        hideKeyboard();
    }


    @Override
    public void noCancelLoadingView(boolean is_show) {
        // Showing sets cancelable to false; hiding sets it back to true, since showLoadingView
        // never resets it, so later loading calls stay cancelable.
        if (is_show) {
            loadingDialog.setCancelable(false);
            loadingDialog.showIfAlive();
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog.dismissIfAlive();
        }
    }

    /**
     * Inflated once and reused: when the page returns from the back stack, onCreateView hands back
     * this same view and tags it, so onViewCreated skips binding and presenter creation.
     */
    private View rootView;

    //Dialog
    public LossStateDialogFragment lossStateDialog;
    /**
     * Holds the most recently shown alert; the confirm and goods dialogs clear it on dismiss,
     * while popSelectDialog and the barcode-input dialogs leave it set. Readers check isShowing,
     * so a dismissed dialog left here does not block scans or new dialogs.
     */
    public AppCompatDialog alertDialog;
    /**
     * Created in onCreate; showLoadingView and noCancelLoadingView show and hide it, and a user
     * cancel reaches presenter.onLoadingCancel through cancelLoading.
     */
    public LoadingDialog loadingDialog;

    /**
     * Repository singleton that supplies the per-page sound ids and the d2 speech and d22
     * vibration switches.
     */
    protected GoodsDataRepository prefStore;
    public T presenter;
    /**
     * The menu last passed to onCreateOptionsMenu, kept for subclasses; nothing is inflated into
     * it here.
     */
    protected Menu optionsMenu;
    //是否开启语音提示
    private boolean speakEnabled = true;

    /**
     * Read per page in onCreate and left at -1 when unset; toast3 treats 0 as silent, 1 to 99 as a
     * sound passed to playSound, and any other value, -1 included, as a request to speak the
     * message.
     */
    protected int successSoundId = -1, errorSoundId = -1;

    @Override
    public Lifecycle getPageLifeCycle() {
        return getLifecycle();
    }

    @Override
    public Context getSelf() {
        return getActivity();
    }

    @Override
    public String getMarks() {
        // The tag is "tag" followed by getIdentity(); for example, identity 5 gives "tag5", which
        // the navigation methods use as both the fragment tag and the back stack name.
        return "tag" + getIdentity();
    }

    @Override
    public void restoreState(Bundle args) {
        // Only stores the bundle; the fragment's own arguments are left untouched.
        this.pendingArguments = args;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code startScan uses for ScanActivity; results with other codes, or
        // any result other than RESULT_OK, are ignored.
        if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                //扫码返回
                String barcode = data.getStringExtra("barcode");

                Intent intent = new Intent();
                if (getActivity() != null) {
                    try {
                        // The scanned text is re-sent as a broadcast using the action and extra
                        // key from the stored BarcodeCfgBean. If that config cannot be used or
                        // sending fails, the exception is logged and nothing is sent.
                        BarcodeCfgBean cfgBean = JSON.parseObject(new PrefStore().getString("b8", ""), BarcodeCfgBean.class);
                        intent.setAction(cfgBean.scan_key);
                        intent.putExtra(cfgBean.data_key, barcode);
                        getActivity().sendBroadcast(intent);
                    } catch (Exception e) {
                        FileLogger.logInfo("camera scan broadcast failed:" + barcode + "---" + e);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        simpleName = this.getClass().getSimpleName();
        instanceTag = String.valueOf(this.hashCode());
        FileLogger.logWithTag("fragment_life_cycle", "onAttach--->" + simpleName + "---" + instanceTag);
    }

    @Override
    public boolean onBackPressed() {
        FileLogger.logInfo("onBackPressed");
        // The presenter decides first: true means it consumed the press, and false lets callers
        // such as onOptionsItemSelected close the page through endSelf.
        if (presenter != null && presenter.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FileLogger.logWithTag("fragment_life_cycle", "onCreate --->" + simpleName + "---" + instanceTag);
        // Without this, onCreateOptionsMenu would not be called and the presenter would never get
        // its onCreateOptionsMenu call.
        setHasOptionsMenu(true);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍候...");

        // A cancel on the loading dialog goes to the presenter; it does nothing while no presenter
        // exists yet.
        loadingDialog.setCancelListener(() -> {
            cancelLoading();
        });

        prefStore = GoodsDataRepository.getInstance();
        // Only toast(message, true) consults this flag; it defaults to false.
        this.speakEnabled = prefStore.getBoolean("d2", Boolean.FALSE);
        // Sound ids are stored per page, so identity 3 reads PAGE_3_SUCCESS and PAGE_3_ERROR;
        // because onCreate runs before the view exists, toast3 has these ids from the page's first
        // message onward.
        int page = getIdentity();
        String success_key = "PAGE_" + page + "_SUCCESS";
        String error_key = "PAGE_" + page + "_ERROR";
        successSoundId = prefStore.getInt(success_key, -1);
        errorSoundId = prefStore.getInt(error_key, -1);
    }

    /**
     * Presenter取消loading
     */
    private void cancelLoading() {
        if (presenter != null) {
            presenter.onLoadingCancel();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before the presenter check, so optionsMenu is set even while no
        // presenter exists.
        this.optionsMenu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates getLayoutId() and leaves the tag null; each later call returns
        // the same view with its tag set to 1, which tells onViewCreated to skip binding views and
        // creating a presenter.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView.setTag(1);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        FileLogger.logWithTag("fragment_life_cycle", "onDestroy--->" + simpleName + "---" + instanceTag + "---" + pageTitle);
        // Runs before presenter.onDestroy: if a caller opened this page with goFragmentForResult
        // and storeResult set a result bundle, the caller's onActivityResult2 receives it here.
        this.deliverResultRecord(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        FileLogger.logWithTag("fragment_life_cycle", "onDestroyView --->" + simpleName + "---" + instanceTag);
        // Hide the keyboard while the activity can still be reached. The presenter is kept with
        // the cached root view and is told to clean up in onDestroy.
        hideKeyboard();
        super.onDestroyView();
    }

    // On detach
    @Override
    public void onDetach() {
        super.onDetach();
        FileLogger.logWithTag("fragment_life_cycle", "onDetach--->" + simpleName + "---" + instanceTag);
    }

    public void onEvent(BarcodeEvent event) {
        // A scan is dropped, not queued, while an alert, the loading dialog or the loss-state
        // dialog is showing, or when the barcode is null or empty; otherwise it takes the same
        // onScanBarcode path as typed input.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        if (event.barcode == null || event.barcode.length() == 0) {
            return;
        }
        if (loadingDialog.isShowing()) {
            return;
        }
        //如果有lossstatedialog正在显示
        if (lossStateDialog != null && lossStateDialog.getDialog() != null && lossStateDialog.getDialog().isShowing()) {
            return;
        }
        FileLogger.logInfo("scanBarcode:" + event.barcode);
        presenter.onScanBarcode(event.barcode);
    }

    @Override
    public void onKeyUp(int keyCode) {
        if (presenter != null) {
            presenter.onKeyUp(keyCode);
        }
        // F2 opens the camera scanner, but only when CameraUtils reports a back camera; the
        // presenter still receives the key in either case.
        if(keyCode == KeyEvent.KEYCODE_F2){
            if(CameraUtils.hasBackCamera()){
                startScan();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back: if the presenter does not consume it, the page is popped or the
        // activity is finished. Home always returns true, and every other item returns false so
        // that other handlers can take it.
        if (item.getItemId() == android.R.id.home) {
            FileLogger.logInfo("selectMenu:返回");
            if (!onBackPressed()) {
                endSelf();
            }
            return true;
        }
        FileLogger.logInfo("selectMenu:" + item.getTitle());
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLogger.logWithTag("fragment_life_cycle", "onPause--->" + simpleName + "---" + instanceTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLogger.logWithTag("fragment_life_cycle", "onResume --->" + simpleName + "---" + instanceTag + "---" + pageTitle);
        // onViewCreated runs before onResume, so on a first resume the presenter already exists
        // unless the view came back tagged without one.
        if (null != presenter) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        FileLogger.logWithTag("fragment_life_cycle", "onStart --->" + simpleName + "---" + instanceTag);

        // Registers this fragment as the host's current fragment; hosts of any other type are not
        // told.
        if (getActivity() instanceof BaseActivity2) {
            ((BaseActivity2) getActivity()).setCurrentFragment(this);
        } else if (getActivity() instanceof FragmentContainerActivity2) {
            ((FragmentContainerActivity2) getActivity()).setCurrentFragment(this);
        }

        // Paired with unregister in onStop, so onEvent receives BarcodeEvent only while the
        // fragment is started.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        FileLogger.logWithTag("fragment_life_cycle", "onStop --->" + simpleName + "---" + instanceTag);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onUpdate() {
        if (presenter != null) {
            presenter.onUpdate();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FileLogger.logWithTag("fragment_life_cycle", "onViewCreated --->" + simpleName + "---" + instanceTag);

        // Captured before any saved title is applied, so a title given to setTitle then replaces
        // it.
        if (getActivity() != null && getActivity().getTitle() != null) {
            pageTitle = getActivity().getTitle().toString();
        } else {
            pageTitle = "unKnow";
        }

        if (title != null) {
            setTitle(title);
        }

        // A null tag means the view was freshly inflated in onCreateView. ButterKnife binds before
        // the presenter is created, and initViews runs last, so subclasses can use both the
        // injected views and the presenter there.
        if (rootView.getTag() == null) {
            ButterKnife.bind(this, view);
            // A ScrollView holds a single child, so the tap listener goes on that child instead of
            // the scroll container.
            if (view instanceof ScrollView) {
                ((ScrollView) view).getChildAt(0).setOnClickListener(v -> onScrollViewClick(v));
            } else {
                view.setOnClickListener(v -> onRootViewClick(v));
            }

            presenter = (T) PresenterFactory.createPresenter(this, getPresenterKey());
            initViews(view, savedInstanceState);
        }
    }

    /**
     * 初始化
     */
    public abstract void initViews(View view, Bundle savedInstanceState);

    /**
     * 播放提示音
     */
    @Override
    public void playSound(int res) {
        // toast3 calls this with a configured id from 1 to 99.
        SoundPlayer.getInstance(getActivity()).playCue(res);
    }

    @Override
    public void popConfirmDialog(final int code, String promptInfo, boolean cancelable) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(promptInfo);
        ThrottledClickListener listener = new ThrottledClickListener((dialog, which) -> {
            onPopConfirmPositive(code, dialog, which);
        });
        listener.setInterval(800);
        builder.setPositiveButton("确定", listener);
        alertDialog = builder.setOnDismissListener(dialog -> {
            onAlertDismissed(dialog);
        }).create();
        alertDialog.setCancelable(cancelable);
        alertDialog.show();
    }

    private void onPopConfirmPositive(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void onAlertDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popConfirmDialog(final int code, String promptInfo) {
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(promptInfo);
        ThrottledClickListener listener = new ThrottledClickListener((dialog, which) -> {
            onSimpleConfirmClick(code, dialog, which);
        });
        listener.setInterval(800);
        alertDialog = builder.setPositiveButton("确定", listener).setNegativeButton("取消", null).setOnDismissListener(dialog -> {
            onAlertDismissedNoCancel(dialog);
        }).create();
        alertDialog.show();
    }

    private void onSimpleConfirmClick(int code, DialogInterface dialog, int which) {
        presenter.onConfirmClick(code);
    }

    private void onAlertDismissedNoCancel(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popGoodsSelectDialog(final List<Goods> items) {
        if (isDialogShowing()) {
            return;
        }

        StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2(items);
        int infoType = SettingsManager.getInstance().getInt("goods_info_key", 2);
        adapter.setInfoType(infoType);
        adapter.setMode(1);
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle("选择商品")
                .setAdapter(adapter, (dialog, which) -> {
                    onGoodsItemSelected(items, dialog, which);
                })
                .setOnDismissListener(dialog -> {
                    onDialogDismissed(dialog);
                })
                .create();
        alertDialog.show();
    }

    private void onGoodsItemSelected(List<Goods> items, DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.afterSearchedOneGoods(items.get(which));
        }
    }

    private void onDialogDismissed(DialogInterface dialog) {
        alertDialog = null;
    }

    @Override
    public void popSelectDialog(final List<?> items, String title) {
        if (isDialogShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(getSelf())
                .setTitle(title)
                .setAdapter(new ArrayAdapter<>(getSelf(),
                        android.R.layout.simple_list_item_1, items), (dialog, which) -> {
                    onGenericItemSelected(items, dialog, which);
                }).show();
    }

    private void onGenericItemSelected(List<?> items, DialogInterface dialog, int which) {
        if (presenter != null) {
            presenter.afterSearchedOneItem(items.get(which));
        }
    }

    protected boolean isDialogShowing() {
        // The check uses isShowing and not only null, because some dialogs leave the field set
        // after they close.
        if (alertDialog != null && alertDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        // Uses the view focused in the activity; when nothing has focus, hideSoftInput gets null
        // and does nothing.
        hideSoftInput(getActivity().getCurrentFocus());
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput(View view) {
        if (view != null) {
            // HIDE_NOT_ALWAYS hides the keyboard unless it was forced open.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 弹出层输入条码的时候，确定回调
     */
    private void onBarcodeInputConfirm(EditText view, DialogInterface dialog, int which) {
        // Trimmed text goes to the same presenter.onScanBarcode path as hardware scans, and empty
        // input is not submitted; the dialog is dismissed before the scan is handled.
        if (!StringUtils.isEmpty(view.getText())) {
            // 提交后弹框消失
            FileLogger.logInfo("barcode input dialog:" + view.getText().toString().trim());
            alertDialog.dismiss();
            presenter.onScanBarcode(view.getText().toString().trim());
        }
    }

    /**
     * 弹出层输入条码的时候，相机确定
     * 1 打开相机
     */
    private void onBarcodeInputCamera(DialogInterface dialog, int which) {
        // Opens ScanActivity; the scanned text comes back through onActivityResult and is sent on
        // as a broadcast.
        startScan();
    }

    /**
     * 弹出层输入条码的时候，提交回调（只有当时没有相机的时候才走）
     * 1 不用关闭弹框
     * 2 提交条码
     */
    private void onBarcodeInputSubmit(EditText view, DialogInterface dialog, int which) {
        // Same trim-and-submit as onBarcodeInputConfirm, without the explicit dismiss.
        if (!StringUtils.isEmpty(view.getText())) {
            FileLogger.logInfo("barcode input dialog:" + view.getText().toString().trim());
            presenter.onScanBarcode(view.getText().toString().trim());
        }
    }

    /**
     * 显示条码输入层
     */
    public void showBarcodeInputDialog() {
        // The title is fixed; the hint text comes from flags in showInputDialog.
        showInputDialog("条形码输入");
    }

    /**
     * 显示输入对话框
     */
    public void showInputDialog(String title) {
        //设置输入提示
        boolean first = false;
        // Each set bit of flags adds one label in bit order, with "/" before every label after the
        // first; for example, flags = 11 (1|2|8) gives 请输入货品条码/序列号/订单编号, flags = 0 leaves only
        // 请输入, and bits above 0x200 are ignored.
        String sub = "请输入";
        if ((flags & 1) == 1) {
            sub += "货品条码";
            first = true;
        }
        if ((flags & 2) == 2) {
            sub += first ? "/序列号" : "序列号";
            first = true;
        }
        if ((flags & 4) == 4) {
            sub += first ? "/物流单号" : "物流单号";
            first = true;
        }
        if ((flags & 8) == 8) {
            sub += first ? "/订单编号" : "订单编号";
            first = true;
        }
        if ((flags & 0x10) == 0x10) {
            sub += first ? "/小车编号" : "小车编号";
            first = true;
        }
        if ((flags & 0x20) == 0x20) {
            sub += first ? "/条码" : "条码";
            first = true;
        }
        if ((flags & 0x40) == 0x40) {
            sub += first ? "/货品名称" : "货品名称";
            first = true;
        }
        if ((flags & 0x80) == 0x80) {
            sub += first ? "/货品编号" : "货品编号";
            first = true;
        }
        if ((flags & 0x100) == 0x100) {
            sub += first ? "/货位条码" : "货位条码";
            first = true;
        }
        if ((flags & 0x200) == 0x200) {
            // The last bit does not update first, since no label follows it.
            sub += first ? "/明细码" : "明细码";
        }

        EditText editText = new EditText(getActivity());
        editText.setHint(sub);
        // With a back camera, the negative button opens the scanner; without one, the dialog has
        // only the confirm button.
        if (CameraUtils.hasBackCamera()) {
            //1 区分相机和输入框按钮
            //2 显示弹框
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setTitle(title)
                    .setView(editText)
                    .setPositiveButton("确定", (dialog, which) -> onBarcodeInputConfirm(editText, dialog, which))
                    .setNegativeButton("相机扫码", (dialog, which) -> onBarcodeInputCamera(dialog, which)).show();
        } else {
            // 没有相机的时候提交后不会消失
            alertDialog = new AlertDialog.Builder(getSelf())
                    .setTitle(title)
                    .setView(editText)
                    .setPositiveButton("确定", (dialog, which) -> onBarcodeInputSubmit(editText, dialog, which)).show();
        }
    }

    @Override
    public void toast(String message, boolean isForceSound) {
        // A null, empty or literal "null" message is dropped entirely. With isForceSound false the
        // message is always spoken; with true it is spoken only when the d2 setting read into
        // speakEnabled is on.
        if (message != null && message.length() != 0 && !message.equals("null")) {
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
            if (!isForceSound) {
                SpeechHelper.getInstance().speakTruncated(message);
            } else {
                if (speakEnabled) {
                    SpeechHelper.getInstance().speakTruncated(message);
                }
            }
        }
    }

    @Override
    public void toast(String message) {
        // Always shows and speaks a valid message; toast2 below only shows it.
        if (message != null && message.length() != 0 && !message.equals("null")) {
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
            SpeechHelper.getInstance().speakTruncated(message);
        }
    }

    @Override
    public void toast2(String message) {
        if (message != null && message.length() != 0 && !message.equals("null")) {
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
        }
    }

    /**
     * The three speak methods differ only in which SpeechHelper method they call: speakTruncated,
     * speak or speakFlush.
     */
    @Override
    public void speak(String message) {
        SpeechHelper.getInstance().speakTruncated(message);
    }

    @Override
    public void speakUnlimitedLength(String message) {
        SpeechHelper.getInstance().speak(message);
    }

    @Override
    public void speakCurrent(String message) {
        SpeechHelper.getInstance().speakFlush(message);
    }

    @Override
    public void toastCurrent(String message) {
        if (message != null && message.length() != 0 && !message.equals("null")) {
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
            SpeechHelper.getInstance().speakFlush(message);
        }
    }

    @Override
    public void toast3(String message, int type) {
        if (message != null && message.length() != 0 && !message.equals("null")) {
            // Type 0 picks the page's success sound and any other type picks the error sound. For
            // example, an error id of 5 plays sound 5 without speech, an unset id of -1 speaks the
            // message, and 0 shows only the toast.
            int sound = type == 0 ? successSoundId : errorSoundId;
            ToastUtils.getInstance().showToast(APP.getAppContext(), message);
            //为0不提示
            if (sound == 0) {
                return;
            }
            if (sound > 0 && sound < 100) {
                playSound(sound);
            } else {
                SpeechHelper.getInstance().speakTruncated(message);
            }
        }
    }

    @Override
    public void uploadErrorMessage(String errorMessage) {
        DataCollectionUtil.getInstance().reportError(errorMessage);
    }


    @Override
    public void goFragmentSafe(int page, Bundle args) {
        // getPage returns null here, so nothing happens unless a subclass maps the page. A target
        // is set only when none exists, so a reused page keeps its first caller, with the page
        // number as the request code; the tag from getMarks names both the transaction and its
        // back stack entry, which endSelf pops.
        MVPFragmentView fragment = getPage(page);
        if (fragment == null || fragment.getFragment() == null) {
            return;
        }
        if (args != null) {
            fragment.restoreState(args);
        }

        Fragment pageFragment = fragment.getFragment();
        if (pageFragment.getTargetFragment() == null)
            pageFragment.setTargetFragment(this, page);

        String tag = fragment.getMarks();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.container, pageFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Subclasses override this to map a page number to the view to open.
     */
    public MVPFragmentView getPage(int page) {
        return null;
    }

    /**
     * Works like goFragmentSafe, but first records requestCode and a reference to this fragment in
     * the target's arguments so that the result can come back when the target is destroyed.
     */
    public void goFragmentForResult(int page, Bundle args, int requestCode) {
        MVPFragmentView fragment = getPage(page);
        if (fragment == null || fragment.getFragment() == null) {
            return;
        }
        if (args != null) {
            fragment.restoreState(args);
        }
        Fragment pageFragment = fragment.getFragment();

        if (pageFragment == null) {
            return;
        }
        putResultRecord(requestCode, pageFragment);

        if (pageFragment.getTargetFragment() == null)
            pageFragment.setTargetFragment(this, page);

        String tag = fragment.getMarks();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        transaction.replace(R.id.container, pageFragment, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    // 用于fragment被销毁时回调
    private void putResultRecord(int requestCode, Fragment fragment) {
        // The record and the caller reference share the target's argument bundle; putFragment
        // writes an identifier for this fragment that getFragment resolves later in
        // deliverResultRecord.
        Bundle bundle = ensureArguments(fragment);
        ResultRecord resultRecord = new ResultRecord();
        resultRecord.requestCode = requestCode;
        bundle.putParcelable("fragment_arg_result_record", resultRecord);
        getParentFragmentManager().putFragment(bundle, "fragmentation_state_save_result", this);
    }

    /**
     * Creates and attaches an empty bundle only when none exists, so any existing arguments are
     * kept.
     */
    private Bundle ensureArguments(Fragment fragment) {
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            fragment.setArguments(bundle);
        }
        return bundle;
    }

    /**
     * Ends quietly at each missing piece: no arguments, no record, no caller, or no result bundle
     * because storeResult was never called. An IllegalStateException from the lookup, such as when
     * the caller is no longer held by the manager, is caught and printed.
     */
    private void deliverResultRecord(Fragment fragment) {
        try {
            // 1. 获取参数
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                return;
            }
            // 2. 找到result
            ResultRecord resultRecord = bundle.getParcelable("fragment_arg_result_record");
            if (resultRecord == null)
                return;
            // 3. 找到调用者
            ActivityResultListener resultListener = (ActivityResultListener) fragment.getParentFragmentManager().getFragment(fragment.getArguments(), "fragmentation_state_save_result");
            if (resultListener == null)
                return;
            if (resultRecord.resultBundle == null)
                return;
            resultListener.onActivityResult2(resultRecord.requestCode, resultRecord.resultCode, resultRecord.resultBundle);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The opened page calls this before it closes; it only writes into an existing record in this
     * fragment's arguments, so on a page not opened with goFragmentForResult it does nothing.
     * onDestroy delivers the stored values.
     */
    public void storeResult(int resultCode, Bundle data) {
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("fragment_arg_result_record")) {
            ResultRecord resultRecord = bundle.getParcelable("fragment_arg_result_record");
            if (resultRecord != null) {
                resultRecord.resultCode = resultCode;
                resultRecord.resultBundle = data;
            }
        }
    }


    @Override
    public void vibrateAlert() {
        // Vibrates only when the d22 setting is on; the pattern waits 0 ms, vibrates 400, pauses
        // 200, vibrates 400, and -1 means it plays once without repeating.
        if (prefStore.getBoolean("d22", Boolean.FALSE)) {
            Vibrator vibrator = ((Vibrator) APP.getAppContext().getSystemService(Context.VIBRATOR_SERVICE));
            vibrator.vibrate(new long[]{0L, 400L, 200L, 400L}, -1);
        }
    }

    /**
     * 10001 is the code onActivityResult checks; nothing happens while the fragment is detached.
     */
    public void startScan() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void endSelf() {
        if (getFragmentManager() == null) {
            return;
        }
        FileLogger.logWithTag("fragment_life_cycle", "endSelf--->" + simpleName + "---" + instanceTag + "---" + pageTitle);

        // When getBackStackEntryCount() is positive, the manager path runs after forceStateNotSaved; otherwise the
        // host activity is finished.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStackImmediate throws once the manager has saved state, so the flag is
            // cleared first on API levels where forceStateNotSaved acts.
            forceStateNotSaved();
            getFragmentManager().popBackStackImmediate();
        } else {
            getActivity().finish();
        }
    }


    /**
     * Inflated only once per instance, in onCreateView.
     */
    public abstract int getLayoutId();


    /**
     * Passed to PresenterFactory.createPresenter in onViewCreated; the presenter it yields is cast
     * to T.
     */
    public abstract String getPresenterKey();

    @Override
    public void showLoadingView(boolean is_show) {
        if (is_show) {
            loadingDialog.showIfAlive();
        } else {
            loadingDialog.dismissIfAlive();
        }
    }

    /**
     * Returns what restoreState stored, or null when nothing was passed.
     */
    public Bundle getPendingArguments() {
        return pendingArguments;
    }


    public String getTitle() {
        return title;
    }

    /**
     * A null title changes nothing; a non-null one becomes the logged pageTitle and the activity
     * title, and is remembered so that onViewCreated applies it again when the view is re-created.
     */
    public void setTitle(String title) {
        if (title != null) {
            this.title = title;
            this.pageTitle = title;
            getActivity().setTitle(title);
        }
    }

    /**
     * 强制修改 mStateSaved 字段
     */
    public void forceStateNotSaved() {
        // From Android N onward this returns at once; below that, it reads the manager's private
        // mStateSaved field by reflection and, when the field is set, clears it and calls
        // noteStateNotSaved. Any reflection failure, such as the concrete manager class not
        // declaring the field, is caught and printed, and the state stays as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return;
        }
        try {
            FragmentManager mFragmentManager = getFragmentManager();
            Class cls = mFragmentManager.getClass();
            Field mStateSavedField = cls.getDeclaredField("mStateSaved");
            mStateSavedField.setAccessible(true);
            boolean mStateSaved = (boolean) mStateSavedField.get(mFragmentManager);
            if (mStateSaved && cls != null) {
                mStateSavedField.set(mFragmentManager, false);
                Method noteStateNotSaved = cls.getDeclaredMethod("noteStateNotSaved");
                noteStateNotSaved.setAccessible(true);
                noteStateNotSaved.invoke(mFragmentManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
