/*
 * Base for fragments that pair a view with a presenter of type T, created by PresenterFactory from
 * getPresenterKey() on the first onViewCreated; lifecycle, menu, key and barcode input are then
 * forwarded to it. Barcodes come from a BarcodeEvent while the fragment is started, or from the
 * manual input dialog, and both paths end in presenter.onScanBarcode; a camera scan result is
 * instead sent out as a broadcast. The presenter calls back through the MVPFragmentView methods to
 * show toasts with speech or sound cues, the loading dialog, and confirm or selection dialogs
 * whose clicks return to it. The single dialog field holds the dialog most recently opened, and
 * scan events are ignored while it is showing.
 */
package com.telvodor.pda2.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IPresenter;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.presenter.utils.DataCollectionUtil;
import com.telvodor.pda2.ui.activity.FragmentContainerActivity2;
import com.telvodor.pda2.ui.adapter.GoodsSelectAdapter;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import app.util.CameraUtils;
import app.util.EventBus;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.arch.mvp.current.PresenterFactory;
import com.telvodor.pda2.sound.SoundPlayer;
import app.util.SpeechHelper;
import app.click.ThrottledClickListener;
import com.telvodor.zxing.ScanActivity;

import java.util.List;

/**
 * Subclasses supply getLayoutId, getPresenterKey and initViews. The cast in onViewCreated assumes
 * that the factory returns a T for that key.
 */
public abstract class BaseFragment2<T extends IPresenter> extends FragmentWrapper2 implements MVPFragmentView {

    /**
     * Created in onCreate, so the show, hide and cancel calls below need onCreate to have run
     * first.
     */
    public LoadingDialog loadingDialog;
    /**
     * Stays null until the first onViewCreated, which is why most forwarding methods check it for
     * null.
     */
    public T presenter;
    protected GoodsDataRepository prefs;
    protected Menu optionsMenu;
    // bit flags selecting which input kinds the input dialog hint lists
    public int inputMode = 1;

    /**
     * Read in onCreate from the per-page preference keys; the -1 default makes toast3 speak
     * instead of playing a cue.
     */
    int successSoundId = -1;

    int errorSoundId = -1;
    /**
     * Set only through restoreState, which goFragmentSafe calls on the target page before showing
     * it.
     */
    private Bundle bundle;
    /**
     * Tracks the last dialog opened by this class; the dismiss listeners reset it to null, and
     * onEvent and isDialogShowing test it together with isShowing().
     */
    public AppCompatDialog dialog;

    /**
     * Replaced by the activity title in onViewCreated and used in the lifecycle log lines; title
     * keeps the value passed to setPageTitle so it can be reapplied.
     */
    private String pageTitle;
    private String title;

    /**
     * Set in onAttach from the class's simple name and hashCode, so that log lines from different
     * instances of the same page can be told apart.
     */
    private String instanceId;
    private String className;

    /**
     * Cached across view re-creation; a tag on it marks the second and later passes so binding and
     * presenter creation happen once.
     */
    private View rootView;

    /**
     * Loaded in onCreate from the stored boolean under "d2" and consulted by toast(String,
     * boolean).
     */
    private boolean speakOnToast = true;

    /**
     * Dereferences getActivity(), so it must only be called while attached; a null argument is
     * ignored and leaves both title fields unchanged.
     */
    public void setPageTitle(String pageTitle) {
        if (pageTitle != null) {
            this.title = pageTitle;
            this.pageTitle = pageTitle;
            getActivity().setTitle(pageTitle);
        }
    }

    public void showBarcodeInputDialog() {
        showInputDialog("条形码输入");
    }


