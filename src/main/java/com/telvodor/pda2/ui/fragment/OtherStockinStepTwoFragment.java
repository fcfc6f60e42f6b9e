/*
 * Runs the goods-entry step of a staged other stock-in. It adds a code-built position field above
 * the goods list, rebuilds the step-one bill from the page arguments and hands both to the
 * presenter. A scan goes to the presenter as a position code while the position field has focus
 * and no dialog is open; otherwise it goes to the base class as a goods. Numeric codes link the
 * page to the presenter: popDialog opens the position chooser, the save or submit choice, the exit
 * warning and the row menu, and findPage opens the item, SN and SN goods pages. The shared dialog
 * field is cleared on dismiss so the scan routing sees no open dialog.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.GoodsOnShelvesAdapter2;
import com.telvodor.pda2.adapter.ListBaseAdapter;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.BarcodeEvent;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.Task;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;

import app.util.text.SimpleTextWatcher;

import java.util.List;

/**
 * Step two of the staged other stock-in (page 45, presenter Stockin2Presenter): goods are scanned
 * onto the bill chosen in step one, each on the current position, then saved as a draft or
 * submitted.
 */
public class OtherStockinStepTwoFragment extends BaseAddGoodsFragment implements IOnFragmentBackListener {
    /**
     * Created in code and added to the top layout instead of being declared in the layout.
     */
    private EditText positionEdit;
    /**
     * The bill of step one; after a first draft save it is the task the presenter saved.
     */
    private Task task;
    /**
     * Set by the presenter through initialValue.
     */
    private boolean scanPosition;
    /**
     * The choice made in the row menu, reset to 0 before and after each use.
     */
    private int selectedDetailIndex = 0;

    @Override
    public int getIndentity() {
        return 45;
    }

