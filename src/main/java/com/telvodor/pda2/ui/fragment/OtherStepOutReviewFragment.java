/*
 * Shows a list of goods handed in through the fragment's extra arguments and, for type 3, lets the
 * user mark them as picked one row at a time or all at once. initViews reads the title, the type
 * and the goods list, adds a kinds-and-quantity summary header for type 1, and for type 3 turns on
 * row clicks. The menu item and row clicks both open popDialog, whose OK button runs
 * onReviewConfirm. onReviewConfirm copies num into check_num, drops the confirmed rows from the
 * list and closes the fragment once the list is empty.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.StepStockOutAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.library.bean.Goods;

import app.util.DecimalMath;

import java.util.List;

/**
 * usage：待拣货列表
 */
public class OtherStepOutReviewFragment extends BaseFragment {

    /**
     * Id of the mark-all menu item; onOptionsItemSelected matches on it to open the what = 0
     * confirmation.
     */
    public static final int MSG_REVIEW_FINISHED_PICK = 110;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.ll_step_stockout_review)
    LinearLayout mSummaryView;
    /**
     * Read from the "goods_list" argument and passed to the adapter; confirmed rows are removed
     * from it.
     */
    private List<Goods> goodsList;
    private StepStockOutAdapter goodsAdapter;
    /**
     * Value of the "type" argument: 1 adds the summary header, and 3 adds the menu item and row
     * clicks.
     */
    private int stepType;
    public TextView goodsCountView;
    public TextView numCountView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_step_out_review;
    }

    @Override
    public int getIndentity() {
        return 0;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only type 3 gets the mark-all entry.
        if (stepType == 3) {
            MenuItem item = menu.add(0, MSG_REVIEW_FINISHED_PICK, 0, getString(R.string.step_other_stockout_f_set_be_sorted_out));
            // SHOW_AS_ACTION_NEVER keeps the entry in the overflow menu, not on the action bar.
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MSG_REVIEW_FINISHED_PICK) {
            // what = 0 covers the whole list, so the obj argument is unused here.
            popDialog(0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        showWaitingDialog();
        Bundle args = getExtraArgs();
        setTitle(args.getString("title"));
        stepType = args.getInt("type");
        goodsList = args.getParcelableArrayList("goods_list");
        // The summary header is built only for type 1, using the same list the adapter shows.
        if (stepType == 1) {
            showSummary(goodsList);
        }
        goodsAdapter = new StepStockOutAdapter(getSelf(), goodsList, stepType);
        mListView.setAdapter(goodsAdapter);

        // Rows open a confirmation only for type 3; for other types tapping a row does nothing.
        if (stepType == 3) {
            mListView.setOnItemClickListener((parent, view1, position, id) -> onGoodsItemClick(parent, view1, position, id));
        }
        hideWaitingDialog();
    }

    private void onGoodsItemClick(AdapterView parent, View view1, int position, long id) {
        // what = 1 targets a single row; the position is boxed, and popDialog and onReviewConfirm
        // cast it back with (Integer).
        popDialog(1, position);
    }

    @Override
    public void popDialog(int what, Object obj) {
        if (dialog != null) {
            dialog = null;
        }
        // The message is a fixed prefix resource followed by a what-specific sentence.
        String msg = getString(R.string.login_page_f_menu_setting);
        if (what == 0) {
            msg += getString(R.string.step_other_stockout_f_sure_be_sorted_out);
        } else {
            Goods goods = goodsList.get((Integer) obj);
            // For a single row the sentence is filled with that row's goods_name and spec_name.
            msg += String.format(getString(R.string.step_other_stockout_f_sure_finished_picking),
                    goods.goods_name, goods.spec_name);
        }

        // OK forwards the same what and obj to onReviewConfirm; Cancel only closes the dialog.
        dialog = new AlertDialog
                .Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(getString(R.string.p_ok),
                        (dialog, which) -> onReviewConfirm(what, obj, dialog, which))
                .setNegativeButton(getString(R.string.p_cancel), null)
                .create();
        dialog.show();
    }

    private void onReviewConfirm(int what, Object obj, DialogInterface dialog, int which) {
        if (what == 0) {
            showWaitingDialog();
            // Mark-all path: every row gets check_num = num, then the list is emptied and the
            // fragment closes.
            for (Goods goods : goodsList) {
                goods.check_num = goods.num;
            }
            goodsList.clear();
            hideWaitingDialog();
            endSelf();
        } else {
            Goods goods = goodsList.get((Integer) obj);
            goods.check_num = goods.num;
            // The (int) cast selects List.remove(int index); with a plain Object argument
            // remove(Object) would be called instead and would look for an equal element.
            goodsList.remove((int) obj);
            // The adapter is notified so the removed row disappears from the list view.
            goodsAdapter.notifyDataSetChanged();
            // Confirming the last remaining row closes the fragment.
            if (goodsList.size() <= 0) {
                endSelf();
            }
        }
    }

    /**
     * Kinds is the list size, and the quantity is the sum of every row's num, accumulated with
     * DecimalMath.add from the string "0". For example, two rows with num 2 and 3 give kinds 2,
     * and the loop adds 2 and then 3 onto "0".
     */
    public void showSummary(List<Goods> goodsList) {
        int size = goodsList.size();
        String totalGoodsKinds = String.valueOf(size);
        String totalGoodsNum = String.valueOf(0);

        for (int i = 0; i < size; i++) {
            totalGoodsNum = DecimalMath.add(goodsList.get(i).num, totalGoodsNum);
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot set to true, inflate returns mSummaryView itself, so the lookups below
        // search the header inside it.
        View summary = inflater.inflate(R.layout.summary_base_goods_add, mSummaryView, true);
        goodsCountView = (TextView) summary.findViewById(R.id.goods_count);
        numCountView = (TextView) summary.findViewById(R.id.num_count);

        // Each label resource is followed directly by its number.
        goodsCountView.setText(getString(R.string.base_goods_list_f_goods_kinds) + totalGoodsKinds);
        numCountView.setText(getString(R.string.base_goods_list_f_goods_count) + totalGoodsNum);
    }
}