    /**
     * Builds the hint by appending one label for each set bit of inputMode, from bit 1 up to bit
     * 512, with "/" between labels after the first. For example, inputMode = 3 gives
     * "请输入货品条码/序列号", and inputMode = 0 leaves just "请输入".
     */
    public void showInputDialog(String title) {
        String inputTip = "请输入";
        boolean more = false;
        if ((inputMode & 1) == 1) {
            inputTip += "货品条码";
            more = true;
        }

        if ((inputMode & 2) == 2) {
            inputTip += (more ? "/序列号" : "序列号");
            more = true;
        }
        if ((inputMode & 4) == 4) {
            inputTip += (more ? "/物流单号" : "物流单号");
            more = true;
        }
        if ((inputMode & 8) == 8) {
            inputTip += (more ? "/订单编号" : "订单编号");
            more = true;
        }
        if ((inputMode & 16) == 16) {
            inputTip += (more ? "/小车编号" : "小车编号");
            more = true;
        }
        if ((inputMode & 32) == 32) {
            inputTip += (more ? "/条码" : "条码");
            more = true;
        }
        if ((inputMode & 64) == 64) {
            inputTip += (more ? "/货品名称" : "货品名称");
            more = true;
        }
        if ((inputMode & 128) == 128) {
            inputTip += (more ? "/货品编号" : "货品编号");
            more = true;
        }
        if ((inputMode & 256) == 256) {
            inputTip += (more ? "/货位条码" : "货位条码");
            more = true;
        }
        if ((inputMode & 512) == 512) {
            inputTip += (more ? "/明细码" : "明细码");
        }

        EditText etInput = new EditText(getActivity());
        etInput.setHint(inputTip);
        // With a back camera, the dialog gets a camera-scan button and a dismiss listener that
        // clears the dialog field. Without one, only the confirm button is added.
        if (CameraUtils.hasBackCamera()) {
            dialog = new AlertDialog.Builder(getSelf())
                    .setTitle(title)
                    .setView(etInput)
                    .setPositiveButton("确定", (dialog, which) -> {
                        // Blank input does nothing. Otherwise the trimmed text goes to the
                        // presenter exactly as a scanned barcode would.
                        if (!TextUtils.empty(etInput.getText())) {
                            Logger.log("barcode input dialog:" + etInput.getText().toString().trim());
                            this.dialog.dismiss();
                            presenter.onScanBarcode(etInput.getText().toString().trim());
                        }
                    })
                    .setNegativeButton("相机扫码", (dialog, which) -> startCameraScan())
                    .setOnDismissListener(dialog -> this.dialog = null)
                    .show();
        } else {
            dialog = new AlertDialog.Builder(getSelf())
                    .setTitle(title)
                    .setView(etInput)
                    .setPositiveButton("确定", (dialog, which) -> {
                        if (!TextUtils.empty(etInput.getText())) {
                            Logger.log("barcode input dialog:" + etInput.getText().toString().trim());
                            presenter.onScanBarcode(etInput.getText().toString().trim());
                        }
                    })
                    .show();
        }

    }

    /**
     * 打开相机扫码
     */
    public void startCameraScan() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            // The request code 10001 must match the check in onActivityResult.
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void endSelf() {
        // This returns silently when the fragment has no manager, for example when it is already
        // detached.
        if (getFragmentManager() == null) {
            return;
        }
        Logger.log("fragment_life_cycle", "endSelf--->" + className + "---" + instanceId + "---" + pageTitle);
        // Pops this page if it was pushed through the back stack. When the back stack is empty,
        // the page is the activity's root, so the whole activity is closed instead.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public String getMarks() {
        // Used by goFragmentSafe as both the fragment tag and the back-stack entry name.
        return "tag" + getIdentity();
    }

    /**
     * The default returns null, which makes goFragmentSafe do nothing. Pages that navigate
     * override this to map a request code to the page to show.
     */
    public MVPFragmentView findPage(int requestCode) {

        return null;
    }

    @Override
    public Lifecycle getPageLifeCycle() {
        return getLifecycle();
    }

    @Override
    public Context getSelf() {
        return getActivity();
    }

    @Override
    public void goFragmentSafe(int requestCode, Bundle bundle) {
        MVPFragmentView page = findPage(requestCode);
        if (page != null && page.getFragment() != null) {
            if (bundle != null) {
                page.restoreState(bundle);
            }
            Fragment fragment = page.getFragment();

            // An existing target is kept, so a page reused from a cache still reports back to its
            // first caller.
            if (fragment.getTargetFragment() == null) {
                fragment.setTargetFragment(this, requestCode);
            }
            String marks = page.getMarks();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.container, fragment, marks);
            ft.addToBackStack(marks);
            // This commit is allowed even after the activity has saved its state, and in that case
            // the transaction may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void noCancelLoadingView(boolean show) {
        // Showing makes the dialog non-cancelable, and hiding makes it cancelable again, so a
        // later showLoadingView inherits the cancelable state.
        if (show) {
            loadingDialog.setCancelable(false);
            loadingDialog.showIfAlive();
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog.dismissIfAlive();
        }
    }

