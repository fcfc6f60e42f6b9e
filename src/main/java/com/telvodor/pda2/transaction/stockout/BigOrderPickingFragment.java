/*
 * Runs one screen of a big-order picking task. The presenter fills it through initialValue,
 * setText, refreshView and popDialog, and the fragment sends user actions back as numbered tags
 * through presenter.onClick and presenter.submit. The screen moves the current position, goods
 * name, totals and progress counters to the views, and a menu and dialogs turn taps into tags.
 * When picking is done, refreshView tag 14 swaps the picking panel for a finish panel whose button
 * closes the fragment. The shared dialog field holds whichever popup is showing; some dialogs
 * clear it when dismissed.
 */
package com.telvodor.pda2.transaction.stockout;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.ui.fragment.OtherStepOutReviewFragment;

import app.click.ThrottledClickListener;
import app.util.EventBus;
import app.util.text.StringUtils;

public class BigOrderPickingFragment extends BaseFragment {

    @BindView(R.id.tv_item_sorting_name)
    TextView good_name;
    @BindView(R.id.tv_item_sorting_num)
    TextView total_num;
    @BindView(R.id.tv_sort_progress_all)
    TextView tvSortProgressAll;
    @BindView(R.id.tv_sort_progress_pos)
    TextView tvSortProgressPos;
    /**
     * Picked-count field; initViews disables it, so it changes only through initialValue index 8
     * and setText tag 0.
     */
    @BindView(R.id.et_num_sorted)
    EditText et_checked;
    @BindView(R.id.tv_this_position)
    TextView mPosition;
    /**
     * Holds the next position label; refreshView tag 0 turns it into a grey finish control that
     * sends tag 8.
     */
    @BindView(R.id.tv_next_pos)
    TextView nextPosition;
    @BindView(R.id.tv_collect_area)
    TextView tvCollectArea;
    @BindView(R.id.cb_once)
    CheckBox scan_once;
    /**
     * Picking panel; refreshView tag 14 hides it and shows rlPick, the finish panel, in its place.
     */
    @BindView(R.id.ll_pick)
    LinearLayout llPick;
    @BindView(R.id.rl_pick_finish)
    RelativeLayout rlPick;
    @BindView(R.id.tv_collect_area2)
    TextView tvCollectArea2;
    @BindView(R.id.btn_pick_finish)
    Button btnFinish;

    @Override
    public int getIndentity() {
        return 29;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_batchsorting;
    }

    /**
     * Drops everything from the first dot on: "12.00" gives "12" and "7" stays "7"; oldNum must
     * not be null.
     */
    private String trimAfterDot(String oldNum) {
        if (oldNum.contains(".")) {
            String[] split = oldNum.split("\\.");
            // "." splits into an empty array, so this guard returns the input unchanged; ".5"
            // gives "" because its first part is empty.
            if (split.length > 0) {
                return split[0];
            }
        }
        return oldNum;
    }

    @Override
    public BaseFragment findPage(int pageIndex) {
        return new OtherStepOutReviewFragment();
    }

    @Override
    public void initialValue(Object... obj) {
        mPosition.setText(String.format(getString(R.string.text_cur_position), (String) obj[0]));
        good_name.setText((String) obj[1]);
        // String.valueOf turns a null total into "null" instead of failing, and the decimals are
        // cut off, so 30.0 shows as "30".
        total_num.setText(trimAfterDot(String.valueOf(obj[2])));
        // With obj[3]=2 and obj[4]=10, "2/10" is put into the text_position format.
        tvSortProgressAll.setText(String.format(getString(R.string.text_position), obj[3] + "/" + obj[4]));
        tvSortProgressPos.setText(String.format(getString(R.string.text_cur_pos_goods), obj[5] + "/" + obj[6]));
        String nextPos = (String) obj[7];
        // An empty or missing next position leaves the label blank, with no "next position"
        // prefix.
        if (StringUtils.isEmpty(nextPos)) {
            nextPosition.setText("");
        } else {
            nextPosition.setText(String.format(getString(R.string.text_next_position), nextPos));
        }
        et_checked.setText((String) obj[8]);
    }