    @Override
    public ListBaseAdapter createAdapter() {
        // Starts with no rows; the presenter fills them.
        return new GoodsOnShelvesAdapter2(null);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        setTitle(getString(R.string.other_stock_in_step_f_title));
        emptyView.setText(getString(R.string.goods_f_scan_barcode_to_add_goods));
        positionEdit = new EditText(getActivity());
        positionEdit.setSingleLine();
        positionEdit.setHint(getString(R.string.base_add_goods_f_position_code));
        topLayout.addView(positionEdit);
        // Every change is sent to the presenter with code 0, including text set by setText(20).
        positionEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.onClick(0, s.toString());
            }
        });
        Bundle args = getExtraArgs();
        // Built from the page arguments; a missing key gives null, or 0 for id.
        task = new Task(args.getString("name"));
        task.id = args.getInt("id");
        task.order_no = args.getString("order_no");
        task.data = args.getString("data");
        task.date = args.getString("date");
        task.time = args.getString("time");
        // The position starts empty.
        presenter.initWithValue(args, "");
    }

    @Override
    public void initialValue(Object... values) {
        // values[0]: true when the position is scanned before the goods.
        scanPosition = (boolean) values[0];
        // Focusing the field makes the first scan a position code.
        if (scanPosition) {
            positionEdit.requestFocus();
        }
    }

    @Override
    public void onEvent(BarcodeEvent event) {
        // While the position field has focus a scan is a position code, otherwise a goods code.
        if (positionEdit != null && positionEdit.hasFocus() && (dialog == null || !dialog.isShowing())) {
            // Code 20 sends the scanned position code to the presenter.
            presenter.onClick(20, event.barcode);
            return;
        }
        super.onEvent(event);
    }

    @Override
    public void setText(int what, String text) {
        if (what == 20) {
            // Setting the text also fires the watcher. Clearing focus sends the next scan down the
            // goods path.
            positionEdit.setText(text);
            positionEdit.clearFocus();
        }
    }

    @Override
    public void refreshView(int code, Object obj) {
        if (code == 37) {
            // A first draft save made a new task: the page goes on with that bill.
            if (obj != null) {
                task = (Task) obj;
                // Re-initialised with the text now in the position field, so the chosen position
                // is kept; a null obj leaves the current bill.
                presenter.initWithValue(task, String.valueOf(positionEdit.getText()));
            }
            return;
        }
        super.refreshView(code, obj);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void popDialog(int what, Object obj) {
        switch (what) {
            case 20: {
                List<Position> positions = (List<Position>) obj;
                // Tapping an entry fills the position field and reports the Position to the
                // presenter.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.position_f_title_select_position))
                        .setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, positions),
                                (d, which) -> onPositionSelected(positions.get(which)))
                        .setOnDismissListener(d -> this.dialog = null)
                        .create();
                dialog.show();
                break;
            }
            case 38: {
                // obj: {save type "1" for a new bill or "2" for a saved one, goods JSON}.
                Object[] values = (Object[]) obj;
                // values[0] must be a number. "2" saves the stored bill with type 2, while Submit
                // always sends type 3 with the same goods JSON.
                int saveType = Integer.parseInt(String.valueOf(values[0]));
                String goodsJson = String.valueOf(values[1]);
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.other_stock_in_step_f_title))
                        .setPositiveButton(getString(R.string.p_submit), (d, which) -> presenter.submit(38, task, goodsJson, 3))
                        .setNeutralButton(getString(R.string.p_save), (d, which) -> presenter.submit(38, task, goodsJson, saveType))
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(d -> this.dialog = null)
                        .create();
                dialog.show();
                break;
            }
            case 35:
                // Forced exit closes the page; cancel only dismisses the dialog.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.p_notice))
                        .setMessage(getString(R.string.p_please_submit_first_then_exit))
                        .setPositiveButton(getString(R.string.p_forced_exit), (d, which) -> endSelf())
                        .setNegativeButton(getString(R.string.p_cancel), null)
                        .setOnDismissListener(d -> this.dialog = null)
                        .create();
                dialog.show();
                break;
            case 46:
                // obj is the index of the row the menu acts on.
                showSelectDetailOrAddSNDialog((int) obj);
                break;
            default:
                super.popDialog(what, obj);
                break;
        }
    }

    private void onPositionSelected(Position position) {
        // Fills the field first, which also clears its focus, then reports the chosen position
        // with code 72.
        setText(20, position.position_no);
        presenter.onClick(72, position);
    }

    private void showSelectDetailOrAddSNDialog(final int position) {
        String[] choiceItems = new String[] {
                getString(R.string.p_view_details), getString(R.string.other_stock_in_f_show_or_add_sn_code)};
        // Another open dialog blocks this menu, so a second request while one is showing does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The reset matches the preselected first entry, so OK without a choice sends 0. Choosing
        // the second entry for row 3 sends {1, 3}.
        selectedDetailIndex = 0;
        dialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(choiceItems, 0, (d, which) -> selectedDetailIndex = which)
                .setPositiveButton(getString(R.string.p_ok), (d, which) -> {
                    presenter.onClick(46, new int[] {selectedDetailIndex, position});
                    selectedDetailIndex = 0;
                })
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(d -> this.dialog = null)
                .show();
    }

    @Override
    public void onResult(Bundle msg) {
        Goods goods = msg.getParcelable("goods");
        // A result without goods is ignored; otherwise the goods goes to the presenter with code
        // 59.
        if (goods != null) {
            presenter.onClick(59, goods);
        }
    }

    @Override
    public MVPFragmentView findPage(int what) {
        // Any open dialog is closed before the next page opens.
        if (dialog != null) {
            dialog.dismiss();
        }
        switch (what) {
            case 9:
                return new OtherStockinItemEditFragment();
            case 46:
                GoodsAddSNCodeFragment fragment = new GoodsAddSNCodeFragment();
                // Registered as the SN page's back listener so this fragment can receive its
                // result.
                fragment.setBackListener(this);
                return fragment;
            case 47:
                return new SNGoodsItemEditFragment();
            default:
                return super.findPage(what);
        }
    }
}