    /**
     * 相机扫码回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than a successful camera scan are ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");
            Intent intent = new Intent();
            if (getActivity() != null) {
                try {
                    // The scanned text is re-sent as a broadcast whose action and extra key come
                    // from the JSON config stored under "b8". Any failure, such as a missing or
                    // unparsable config, is caught and logged with the barcode.
                    PrefStore prefs = new PrefStore();
                    String barcodeCfg = prefs.getString("b8", "");
                    BarcodeCfgBean bean = JSON.parseObject(barcodeCfg, BarcodeCfgBean.class);
                    intent.setAction(bean.scan_key);
                    intent.putExtra(bean.data_key, barcode);

                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.log("camera scan broadcast failed:" + barcode + "---" + e);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        className = getClass().getSimpleName();
        instanceId = String.valueOf(hashCode());
        Logger.log("fragment_life_cycle", "onAttach--->" + className + "---" + instanceId);
    }

    @Override
    public boolean onBackPressed() {
        Logger.log("onBackPressed");
        // Returns true only when a presenter exists and consumes the press.
        return presenter != null && presenter.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("fragment_life_cycle", "onCreate --->" + className + "---" + instanceId);
        // Needed so that onCreateOptionsMenu is called, which hands the menu to the presenter.
        setHasOptionsMenu(true);
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍候...");
        // Canceling the loading dialog lets the presenter react through onLoadingCancel.
        loadingDialog.setCancelListener(() -> cancelLoading());
        prefs = GoodsDataRepository.getInstance();
        speakOnToast = prefs.getBoolean("d2", Boolean.FALSE);
        int identity = getIdentity();
        // The sound keys embed the page identity; for identity 7 they are "PAGE_7_SUCCESS" and
        // "PAGE_7_ERROR".
        String primarySound = "PAGE_" + identity + "_SUCCESS";
        String dangerSound = "PAGE_" + identity + "_ERROR";
        successSoundId = prefs.getInt(primarySound, -1);
        errorSoundId = prefs.getInt(dangerSound, -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before the presenter is notified, so the presenter can reach it
        // through optionsMenu.
        optionsMenu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates the layout. A later call, as when the page returns from the back
        // stack, reuses the same view and tags it so onViewCreated skips one-time setup.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            rootView.setTag(1);
        }
        return rootView;
    }


    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        Logger.log("fragment_life_cycle", "onDestroy--->" + className + "---" + instanceId + "---" + pageTitle);
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.log("fragment_life_cycle", "onDestroyView --->" + className + "---" + instanceId);
        // The keyboard is hidden while the view is still attached, because the focused view's
        // window token is needed.
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log("fragment_life_cycle", "onDetach--->" + className + "---" + instanceId);
    }

    public void onEvent(BarcodeEvent event) {
        // Scans are dropped while a tracked dialog is open, when the barcode is empty, or while
        // loading is in progress.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if(event.barcode == null || event.barcode.length() == 0 || loadingDialog.isShowing()){
            return;
        }
        Logger.log("scanBarcode:" + event.barcode);
        presenter.onScanBarcode(event.barcode);
    }

    @Override
    public void onKeyUp(int keyCode) {
        if (presenter != null) {
            presenter.onKeyUp(keyCode);
        }
        // F2 opens the camera scanner only on devices with a back camera, and it does so after the
        // presenter has also seen the key.
        if (keyCode == KeyEvent.KEYCODE_F2 && CameraUtils.hasBackCamera()) {
            startCameraScan();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like Back: if the presenter does not consume it, the
        // page closes itself. Other items return false so other handlers can process them.
        if (item.getItemId() == android.R.id.home) {
            Logger.log("selectMenu:返回");
            if (!onBackPressed()) {
                endSelf();
            }
            return true;
        } else {
            Logger.log("selectMenu:" + item.getTitle());
            return false;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("fragment_life_cycle", "onPause--->" + className + "---" + instanceId);

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("fragment_life_cycle", "onResume --->" + className + "---" + instanceId + "---" + pageTitle);
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("fragment_life_cycle", "onStart --->" + className + "---" + instanceId);
        // Tells the hosting activity which fragment is current. Both host activity types are
        // handled, and any other host is left uninformed.
        if (getActivity() instanceof BaseActivity2) {
            ((BaseActivity2) getActivity()).setCurrentFragment(this);
        } else if (getActivity() instanceof FragmentContainerActivity2) {
            ((FragmentContainerActivity2) getActivity()).setCurrentFragment(this);
        }
        // Registration is paired with the unregister call in onStop, so barcode events reach this
        // page only between onStart and onStop.
        EventBus.getInstance().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("fragment_life_cycle", "onStop --->" + className + "---" + instanceId);
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onUpdate() {
        if (presenter != null) {
            presenter.onUpdate();
        }
    }

    public abstract String getPresenterKey();

    public abstract void initViews(View view, Bundle savedInstanceState);

    private void cancelLoading() {
        if (presenter != null) {
            presenter.onLoadingCancel();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.log("fragment_life_cycle", "onViewCreated --->" + className + "---" + instanceId);
        // Falls back to "unKnow" for the log label when no activity title is available.
        if (getActivity() != null && getActivity().getTitle() != null) {
            pageTitle = getActivity().getTitle().toString();
        } else {
            pageTitle = "unKnow";
        }
        if (title != null) {
            setPageTitle(title);
        }
        // The tag is null only on the first view creation, so binding, the hide-keyboard click
        // listeners, presenter creation and initViews run once per fragment instance.
        if (rootView.getTag() == null) {
            ButterKnife.bind(this, view);
            // For a ScrollView root, the listener goes on its first child, because the child fills
            // the visible area.
            if (view instanceof ScrollView) {
                ((ScrollView) view).getChildAt(0).setOnClickListener(v -> hideKeyboard());
            } else {
                view.setOnClickListener(v -> hideKeyboard());
            }
            presenter = (T) PresenterFactory.createPresenter(this, getPresenterKey());
            initViews(view, savedInstanceState);
        }
    }

    @Override
    public void playSound(int soundId) {
        SoundPlayer.getInstance(getActivity()).playCue(soundId);
    }

    @Override
    public void popConfirmDialog(int confirmId, String message, boolean isAlert) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message);
            // Clicks are wrapped in a ThrottledClickListener with interval 800. This variant has
            // no cancel button, and isAlert sets whether the dialog can be cancelled with Back or
            // an outside tap.
            ThrottledClickListener listener = new ThrottledClickListener(
                    (dialogInterface, which) -> onConfirmOk(confirmId));
            listener.setInterval(800);
            dialog = builder
                    .setPositiveButton("确定", listener)
                    .setOnDismissListener(this::onConfirmDismiss)
                    .create();
            dialog.setCancelable(isAlert);
            dialog.show();
        }
    }

    private void onConfirmOk(int confirmId) {
        presenter.onConfirmClick(confirmId);
    }

    /**
     * 弹出确认对话框
     */
    @Override
    public void popConfirmDialog(int confirmId, String message) {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(message);
            // Same as the three-argument version, but it adds a cancel button that only closes the
            // dialog and leaves cancelable at its default.
            ThrottledClickListener listener = new ThrottledClickListener(
                    (dialogInterface, which) -> onConfirmOkSimple(confirmId));
            listener.setInterval(800);
            dialog = builder
                    .setPositiveButton("确定", listener)
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(this::onConfirmCancelDismiss)
                    .create();
            dialog.show();
        }
    }

    private void onConfirmOkSimple(int confirmId) {
        presenter.onConfirmClick(confirmId);
    }

    private void onConfirmDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    private void onConfirmCancelDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    @Override
    public void popGoodsSelectDialog(List<Goods> goodsList) {
        // Does nothing while another tracked dialog is showing, so only one selection can be open.
        if (isDialogShowing()) {
            return;
        }

        GoodsSelectAdapter adapter = new GoodsSelectAdapter(goodsList);
        // The display type comes from the stored string under "a" (default "2"); a non-numeric
        // stored value makes parseInt throw.
        String select = GoodsDataRepository.getInstance().getString("a", "2");
        adapter.setShowType(Integer.parseInt(select));
        adapter.setSelectMode(1);
        dialog = new AlertDialog.Builder(getSelf())
                .setTitle("选择商品")
                .setAdapter(adapter, (dialog, which) -> {
                    if (presenter != null) {
                        // The chosen index maps straight back into the list passed in, so that
                        // list must stay unchanged while the dialog is open.
                        presenter.afterSearchedOneGoods(goodsList.get(which));
                    }
                })
                .setOnDismissListener(this::onGoodsDialogDismiss)
                .create();
        dialog.show();
    }

    private void onGoodsDialogDismiss(DialogInterface dialogInterface) {
        dialog = null;
    }

    @Override
    public void popSelectDialog(List<?> goodsList, String title) {
        if (isDialogShowing()) {
            return;
        }

        // The raw ArrayAdapter shows each item's toString(). No dismiss listener is set, so after
        // closing, the field keeps the dialog and isDialogShowing reports false only through
        // isShowing().
        ArrayAdapter adapter = new ArrayAdapter<>(getSelf(), android.R.layout.simple_list_item_1, goodsList);
        dialog = new AlertDialog.Builder(getSelf())
                .setTitle(title)
                .setAdapter(adapter, (dialog, which) -> {
                    if (presenter != null) {
                        presenter.afterSearchedOneItem(goodsList.get(which));
                    }
                })
                .show();
    }

    protected boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        View view = getActivity().getCurrentFocus();
        hideKeyboardFor(view);
    }

    @Override
    public void showLoadingView(boolean show) {
        if (show) {
            loadingDialog.showIfAlive();
        } else {
            loadingDialog.dismissIfAlive();
        }
    }

    @Override
    public void speak(String voice) {
        SpeechHelper.getInstance().speak(voice);
    }

    @Override
    public void speakCurrent(String voice) {
        SpeechHelper.getInstance().speakFlush(voice);
    }

    /**
     * 请求隐藏软键盘
     */
    public void hideKeyboardFor(View view) {
        if (view == null) {
            return;
        }
        // getActivity() is dereferenced without a check, so this must only be called while
        // attached; hideKeyboard checks that first.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 弹出Toast
     */
    @Override
    public void toast(String msg, boolean isSpeak) {
        // Null, empty and the literal text "null" are all skipped, so no toast is shown and
        // nothing is spoken.
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), msg);
        if (!isSpeak) {
            SpeechHelper.getInstance().speak(msg);
        } else {
            if(speakOnToast){
                SpeechHelper.getInstance().speak(msg);
            }
        }
    }

    @Override
    public void toast2(String msg) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), msg);
    }

    @Override
    public void toast3(String msg, int level) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }

        // Level 0 selects the success setting and any other level selects the error setting. A
        // value of 0 shows the toast only, 1 to 99 plays that cue, and anything else, including
        // the default -1, speaks the message. For example, level 1 with errorSoundId = -1 speaks
        // the message.
        int soundId = level == 0 ? successSoundId: errorSoundId;
        ToastUtils.getInstance().toast(APP.getContext(), msg);
        if(soundId == 0){
            return;
        }
        if(soundId>0 && soundId < 100 ){
            playSound(soundId);
        }else{
            SpeechHelper.getInstance().speak(msg);
        }
    }

    @Override
    public void toastCurrent(String msg) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), msg);
        SpeechHelper.getInstance().speakFlush(msg);
    }

    /**
     * 上传错误日志
     */
    @Override
    public void uploadErrorMessage(String msg) {
        DataCollectionUtil.getInstance().reportError(msg);
    }

    /**
     * 振动
     */
    @Override
    public void vibrateAlert() {
        // Vibrates only when the stored flag "d22" is true.
        if (prefs.getBoolean("d22", Boolean.FALSE)) {
            Vibrator vb = (Vibrator) APP.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = new long[]{0L, 400L, 200L, 400L};   // 停止 开启 停止 开启
            // The pattern starts at once and runs on 400, off 200, on 400; -1 means it does not
            // repeat.
            vb.vibrate(pattern, -1);
        }
    }

    @Override
    public void toast(String msg) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getContext(), msg);
        SpeechHelper.getInstance().speak(msg);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