    @Override
    public boolean onBackPressed() {
        ThrottledClickListener saveListener = new ThrottledClickListener((dialog, which1) -> {
            presenter.onClick(33, 0);
        });
        saveListener.setInterval(800);
        new AlertDialog.Builder(getContext()).setMessage(getString(R.string.big_order_picking_f_task_unfinished_disable_exit))
                .setPositiveButton(getString(R.string.p_save), saveListener)
                .setNegativeButton(getString(R.string.p_back), null)
                .show();
        // Returns true in every case; the negative button has no listener and only closes the
        // dialog.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item 70 stays visible in the action bar, and setText tag 70 later replaces its title;
        // onOptionsItemSelected does not handle it, so its selection goes to the base class.
        menu.add(
            Menu.NONE,
            70,
            0,
            getString(R.string.big_order_picking_f_vip_shop_delivery_warehouse)
        )
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu
            .add(Menu.NONE, 1, 0, getString(R.string.big_order_picking_f_picking_details))
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        menu
            .add(Menu.NONE, 2, 0, getString(R.string.big_order_picking_f_unfinished_picking_goods))
            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        menu
            .add(Menu.NONE, 3, 0, getString(R.string.p_barcode_input)).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER);
        // The three overflow items, ids 1 to 3, are added before the base class adds its own
        // entries.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items 1 and 2 both send tag 19, with 0 for picking details and 1 for unfinished goods;
        // item 3 opens the manual barcode dialog.
        switch (item.getItemId()) {
            case 3: {
                showBarcodeInput();
                return true;
            }
            // The toolbar home arrow sends tag 35 with null instead of closing the page, and the
            // presenter can answer with popDialog 35, which shows the back confirmation.
            case android.R.id.home: {
                presenter.onClick(35, null);
                return true;
            }
            case 2: {
                presenter.onClick(19, 1);
                return true;
            }
            case 1: {
                presenter.onClick(19, 0);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Unregistering on pause, paired with registering on resume, limits EventBus delivery to
        // the time the fragment is resumed.
        EventBus.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        EventBus.getInstance().register(this);
        super.onResume();
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.big_order_picking_f_title));
        // Each toggle of the checkbox sends its new checked state as tag 30.
        scan_once.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.onClick(30, isChecked);
        });
        // A long press on the goods name sends tag 32; the presenter can answer with popDialog 32
        // and an options list.
        good_name.setOnLongClickListener((v) -> {
            presenter.onClick(32, null);
            return true;
        });
        et_checked.setEnabled(false);
        // Called after the listeners are in place, passing the page's extra arguments to the
        // presenter.
        presenter.initWithValue(getExtraArgs());
    }

    @Override
    public void popDialog(int tag, Object obj) {
        switch (tag) {
            // Tag 22 shows a dialog that cannot be cancelled or dismissed by touching outside, so
            // its OK button, which closes the fragment, is the only way out.
            case 22: {
                ThrottledClickListener okListener = new ThrottledClickListener((dialog, which) ->
                {
                    endSelf();
                });
                okListener.setInterval(800);
                dialog = new AlertDialog.Builder(getContext()).setMessage(getString(R.string.big_order_picking_f_order_data_exception))
                    .setPositiveButton(getString(R.string.p_ok), okListener)
                    .setOnDismissListener((view) ->
                    {
                        // Clears the shared dialog reference once this popup is gone.
                        dialog = null;
                    })
                    .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                break;
            }
            case 32: {
                // obj is a String; when it is non-empty the list has two choices, picked and skip,
                // and otherwise only picked, so index 0 always means picked.
                final String[] items = !StringUtils.isEmpty((String) obj) ?
                    new String[] {
                        getString(R.string.big_order_picking_f_set_that_the_goods_has_been_picked),
                        getString(R.string.big_order_picking_f_set_skip_the_goods),
                    } :
                    new String[] { getString(R.string.big_order_picking_f_set_that_the_goods_has_been_picked) };

                // The tapped row index goes back under the same tag, giving onClick(32, 0) for
                // picked and onClick(32, 1) for skip.
                ThrottledClickListener selectListener = new ThrottledClickListener(
                    (dialog1, which) -> presenter.onClick(tag, which));
                selectListener.setInterval(800);
                dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.big_order_picking_f_select_operate))
                    .setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, items),
                        selectListener
                    )

                    .create();
                dialog.show();

                break;
            }
            case 60: {
                ThrottledClickListener noListener = new ThrottledClickListener((dialog, which) ->
                {
                    presenter.submit(60, false);
                });
                noListener.setInterval(800);
                ThrottledClickListener yesListener = new ThrottledClickListener((dialog, which) ->
                {
                    presenter.submit(60, true);
                });
                yesListener.setInterval(800);
                // Tag 60 asks a question in obj; No submits 60 with false and Yes submits 60 with
                // true.
                dialog = new AlertDialog.Builder(getContext()).setMessage((String) obj)
                    .setNegativeButton(getString(R.string.p_no), noListener)
                    .setPositiveButton(getString(R.string.p_yes), yesListener)
                    .setOnDismissListener((view) ->
                    {
                        // Runs on any dismissal, after either button or a cancel, and switches the
                        // next-position label to its finish state.
                        refreshView(0, 0);
                    })
                    .show();
                break;
            }

            case 8: {
                // Tag 8 submits only on Yes, always with false; No has no listener and just
                // closes, and dismissal still runs refreshView tag 0.
                ThrottledClickListener yesListener = new ThrottledClickListener((dialog, which) ->
                {
                    presenter.submit(8, false);
                });
                yesListener.setInterval(800);
                dialog = new AlertDialog.Builder(getContext()).setMessage((String) obj)
                    .setNegativeButton(getString(R.string.p_no), null)
                    .setPositiveButton(getString(R.string.p_yes), yesListener)
                    .setOnDismissListener((view) ->
                    {
                        refreshView(0, 0);
                    })
                    .show();
                break;
            }
            case 35: {
                // Reuses the back-press confirmation for tag 35.
                onBackPressed();
                break;
            }
            default: {
                super.popDialog(tag, obj);
                break;
            }
        }
    }

    @Override
    public void refreshView(int tag, Object obj) {
        switch (tag) {
            case 0: {
                // The text check means the label, colour and listener are set only once, even
                // though every tag 8 or 60 dialog dismissal calls this again.
                if (!nextPosition.getText().toString().trim().equals(getString(R.string.order_details_f_tag_finish))) {
                    nextPosition.setText(getString(R.string.order_details_f_tag_finish));
                    nextPosition.setBackgroundColor(getResources().getColor(R.color.grey));
                    nextPosition.setOnClickListener((v) ->
                    {
                        presenter.onClick(8, 0);
                    });
                }
                break;
            }
            case 14: {
                llPick.setVisibility(View.GONE);
                rlPick.setVisibility(View.VISIBLE);
                // obj is put into the collection-area format, and the finish button then closes
                // the fragment.
                tvCollectArea2.setText(String.format(getString(R.string.big_order_picking_f_goods_collection_area), obj));
                btnFinish.setOnClickListener(v -> finishPick(v));
                break;
            }
            default:
                break;
        }
    }

    private void finishPick(View v) {
        endSelf();
    }

    @Override
    public void setText(int tag, String content) {
        switch (tag) {
            case 10: {
                String[] split = content.split(",");
                tvSortProgressAll.setText(String.format(getString(R.string.text_position), split[0] + "/" + split[0]));
                tvSortProgressPos.setText(String.format(getString(R.string.text_cur_pos_goods), split[1] + "/" + split[1]));
                break;
            }
            case 0: {
                // Picked counts drop their decimals, so "4.0" shows as "4".
                et_checked.setText(trimAfterDot(content));
                break;
            }
            case 70: {
                // Needs the options menu to exist with item 70 in it, because the result of
                // findItem is used without a check.
                optionsMenu.findItem(70).setTitle(content);
                break;
            }
            case 22: {
                // An empty area keeps whatever collection area was shown before.
                if (!StringUtils.isEmpty(content)) {
                    tvCollectArea.setText(String.format(getString(R.string.big_order_picking_f_goods_collection_area), content));
                }
                break;
            }
            default:
                break;
        }
    }

    private void showBarcodeInput() {
        // Builds a one-field dialog in code; OK sends the trimmed text as tag 1, even when it is
        // empty, and Cancel sends nothing.
        EditText et = new EditText(getActivity());
        et.setHint(getString(R.string.p_please_input_barcode));
        new AlertDialog.Builder(getActivity()).setNegativeButton(getString(R.string.p_cancel), null)
            .setView(et)
            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                String barcode = et.getText().toString().trim();
                presenter.onClick(1, barcode);
            })
            .setTitle(getString(R.string.p_barcode_input))
            .create()
            .show();
    }
}
