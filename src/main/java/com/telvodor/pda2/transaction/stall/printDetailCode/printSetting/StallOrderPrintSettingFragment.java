/*
 * Settings screen for choosing a printer and a print template. Tapping the printer field opens a
 * picker over the fixed names, saves the chosen position and connects, while a connection listener
 * writes the state into that same field. Tapping the template field shows the cached titles or
 * asks the presenter to fetch them; they come back through setTemplateTileList, and picking one
 * saves the title and fetches that template, whose arrival triggers updateLastPage. Views are
 * found through an id cache that is emptied when the view is destroyed.
 */
package com.telvodor.pda2.transaction.stall.printDetailCode.printSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.TemplateTitle;
import com.telvodor.pda2.library.view.StallOrderPrintSettingView;
import com.telvodor.pda2.ui.widget.bottomItemDialog.BottomItemSelectDialog;

import app.util.RepeatClickUtils;
import app.log.FileLogger;

import app.prefs.BundleBuilder;

import app.prefs.SettingsManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import wdt.com.print_util.PrinterConnectManager;
import wdt.com.print_util.PrinterConnectPlugin;

public final class StallOrderPrintSettingFragment extends BaseFragment2<StallOrderPrintSettingPresenter> implements StallOrderPrintSettingView {
    /**
     * Maps view ids to found views so repeated lookups skip findViewById; emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Each delegate reads its value once, on first access. The stored printer index and template
     * are read anew on each access, so a rebuilt view shows the stored ones.
     */
    private final Lazy printerNames$delegate;
    private final Lazy templateTitles$delegate;

    public StallOrderPrintSettingFragment() {
        printerNames$delegate = LazyKt.lazy(PrinterNamesProvider.INSTANCE);
        templateTitles$delegate = LazyKt.lazy(TemplateTitlesProvider.INSTANCE);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        setTitle(getString(R.string.stall_detail_code_print_setting));

        initView();
    }

    private void initView() {
        // The listener can fire after the view is gone, when getViewById returns null, which is
        // why both branches check for null.
        PrinterConnectPlugin.blueToothConnectListener(new PrinterConnectManager.ConnectStateListener() {
            @Override
            public void callState(int cod, String connName) {
                FileLogger.logWithTag("StallOrderPrintSettingFragment", "连接打印机 " + connName);
                // 2 and 3 mean the connection failed, 7 means it is connected
                switch (cod) {
                    case 2:
                    case 3:
                        TextView tvPrinter = (TextView) getViewById(R.id.tvPrinter);
                        if (tvPrinter != null) {
                            tvPrinter.setText("连接失败");
                        }
                        break;
                    case 7:
                        TextView tvPrinter2 = (TextView) getViewById(R.id.tvPrinter);
                        if (tvPrinter2 != null) {
                            tvPrinter2.setText("已连接");
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) getViewById(R.id.tvPrinter), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                openPrinterDialog();
                return Unit.INSTANCE;
            }

            public final void openPrinterDialog() {
                // mask 6: the second and third arguments take their defaults
                BottomItemSelectDialog dialog = BottomItemSelectDialog.Companion.newInstanceDefault(
                        BottomItemSelectDialog.Companion, getPrinterNames(), false, null, 6, null);
                dialog.setOnItemClickListener(new Function1() {
                    @Override
                    public Object invoke(Object position) {
                        onPrinterSelected(((Number)position).intValue());
                        return Unit.INSTANCE;
                    }

                    // Position 0 picks the first printer type and any other position the second;
                    // the position is also passed to connect and saved as printerIndex, which
                    // initView reads to restore the label.
                    public final void onPrinterSelected(int index) {
                        TextView tvPrinter = (TextView) getViewById(R.id.tvPrinter);
                        tvPrinter.setText(getPrinterNames().get(index));
                        SettingsManager.getInstance().put("printerIndex", index);

                        PrinterConnectPlugin.connect(getActivity(), index == 0 ? PrinterConnectPlugin.PrinterType.QR386A
                                : PrinterConnectPlugin.PrinterType.GPM322BT, index);
                    }
                });
                dialog.showDialog(getChildFragmentManager());
            }
        });

        RepeatClickUtils.INSTANCE.setOnRepeatClickAction((TextView) getViewById(R.id.tvTemplate), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onTemplateClick();
                return Unit.INSTANCE;
            }

            // The titles are requested only while the cached list is empty; after a fetch that
            // fills it, later taps reuse the list without a request.
            public final void onTemplateClick() {
                if (!getTemplateTitles().isEmpty()) {
                    showTemplateDialog(getTemplateTitles());
                } else {
                    // The dialog opens later, from setTemplateTileList, once the titles arrive.
                    presenter.getTemplateTitle();
                }
            }
        });

