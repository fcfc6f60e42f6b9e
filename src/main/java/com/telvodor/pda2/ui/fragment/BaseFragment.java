/*
 * Base fragment for the app's pages that connects Android fragment callbacks to a presenter and
 * carries out the view requests the presenter makes. The layout is inflated once and kept, so a
 * page coming back from the back stack reuses its view; only the first creation binds views,
 * builds the presenter and calls initViews. Scanned or typed barcodes, menu and back actions, and
 * dialog buttons all reach the presenter as onClick or onItemClick codes. Messages shown with
 * toast are also spoken or played as sounds according to stored preferences. Child pages are
 * opened with goFragmentSafe, which only works when a subclass overrides createPage.
 */
package com.telvodor.pda2.ui.fragment;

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
import com.telvodor.pda2.arch.mvp.old.LegacyPresenterFactory;
import com.telvodor.pda2.library.MVPPresenter;
import com.telvodor.pda2.library.bean.BarcodeCfgBean;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.utils.TextUtils;
import com.telvodor.pda2.library.utils.ToastUtils;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.ui.activity.FragmentContainerActivity2;
import com.telvodor.pda2.ui.adapter.GoodsSelectAdapter;
import com.telvodor.pda2.ui.dialog.LoadingDialog;
import app.util.CameraUtils;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.sound.SoundPlayer;
import app.util.SpeechHelper;
import com.telvodor.zxing.ScanActivity;

import java.util.List;

public abstract class BaseFragment extends com.telvodor.pda2.ui.fragment.MVPFragmentWrapper implements MVPFragmentView {
    protected Menu menu;
    private View rootView;
    public MVPPresenter presenter;
    private LoadingDialog loadingDialog;
    private String title;
    protected GoodsDataRepository prefs;
    private Bundle arguments;
    public AppCompatDialog dialog;
    private String className;
    private String instanceTag;

    private String pageTitle;

    /**
     * Per-page sound choices read in onCreate; -1 means nothing is stored, and toast3 then speaks
     * the message.
     */
    int successSoundId = -1;
    int errorSoundId = -1;

