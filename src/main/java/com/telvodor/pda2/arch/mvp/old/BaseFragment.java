/*
 * Serves as the base for fragments that act as MVP views inside FragmentContainerActivity2.
 * onCreate reads the voice and per-page sound settings and builds a loading dialog. onViewCreated
 * binds ButterKnife, creates the presenter and calls initViews only the first time the cached root
 * view is shown. Barcode events, the F2 key, camera scan results, typed barcodes, menu items and
 * back presses are each passed to the presenter. Navigation replaces R.id.container in a
 * back-stack transaction. startPageForResult stores a ResultRecord and the calling fragment in the
 * target's arguments, the target fills the record through setResultData, and its onDestroy
 * delivers the record back through onActivityResult2.
 */
package com.telvodor.pda2.arch.mvp.old;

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
import com.telvodor.pda2.APP;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.ActivityResultListener;
import com.telvodor.pda2.arch.mvp.current.FragmentContainerActivity2;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.ResultRecord;
import com.telvodor.pda2.adapter.StockInGoodsAdapter2;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.sound.SoundPlayer;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import com.telvodor.zxing.ScanActivity;

import app.ui.ToastUtils;
import app.util.CameraUtils;
import app.util.SpeechHelper;
import app.log.FileLogger;
import app.util.text.StringUtils;
import app.prefs.SettingsManager;

import java.util.List;

/**
 * MVPFragment的基类。
 * 主要的用途如下：
 * 1.处理 Lifecycle
 * 处理 rootView。
 */

public abstract class BaseFragment extends MVPFragmentWrapper implements MVPFragmentView, ActivityResultListener {

    /**
     * Created in onViewCreated the first time the view is built and null before that, so callbacks
     * that can run earlier check it.
     */
    public MVPPresenter presenter;

    /**
     * 当前的menu
     */
    protected Menu optionsMenu;

    //dialog
    public AppCompatDialog dialog;

    // 数据仓库
    protected GoodsDataRepository prefs;

    /**
     * 等待弹窗
     */
    private LoadingDialog waitingDialog;

    /**
     * 外部传入的bundle
     */
    private Bundle extraArgs;

    private String className;
    private String instanceTag;
    /**
     * className and instanceTag are set in onAttach. pageTitle comes from the activity title or
     * from setTitle, and all three are used only in logs.
     */
    private String pageTitle;

    // 语音
    int successSound = -1;
    /**
     * Both values are loaded in onCreate from the per-page settings, and -1 means unset. toast3
     * picks one of them to decide between a sound cue and speech.
     */
    int errorSound = -1;

    // 是否朗读提示
    private boolean soundEnabled = true;

    // 当前rootView
    private View rootView;

    /**
     * Kept so that onViewCreated can apply the title to the activity again when the view is
     * recreated.
     */
    private String title;

    /**
     * The layout is inflated only once per fragment instance, because onCreateView caches
     * rootView.
     */
    public abstract int getLayoutId();

    /**
     * Called once per cached root view, after ButterKnife binding and presenter creation.
     */
    public abstract void initViews(View rootView, Bundle savedInstanceState);