        // -1 means no printer is saved; otherwise the label shows the saved name, so a saved 1
        // shows the second name, until the connection listener overwrites it with a state.
        if (getPrinterIndex() != -1) {
            TextView tvPrinter = (TextView) getViewById(R.id.tvPrinter);
            tvPrinter.setText(getPrinterNames().get(getPrinterIndex()));
        }
        // An empty saved title leaves the template label as the layout sets it.
        if (getCurrentTemplate().length() > 0) {
            TextView tvTemplate = (TextView) getViewById(R.id.tvTemplate);
            tvTemplate.setText(getCurrentTemplate());
        }
    }

    /**
     * Titles are copied into a parallel names list, so one dialog position indexes both: position
     * 2 shows names.get(2) and fetches list.get(2).rec_id.
     */
    private void showTemplateDialog(final List<TemplateTitle> list) {
        List<String> names = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            names.add(((TemplateTitle) it.next()).title);
        }
        // mask 6: the second and third arguments take their defaults
        BottomItemSelectDialog printerDialog = BottomItemSelectDialog.Companion.newInstanceDefault(
                BottomItemSelectDialog.Companion, names, false, null, 6, null);
        printerDialog.setOnItemClickListener(new Function1() {
            @Override
            public Object invoke(Object position) {
                onTemplateSelected(((Number)position).intValue());
                return Unit.INSTANCE;
            }

            public final void onTemplateSelected(int position) {
                TextView tvTemplate = (TextView) getViewById(R.id.tvTemplate);
                tvTemplate.setText(names.get(position));
                // The title is saved at once; the template content itself is saved only when the
                // response carries data, in TemplateResponseCallback.
                SettingsManager.getInstance().put("templateTitle", names.get(position));
                presenter.getTemplate(list.get(position).rec_id);
            }
        });
        printerDialog.showDialog(getChildFragmentManager());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stall_order_print_settting;
    }

    @Override
    public String getPresenterKey() {
        return StallOrderPrintSettingPresenter.class.getName();
    }

    @Override
    public void setTemplateTileList(ArrayList<TemplateTitle> list) {
        // Clears and refills the lazily created list in place, so getTemplateTitles keeps
        // returning the same instance and later taps skip the fetch.
        getTemplateTitles().clear();
        getTemplateTitles().addAll(list);
        showTemplateDialog(getTemplateTitles());
    }

    @Override
    public int getIdentity() {
        return 220;
    }

    @Override
    public void updateLastPage() {
        // Reached after a template's content is saved; passes result code -1 and an empty bundle
        // to storeResult.
        storeResult(-1, BundleBuilder.create());
    }

    private final int getPrinterIndex() {
        // Reads settings on each call, so the label is restored from the latest saved index.
        return PrinterIndexProvider.INSTANCE.invoke().intValue();
    }

    private final String getCurrentTemplate() {
        return CurrentTemplateProvider.INSTANCE.invoke();
    }

    private final List<String> getPrinterNames() {
        return (List) printerNames$delegate.getValue();
    }

    private final List<TemplateTitle> getTemplateTitles() {
        return (List) templateTitles$delegate.getValue();
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view; otherwise the first lookup per
     * id is cached, and a null find result is searched again next time because a null entry reads
     * as a miss.
     */
    public View getViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (cachedView == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), cachedView);
        }
        return cachedView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super drops views of the destroyed hierarchy, so a recreated view is
        // never served stale ones.
        clearViewCache();
    }
}