    /**
     * Read in onCreate from the "d2" preference; it decides only whether success messages in
     * toast(String, boolean) are spoken.
     */
    private boolean soundEnabled = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        className = getClass().getSimpleName();
        instanceTag = String.valueOf(hashCode());
        Logger.log("fragment_life_cycle", "onAttach--->" + className + "---" + instanceTag);
    }

    @Override
    public Context getSelf() {
        return getActivity();
    }

    @Override
    public String getMarks() {
        // The same string is used as the fragment tag and as the back-stack entry name when a page
        // is opened through goFragmentSafe.
        return "tag" + getIndentity();
    }

    @Override
    public void goFragmentSafe(int action, Object... params) {
        // The base createPage returns null, so this method does nothing unless a subclass maps the
        // action to a page.
        MVPFragmentView page = createPage(action);
        if (page == null || page.getFragment() == null)
            return;

        // Only a Bundle in the first slot is passed on; any other params are ignored.
        if (params != null && params.length > 0 && params[0] instanceof Bundle)
            page.restoreState((Bundle) params[0]);

        Fragment pageFragment = page.getFragment();
        // An existing target is kept. Otherwise this fragment becomes the target, with the action
        // as the request code, so the child page can report back through onActivityResult.
        if (pageFragment.getTargetFragment() == null) {
            pageFragment.setTargetFragment(this, action);
        }
        String marks = page.getMarks();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, pageFragment, marks);
        transaction.addToBackStack(marks);
        // Unlike commit, this does not throw when the activity has already saved its state, so
        // navigation started late in the lifecycle still runs.
        transaction.commitAllowingStateLoss();
    }

    protected void showBarcodeInputDialog() {
        final EditText editText = new EditText(getContext());
        editText.setHint(getString(R.string.barcode_f_input_barcode_please));
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.barcode_f_barcode_input))
                .setView(editText)
                .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                    if (!TextUtils.empty(editText.getText())) {
                        Logger.log("barcode input dialog:" + editText.getText().toString().trim());
                        // Typed input follows the same presenter path as a scanned barcode in
                        // onEvent: click code 1 with the trimmed text.
                        presenter.onClick(1, editText.getText().toString().trim());
                    }
                }).show();
    }

    @Override
    public void hideWaitingDialog() {
        loadingDialog.dismissIfAlive();
    }

    @Override
    public void restoreState(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getPageArguments() {
        return arguments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code startScan uses. The result is not given to the presenter
        // directly. It is rebroadcast with the action from the config stored under "b8" and the
        // text in the extra "value". Any exception while reading or parsing that config drops the
        // scan, and is logged.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            String value = data.getStringExtra("barcode");
            Intent intent = new Intent();
            if (getActivity() != null) {
                try {
                    String b8 = new PrefStore().getString("b8", "");
                    BarcodeCfgBean barcodeCfgBean = JSON.parseObject(b8, BarcodeCfgBean.class);

                    intent.setAction(barcodeCfgBean.scan_key);
                    intent.putExtra("value", value);
                    getActivity().sendBroadcast(intent);
                } catch (Exception e) {
                    Logger.log("camera scan broadcast failed:" + value + "---" + e);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        Logger.log("onBackPressed");
        // Whether the back press is consumed depends only on the presenter; with no presenter yet
        // it is never consumed.
        boolean isPresenterHandle = false;
        if (presenter != null) {
            isPresenterHandle = presenter.onBackPressed();
        }
        return isPresenterHandle ? true : false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("fragment_life_cycle", "onCreate --->" + className + "---" + instanceTag);
        setHasOptionsMenu(true);
        // The loading dialog is created here, so showWaitingDialog and hideWaitingDialog expect
        // onCreate to have run. Cancelling it sends click code 44 to the presenter.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.base_activity_f_waiting));
        loadingDialog.setCancelListener(() -> onWaitingCancelled());

        prefs = GoodsDataRepository.getInstance();
        soundEnabled = prefs.getBoolean("d2", false);

        int indentity = getIndentity();
        // Keys are built from the page identity, so each page stores its own sounds; for example,
        // identity 182 reads "PAGE_182_SUCCESS" and "PAGE_182_ERROR".
        String successAlertKey = "PAGE_" + indentity + "_SUCCESS";
        String errorAlertKey = "PAGE_" + indentity + "_ERROR";

        successSoundId = prefs.getInt(successAlertKey, -1);
        errorSoundId = prefs.getInt(errorAlertKey, -1);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        if (presenter != null) {
            presenter.onCreateOptionsMenu();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so the first inflated view is handed back each time the
        // page returns from the back stack.
        if (rootView == null) {
            int layoutResId = getLayoutResId();
            rootView = inflater.inflate(layoutResId, container, false);

        } else {
            // Reused view: the tag tells onViewCreated that it is already set up
            rootView.setTag(1);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Logger.log("fragment_life_cycle", "onDestroy --->" + className + "---" + instanceTag + "---" + pageTitle);
        if (presenter != null) {
            // The presenter is torn down only here, with the fragment, and not in onDestroyView,
            // because the kept view and the presenter survive back-stack trips.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.log("fragment_life_cycle", "onDestroyView --->" + className + "---" + instanceTag);
        hideKeyboard();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.log("fragment_life_cycle", "onDetach--->" + className + "---" + instanceTag);
    }

    public void onEvent(BarcodeEvent barcodeEvent) {
        // Scans are ignored while a dialog from popDialog is showing, when the barcode is empty,
        // and while the loading dialog is up, so a second scan cannot start work on top of the
        // first.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (barcodeEvent.barcode == null || barcodeEvent.barcode.length() == 0) {
            return;
        }

        if (loadingDialog.isShowing()) {
            return;
        }

        Logger.log("scanBarcode:" + barcodeEvent.barcode);

        presenter.onClick(1, barcodeEvent.barcode);
    }


    @Override
    public void onKeyUp(int keyCode) {
        if (presenter != null) {
            // F2 opens the camera scanner, but only after the presenter exists and the device has
            // a back camera. The result comes back through onActivityResult with request code
            // 10001.
            if (keyCode == KeyEvent.KEYCODE_F2) {
                if (CameraUtils.hasBackCamera()) {
                    startScan();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Logger.log("selectMenu:" + "返回");
            // The toolbar home button first goes to the presenter, like a back press. The page
            // closes itself only when the presenter does not consume it, and the item is reported
            // as consumed either way.
            boolean isPresenterHandle = false;
            if (presenter != null) {
                isPresenterHandle = presenter.onBackPressed();
            }
            if (!isPresenterHandle) {
                endSelf();
            }
            return true;
        }

        Logger.log("selectMenu:" + item.getTitle());

        // Returning false lets other menu handlers process the items this base class does not
        // know.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("fragment_life_cycle", "onPause--->" + className + "---" + instanceTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("fragment_life_cycle", "onResume --->" + className + "---" + instanceTag + "---" + pageTitle);
        // The presenter refreshes on every resume, including the return to this page after a child
        // page pops off the back stack.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("fragment_life_cycle", "onStart --->" + className + "---" + instanceTag);
        ((FragmentContainerActivity2) getActivity()).setCurrentFragment(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log("fragment_life_cycle", "onStop --->" + className + "---" + instanceTag);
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
        Logger.log("fragment_life_cycle", "onViewCreated --->" + className + "---" + instanceTag);
        // pageTitle is only used in log lines; it falls back to the activity title or "unKnow".
        if (getActivity() != null && getActivity().getTitle() != null) {
            pageTitle = getActivity().getTitle().toString();
        } else {
            pageTitle = "unKnow";
        }
        // A title set earlier through setPageTitle is reapplied, so a page restored from the back
        // stack shows its own title again after a child page changed the activity title.
        if (title != null) {
            setPageTitle(title);
        }
        // A null tag means the view was just inflated; a reused view was tagged in onCreateView
        // and skips binding, presenter creation and initViews.
        if (rootView.getTag() == null) {
            ButterKnife.bind(this, view);

            // A tap on the page background hides the soft keyboard. For a ScrollView the listener
            // goes on its first child, which holds the content.
            if (view instanceof ScrollView) {
                ((ScrollView) view).getChildAt(0).setOnClickListener(v -> {
                    hideKeyboard();
                });
            } else {
                view.setOnClickListener(v -> {
                    hideKeyboard();
                });

            }
            // The presenter is created here and not earlier, so presenter-dependent methods that
            // run before the first onViewCreated find it null.
            presenter = new LegacyPresenterFactory().generatePresenter(this);
            initViews(view, savedInstanceState);
        }

    }

    @Override
    public void playSound(int resId) {
        SoundPlayer.getInstance(getActivity()).playCue(resId);
    }

    @Override
    public void popDialog(int what, Object params) {

        // Each dialog is kept in the dialog field, and its dismiss listener clears that field, so
        // onEvent ignores scans only while a dialog is showing. Codes that match no case show
        // nothing.
        switch (what) {
            case 4:
                if (getContext() != null) {
                    dialog = new AlertDialog.Builder(getContext())
                            .setMessage(String.valueOf(params))
                            .setPositiveButton(getString(R.string.p_ok), null)
                            .setOnDismissListener(dialog -> onAlertDismissed(dialog))
                            .create();
                    dialog.show();
                }
                break;
            case 13:
                // params is an Object[]: [0] is the int click code sent to the presenter on OK,
                // [1] the message, and an optional [2] boolean. For example, {7, "msg", false}
                // gives a dialog that cannot be cancelled and that sends onClick(7, null) on OK.
                final Object[] param = (Object[]) params;
                AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getActivity())
                        .setMessage(String.valueOf(param[1]))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onPositiveClick(param, dialog, which))
                        .setOnDismissListener(dialog -> onConfirmDismissed(dialog));
                dialog = confirmBuilder.create();
                if (param.length == 3 && !(boolean) param[2]) {
                    dialog.setCancelable(false);
                }
                dialog.show();
                break;
            case 43:
                // The layout matches code 13: [0] is the click code sent on OK and [1] the
                // message, but this dialog can never be cancelled.
                final Object[] params1 = (Object[]) params;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                        .setMessage(String.valueOf(params1[1]))
                        .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> onNegativeClick(params1, dialog, which))
                        .setOnDismissListener(dialog -> onSelectDismissed(dialog));
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();

                break;
            case 6:
                GoodsSelectAdapter goodsSelectAdapter = new GoodsSelectAdapter((List) params);
                // The display mode is read as an integer from the "a" preference, with "2" as the
                // default; picking a row sends onItemClick(6, row index) to the presenter.
                goodsSelectAdapter.setDisplayMode(Integer.parseInt(GoodsDataRepository.getInstance().getString("a", "2")));
                goodsSelectAdapter.setSelectMode(1);
                dialog = new AlertDialog.Builder(getContext())
                        .setTitle(BaseFragment.this.getString(R.string.stock_query_f_select_goods))
                        .setAdapter(goodsSelectAdapter, (dialog, which) -> onGoodsItemSelected(dialog, which))
                        .setOnDismissListener(dialog -> onMessageDismissed(dialog)).create();
                dialog.show();
                break;
            case 14:
                dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(String.valueOf(params))
                        .setPositiveButton(getString(R.string.p_ok), null)
                        .setOnDismissListener(dialog -> onErrorDismissed(dialog))
                        .create();
                dialog.show();
                break;
        }
    }

    private void onAlertDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onErrorDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onMessageDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onConfirmDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onSelectDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        // The keyboard is hidden through the focused view's window token, so nothing happens when
        // no view has focus.
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void onPositiveClick(Object[] param, DialogInterface dialog, int which) {
        presenter.onClick((int) param[0], null);
    }

    private void onNegativeClick(Object[] params, DialogInterface dialog, int which) {
        presenter.onClick((int) params[0], null);
    }

    private void onGoodsItemSelected(DialogInterface dialog, int which) {
        presenter.onItemClick(6, which);
    }

    public void refreshMenu() {
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showWaitingDialog() {
        loadingDialog.showIfAlive();
    }

    private void onWaitingCancelled() {
        if (presenter != null) {
            presenter.onClick(44, null);
        }
    }

    @Override
    public void speak(String text) {
        SpeechHelper.getInstance().speak(text);
    }

    @Override
    public void toast(String text) {
        // Null, empty and the literal text "null" are all skipped; anything else is shown and
        // always spoken.
        if (text == null || text.length() == 0 || text.equals("null")) {
            return;
        }
        ToastUtils.getInstance().toast(APP.getInstance(), text);
        SpeechHelper.getInstance().speak(text);
    }

    @Override
    public void toast(String msg, boolean success) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }

        ToastUtils.getInstance().toast(APP.getInstance(), msg);
        // Failure messages are always spoken; success messages are spoken only when soundEnabled
        // is set.
        if (!success) {
            SpeechHelper.getInstance().speak(msg);
        } else {
            if (soundEnabled) {
                SpeechHelper.getInstance().speak(msg);
            }
        }

    }

    @Override
    public void toast3(String msg, int success) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }

        int soundTypeId;
        // 0 selects the page's success sound and any other value the error sound. With nothing
        // stored the id is -1 and the message is spoken; a stored 5 plays sound 5 instead.
        if (success == 0) {
            soundTypeId = successSoundId;
        } else {
            soundTypeId = errorSoundId;
        }

        ToastUtils.getInstance().toast(APP.getInstance(), msg);

        // 0 is silent, 1..99 plays a sound, anything else is spoken
        if (soundTypeId == 0) {

        } else if (soundTypeId > 0 && soundTypeId < 100) {

            playSound(soundTypeId);
        } else {
            SpeechHelper.getInstance().speak(msg);

        }
    }

    @Override
    public void toast2(String msg) {
        if (msg == null || msg.length() == 0 || msg.equals("null")) {
            return;
        }
        // Same filtering as the other toasts, but there is never speech or sound.
        ToastUtils.getInstance().toast(APP.getInstance(), msg);

    }

    @Override
    public void vibrateAlert() {
        // Vibration is gated by the "d22" preference. The pattern waits 0 ms, vibrates 400 ms,
        // pauses 200 ms, vibrates 400 ms again, and -1 means it does not repeat.
        if (prefs.getBoolean("d22", false)) {
            Vibrator vibrator = (Vibrator) APP.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 400, 200, 400}, -1);
        }
    }

    public MVPFragmentView createPage(int page) {
        return null;
    }

    public void setPageTitle(String text) {
        if (text != null) {
            // title is kept so that onViewCreated can reapply it when the view is reused. Null
            // text is ignored.
            title = text;
            pageTitle = text;
            getActivity().setTitle(text);
        }
    }

    public void startScan() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ScanActivity.class);
            // 10001 is the request code that onActivityResult matches to rebroadcast the scanned
            // text.
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void endSelf() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
            return;
        Logger.log("fragment_life_cycle", "endSelf---->" + className + "---" + instanceTag + "---" + pageTitle);
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        // Inside the container the page pops its own back-stack entry. When it is the only page,
        // the whole activity finishes. Without a fragment manager (page not attached) nothing
        // happens.
        if (backStackEntryCount > 0) {
            fragmentManager.popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public abstract void initViews(View view, Bundle savedInstanceState);

    public abstract int getLayoutResId();

    @Override
    public Lifecycle getPageLifeCycle() {
        return getLifecycle();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public Context getContext() {
        // Overridden to return the activity, so getContext and getSelf give the same object and
        // are null once the page is detached.
        return getActivity();
    }

}