    /**
     * A page opened through startPageForResult calls this to write its result into the
     * ResultRecord that saveResultRequest put in its arguments; the parameter named requestCode is
     * stored as resultCode. Without that record nothing is stored, and deliverResult reads the
     * record in onDestroy.
     */
    public void setResultData(int requestCode, Bundle resultBundle) {
        Bundle args = getArguments();
        if (args != null && args.containsKey("fragment_arg_result_record")) {
            ResultRecord resultRecord = args.getParcelable("fragment_arg_result_record");
            if (resultRecord != null) {
                resultRecord.resultCode = requestCode;
                resultRecord.resultBundle = resultBundle;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 防止重复加载。
        if (rootView == null) {
            // 使用 LayoutInflater.inflate的时候。一定要设置attachToRoot为false
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else {
            // 使用一个tag来标志已经加载过了。onViewCreated使用这个tag来防止多余的执行。
            rootView.setTag(1);
        }
        // On a later call the same view objects come back, since onDestroyView keeps rootView, so
        // widget contents survive a return from the back stack.
        return rootView;
    }

    /**
     * Tapping an empty area of the page hides the soft keyboard.
     */
    private void onRootClicked(View v) {
        this.hideKeyboard();
    }

    private void onScrollClicked(View v) {
        this.hideKeyboard();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FileLogger.logWithTag("fragment_life_cycle", "onViewCreated --->" + className + "---" + instanceTag);

        // pageTitle用于日志，方便寻找问题。
        if (getActivity() != null && getActivity().getTitle() != null) {
            pageTitle = getActivity().getTitle().toString();
        } else {
            pageTitle = "unKnow";
        }

        // Applies again a title that setTitle set before the view was recreated.
        if (this.title != null) {
            setTitle(title);
        }

        // 判断是否加载过视图
        if (rootView.getTag() == null) {
            // init ButterKnife
            ButterKnife.bind(this, view);

            // A ScrollView root gets the tap listener on its first child; getChildAt(0) expects
            // that child to exist.
            if (view instanceof ScrollView) {
                ((ScrollView) view).getChildAt(0).setOnClickListener(this::onScrollClicked);
            } else {
                view.setOnClickListener(this::onRootClicked);
            }

            // init presenter
            this.presenter = new LegacyPresenterFactory().generatePresenter(this);

            // The presenter is created just before this call, so subclasses can use it inside
            // initViews.
            this.initViews(view, savedInstanceState);

        }

    }


    @Override
    public boolean onBackPressed() {
        FileLogger.logInfo("onBackPressed");
        // The presenter gets the first chance to handle back; returning false leaves the back
        // press to the caller.
        if (this.presenter != null && this.presenter
                .onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.logWithTag("fragment_life_cycle", "onCreate --->" + className + "---" + instanceTag);

        // Enables onCreateOptionsMenu, which stores the menu and notifies the presenter.
        setHasOptionsMenu(true);

        // 初始化loading
        this.waitingDialog = new LoadingDialog(this.getActivity());
        this.waitingDialog.setMessage(this.getString(R.string.base_activity_f_waiting));
        // Cancelling the loading dialog sends REQUEST_CANCEL to the presenter through
        // cancelWaiting.
        this.waitingDialog.setCancelListener(this::cancelWaiting);

        // 初始化语音设置
        prefs = GoodsDataRepository.getInstance();
        // Flag "d2", false by default, decides whether toast(message, true) speaks.
        this.soundEnabled = prefs.getBoolean("d2", Boolean.FALSE);
        final int id = this.getIndentity();
        String successKey = "PAGE_" + id + "_SUCCESS";
        // For example, identity 7 gives the keys "PAGE_7_SUCCESS" and "PAGE_7_ERROR".
        String errorKey = "PAGE_" + id + "_ERROR";

        this.successSound = prefs.getInt(successKey, -1);
        this.errorSound = prefs.getInt(errorKey, -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is stored before the presenter is called. If the menu is created before the
        // presenter exists, the presenter is not notified.
        this.optionsMenu = menu;

        if (this.presenter != null) {
            this.presenter.onCreateOptionsMenu();
        }
    }

    @Override
    public void onDestroy() {
        FileLogger.logWithTag("fragment_life_cycle", "onDestroy --->" + className + "---" + instanceTag + "---" + pageTitle);

        // The pending result goes back to the calling page before the presenter is destroyed.
        deliverResult(this);
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        FileLogger.logWithTag("fragment_life_cycle", "onDestroyView --->" + className + "---" + instanceTag);
        // The presenter is torn down with the fragment, not with the view. rootView itself is
        // kept.
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FileLogger.logWithTag("fragment_life_cycle", "onDetach--->" + className + "---" + instanceTag);
    }

    /**
     * Barcodes are ignored while an alert dialog or the loading dialog is showing, and empty or
     * null barcodes are ignored as well. Any other barcode goes to the presenter as a BARCODE
     * click.
     */
    public void onEvent(BarcodeEvent event) {
        // 弹窗显示时不处理扫码
        if (dialog == null || !dialog.isShowing()) {
            if (event.barcode != null && event.barcode.length() != 0) {
                if (waitingDialog.isShowing()) {
                    return;
                }
                FileLogger.logInfo("scanBarcode:" + event.barcode);
                presenter.onClick(BARCODE, event.barcode);
            }
        }
    }

    @Override
    public void onKeyUp(int keyCode) {
        // F2 opens the camera scanner, but only when a presenter exists and the device has a back
        // camera.
        if (presenter != null && keyCode == KeyEvent.KEYCODE_F2) {
            if (CameraUtils.hasBackCamera()) { // 扫条码
                this.startScan();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home button is always consumed: the presenter handles it first, and otherwise the
        // page ends itself. Other items are logged and return false so that other handlers can
        // process them.
        if (id == android.R.id.home) {
            FileLogger.logInfo("selectMenu:返回");
            if (this.presenter != null
                    && this.presenter.onBackPressed()) {
                return true;
            }
            this.endSelf();
            return true;
        }
        FileLogger.logInfo("selectMenu:" + item.getTitle());
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        FileLogger.logWithTag("fragment_life_cycle", "onPause--->" + className + "---" + instanceTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        FileLogger.logWithTag("fragment_life_cycle", "onResume --->" + className + "---" + instanceTag + "---" + pageTitle);

        if (this.presenter != null) {
            this.presenter.onResume();
        }

    }

    @Override
    public void onStart() {
        // The cast means the host must be a FragmentContainerActivity2, otherwise it throws
        // ClassCastException. Registering in onStart marks the visible page as the current one.
        super.onStart();
        FileLogger.logWithTag("fragment_life_cycle", "onStart --->" + className + "---" + instanceTag);

        // 设置当前fragment
        ((FragmentContainerActivity2)this.getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLogger.logWithTag("fragment_life_cycle", "onStop --->" + className + "---" + instanceTag);


    }

    @Override
    public void onUpdate() {
        if (this.presenter != null) {
            this.presenter.onUpdate();
        }
    }

    @Override
    public void playSound(int sound) {
        SoundPlayer.getInstance(this.getActivity()).playCue(sound);
    }

    @Override
    public void popDialog(int dialogType, Object arg) {

        // The expected shape of arg depends on dialogType. ERROR and ALERT show
        // String.valueOf(arg). CONFIRM and FATAL expect an Object[] holding an Integer click code,
        // a message and, for CONFIRM, an optional Boolean for cancelable. SELECT expects a List of
        // goods.
        switch (dialogType) {
            case ERROR:
                // getContext returns the activity here, so ERROR quietly returns when the fragment
                // is detached.
                if (this.getContext() == null) {
                    return;
                }
                // Each dismiss listener clears the dialog field, which lets onEvent accept
                // barcodes again.
                this.dialog = new AlertDialog.Builder(this.getContext())
                        .setMessage(String.valueOf(arg))
                        .setPositiveButton(this.getString(R.string.p_ok), null)
                        .setOnDismissListener(this::onErrorDismissed)
                        .create();
                this.dialog.show();
                break;
            case ALERT:
                this.dialog = new AlertDialog.Builder(this.getActivity())
                        .setMessage(String.valueOf(arg))
                        .setPositiveButton(this.getString(R.string.p_ok), null)
                        .setOnDismissListener(this::onMessageDismissed)
                        .create();
                this.dialog.show();
                break;
            case CONFIRM: {
                // For example, {5, "Delete?", false} shows "Delete?" in a dialog that cannot be
                // cancelled, and OK calls presenter.onClick(5, null).
                final Object[] items = (Object[]) arg;
                this.dialog = new AlertDialog.Builder(this.getActivity())
                        .setMessage(String.valueOf(items[1]))
                        .setPositiveButton(this.getString(R.string.p_ok), (dialog, which) -> {
                            this.onConfirmedOs(items, dialog, which);
                        })
                        .setOnDismissListener(this::onConfirmDismissed)
                        .create();
                // The dialog becomes non-cancelable only when a third element exists and is false;
                // with two elements it stays cancelable.
                if (items.length == 3 && !(boolean) items[2]) {
                    dialog.setCancelable(false);
                }
                this.dialog.show();
                break;
            }
            case FATAL: {
                final Object[] items = (Object[]) arg;
                this.dialog = new AlertDialog.Builder(this.getActivity())
                        .setMessage(String.valueOf(items[1]))
                        .setPositiveButton(this.getString(R.string.p_ok), (dialog, which) -> {
                            this.onSelectedConfirm(items, dialog, which);
                        })
                        .setOnDismissListener(this::onWarnDismissed)
                        .create();
                // A FATAL dialog cannot be dismissed with back or an outside tap, only with OK.
                this.dialog.setCancelable(false);
                this.dialog.show();
                break;
            }
            case SELECT: {
                // Tapping a row passes its position to presenter.onItemClick with SELECT.
                final List details = (List) arg;
                StockInGoodsAdapter2 adapter = new StockInGoodsAdapter2(details);
                int infoType = SettingsManager.getInstance().getInt("goods_info_key", 2);
                adapter.setInfoType(infoType);
                adapter.setMode(1);
                this.dialog = new AlertDialog.Builder(this.getContext())
                        .setTitle(getString(R.string.stock_query_f_select_goods))
                        .setAdapter(adapter, (dialog, which) -> this.onItemSelected2(dialog, which))
                        .setOnDismissListener(this::onSelectDismissed)
                        .create();
                this.dialog.show();
                break;
            }
        }

    }

    @Override
    public void speak(String content) {
        SpeechHelper.getInstance().speakTruncated(content);
    }

    @Override
    public void toast(String message) {
        // The literal text "null" is rejected as well, which covers a message built with
        // String.valueOf(null).
        if (message == null || message.length() == 0 || message.equals("null")) {
            return;
        }
        ToastUtils.getInstance().showToast(APP.getAppContext(), message);
        SpeechHelper.getInstance().speakTruncated(message);
    }

    @Override
    public void toast2(String message) {
        if (message == null || message.length() == 0 || message.equals("null")) {
            return;
        }
        // Same filtering as toast, but with no speech.
        ToastUtils.getInstance().showToast(APP.getAppContext(), message);
    }

    @Override
    public void toast3(String message, int playSound) {
        if (message == null || message.length() == 0 || message.equals("null")) {
            return;
        }

        // playSound 0 selects successSound and any other value selects errorSound. A soundId of 0
        // shows the toast only, 1 to 99 plays that cue, and anything else (for example an unset
        // -1) speaks the message.
        int soundId;
        if (playSound == 0) {
            soundId = successSound;
        }else {
            soundId = errorSound;
        }

        ToastUtils.getInstance().showToast(APP.getAppContext(), message);
        if (soundId == 0) {
            return;
        }


        if (soundId > 0 && soundId < 100) {
            playSound(soundId);
        }else {
            SpeechHelper.getInstance().speakTruncated(message);
        }
    }

    @Override
    public void toast(String message, boolean isSpeakAloud) {
        if (message == null || message.length() == 0 || message.equals("null")) {
            return;
        }
        ToastUtils.getInstance().showToast(APP.getAppContext(), message);
        // When isSpeakAloud is false the message is always spoken. When it is true the message is
        // spoken only if the "d2" setting is on.
        if (!isSpeakAloud) {
            SpeechHelper.getInstance().speakTruncated(message);
        } else {
            if (this.soundEnabled) {
                SpeechHelper.getInstance().speakTruncated(message);
            }
        }
    }

    @Override
    public void vibrateAlert() {
        // Vibrates only when flag "d22" is set; the pattern is played once.
        if (prefs.getBoolean("d22", Boolean.FALSE)) {
            Vibrator vibrator = (Vibrator) APP.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {0, 400, 200, 400};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);           //-1为不重复
        }
    }


    @Override
    public void goFragmentSafe(int pageIdentity, Object... params) {
        // findPage returns null in this class, so navigation does nothing unless a subclass
        // overrides it.
        MVPFragmentView page = this.findPage(pageIdentity);
        if (page == null) {
            return;
        }

        if (page.getFragment() == null) {
            return;
        }

        // A Bundle in the first position is passed to the target through restoreState, and the
        // target reads it back with getExtraArgs.
        if (params != null && params.length > 0 && params[0] instanceof Bundle) {
            page.restoreState((Bundle) params[0]);
        }

        Fragment fragment = page.getFragment();

        // An existing target is kept. Otherwise this page becomes the target, with pageIdentity as
        // the request code.
        if (fragment.getTargetFragment() == null) {
            fragment.setTargetFragment(this, pageIdentity);
        }

        // The same mark serves as both the fragment tag and the back-stack name, for example
        // "tag12" for identity 12.
        String marks = page.getMarks();

        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, marks);
        // Adding the transaction to the back stack lets the target's endSelf pop back to this
        // page.
        transaction.addToBackStack(marks);
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach, the earliest callback, so the onCreate logs already have them.
        className = this.getClass().getSimpleName();
        instanceTag = String.valueOf(hashCode());
        FileLogger.logWithTag("fragment_life_cycle", "onAttach--->" + className + "---" + instanceTag);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void restoreState(Bundle states) {
        // Called before the transaction commits, so the bundle is there when the target builds its
        // views.
        this.extraArgs = states;
    }

    /**
     * 获取外部传入的值
     */
    public Bundle getExtraArgs() {
        return extraArgs;
    }

    /**
     * 处理相机扫码结果，将条码以广播发出。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code used by startScan. The barcode is sent again as a broadcast
        // whose action is scan_key from the "b8" JSON setting, with the barcode in the "value"
        // extra. Any exception while parsing or sending is logged, and the barcode is dropped.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String barcode = data.getStringExtra("barcode");

            Intent intent = new Intent();
            if (getActivity() != null) {
                try {
                    PrefStore prefs = new PrefStore();
                    String barcodeSetting = prefs.getString("b8", "");
                    BarcodeCfgBean barcodeCfgBean = JSON.parseObject(barcodeSetting, BarcodeCfgBean.class);
                    intent.setAction(barcodeCfgBean.scan_key);
                    intent.putExtra("value", barcode);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    FileLogger.logInfo("camera scan broadcast failed:" + barcode + "---" + e);
                }

            }
        }

    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Bundle bundle) {

    }

    /**
     * Subclasses override this to map a page identity to a page instance.
     */
    public MVPFragmentView findPage(int pageIdentity) {
        return null;
    }

    /**
     * Builds the dialog for typing a barcode by hand. onBarcodeInputConfirmed trims the input,
     * ignores blank text and sends the rest as a BARCODE click.
     */
    protected void showBarcodeInputDialog() {
        final EditText etBarcode = new EditText(BaseFragment.this.getContext());
        etBarcode.setHint(BaseFragment.this.getString(R.string.barcode_f_input_barcode_please));
        new AlertDialog.Builder(BaseFragment.this.getContext())
                .setTitle(BaseFragment.this.getString(R.string.barcode_f_barcode_input))
                .setView(etBarcode)
                .setPositiveButton(BaseFragment.this.getString(R.string.p_ok), (dialog, which) -> onBarcodeInputConfirmed(etBarcode, dialog, which))
                .show();
    }

    /**
     * 手动点击扫码按钮，启动相机进行扫码。
     */
    public void startScan() {
        if (this.getActivity() != null) {
            this.startActivityForResult(new Intent(this.getActivity(), ScanActivity.class), 10001);
        }
    }

    /**
     * A null title is ignored. pageTitle is also updated so that later logs use the new title.
     */
    public void setTitle(final String titleRes) {
        if (titleRes != null) {
            this.title = titleRes;
            this.pageTitle = titleRes;
            // 让ToolBar的title跟着改变
            this.getActivity().setTitle(titleRes);
        }
    }

    @Override
    public void endSelf() {
        // A fragment that is not attached to a FragmentManager cannot pop itself, so the method
        // returns.
        if (this.getFragmentManager() == null) {
            return;
        }

        FileLogger.logWithTag("fragment_life_cycle", "endSelf---->" + className + "---" + instanceTag + "---" + pageTitle);

        // When getBackStackEntryCount() reports more than zero, popBackStackImmediate() is called. At zero the host activity finishes, so
        // ending the last page closes the activity.
        final int count = this.getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            this.getFragmentManager().popBackStackImmediate();
        } else {
            this.getActivity().finish();
        }
    }

    @Override
    public Lifecycle getPageLifeCycle() {
        return this.getLifecycle();
    }

    @Override
    public String getMarks() {
        return "tag" + this.getIndentity();
    }

    @Override
    public Context getSelf() {
        return this.getActivity();
    }

    @Override
    public Context getContext() {
        // Returns the activity, so code using getContext sees null once the fragment is detached.
        return this.getActivity();
    }

    /**
     * 等待弹窗
     */
    @Override
    public void showWaitingDialog() {
        this.waitingDialog.showIfAlive();
    }

    @Override
    public void hideWaitingDialog() {
        this.waitingDialog.dismissIfAlive();
    }

    @Override
    public void refreshMenu() {
        // Invalidating the menu makes the framework call onCreateOptionsMenu again, which notifies
        // the presenter once more.
        this.getActivity().invalidateOptionsMenu();
    }

    /**
     * Works like goFragmentSafe but also records requestCode. When the target page is destroyed
     * after calling setResultData, this page receives onActivityResult2 with requestCode, the
     * stored code and the bundle.
     */
    public void startPageForResult(int pageIdentity, Bundle extraArgs, int requestCode) {
        MVPFragmentView targetFragment = this.findPage(pageIdentity);
        if (targetFragment == null) {
            return;
        }

        if (targetFragment.getFragment() == null) {
            return;
        }

        if (extraArgs != null) {
            targetFragment.restoreState(extraArgs);
        }

        // The result record and the caller go into the target's arguments before the transaction
        // commits, so the target finds them when it starts.
        Fragment fragment = targetFragment.getFragment();
        if (fragment == null) {
            return;
        }

        // 事先放置result
        saveResultRequest(requestCode, fragment);

        if (fragment.getTargetFragment() == null) {
            fragment.setTargetFragment(this, pageIdentity);
        }

        String marks = targetFragment.getMarks();

        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, marks);
        transaction.addToBackStack(marks);
        transaction.commit();
    }

    /**
     * Stores a new ResultRecord under "fragment_arg_result_record" and saves this fragment through
     * putFragment under "fragmentation_state_save_result", so deliverResult can find the caller
     * again through its FragmentManager.
     */
    private void saveResultRequest(int requestCode, Fragment fragment) {
        final Bundle arguments = ensureArguments(fragment);
        ResultRecord resultRecord = new ResultRecord();
        resultRecord.requestCode = requestCode;
        arguments.putParcelable("fragment_arg_result_record", resultRecord);

        // 保存调用者，结果返回时使用。
        getParentFragmentManager().putFragment(arguments, "fragmentation_state_save_result", this);
    }

    /**
     * Creates and attaches an empty arguments Bundle when the fragment has none, so the result
     * entries always have somewhere to go.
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
     * Returns silently when the arguments, the record, the caller or the result bundle is missing,
     * so a page closed without setResultData reports nothing. An IllegalStateException from the
     * fragment manager lookups is printed and swallowed.
     */
    private void deliverResult(Fragment fragment) {
        try {
            final Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                return;
            }
            ResultRecord resultRecord = arguments.getParcelable("fragment_arg_result_record");
            if (resultRecord == null) {
                return;
            }

            FragmentManager fragmentManager = fragment.getParentFragmentManager();
            ActivityResultListener listener = (ActivityResultListener) fragmentManager.getFragment(fragment.getArguments(), "fragmentation_state_save_result");
            if (listener == null) {
                return;
            }
            if (resultRecord.resultBundle == null) {
                return;
            }

            listener.onActivityResult2(resultRecord.requestCode, resultRecord.resultCode, resultRecord.resultBundle);
        }catch (IllegalStateException e){
            e.printStackTrace();
            return;
        }

    }

    /**
     * All five dismiss handlers only clear the dialog field, which reopens barcode handling in
     * onEvent.
     */
    private void onWarnDismissed(DialogInterface dialog) {
        BaseFragment.this.dialog = null;
    }

    private void onMessageDismissed(DialogInterface dialog) {
        BaseFragment.this.dialog = null;
    }

    private void onErrorDismissed(DialogInterface dialog) {
        BaseFragment.this.dialog = null;
    }



    private void onConfirmDismissed(DialogInterface dialog) {
        BaseFragment.this.dialog = null;
    }

    private void onSelectDismissed(DialogInterface dialog) {
        BaseFragment.this.dialog = null;
    }

    private void onItemSelected2(DialogInterface dialog, int which) {
        BaseFragment.this.presenter.onItemClick(SELECT, which);
    }

    /**
     * items[0] must be an Integer, otherwise the cast throws ClassCastException.
     */
    private void onSelectedConfirm(Object items[], DialogInterface dialog, int which) {
        BaseFragment.this.presenter.onClick((Integer) items[0], null);
    }

    private void onConfirmedOs(Object items[], DialogInterface dialog, int which) {
        BaseFragment.this.presenter.onClick((Integer) items[0], null);
    }

    private void onBarcodeInputConfirmed(EditText etBarcode, DialogInterface dialog, int which) {
        // Blank or whitespace-only input is ignored, and the trimmed text is what gets logged and
        // sent.
        if (StringUtils.isEmpty(etBarcode.getText().toString().trim())) {
            return;
        }

        FileLogger.logInfo("barcode input dialog:" + etBarcode.getText().toString().trim());
        presenter.onClick(BARCODE, etBarcode.getText().toString().trim());
    }

    /**
     * Runs when the loading dialog is cancelled and does nothing if no presenter exists yet.
     */
    private void cancelWaiting() {
        if (this.presenter != null) {
            this.presenter.onClick(REQUEST_CANCEL, null);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (this.getActivity() == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token, and nothing happens if
        // no view has focus.
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
