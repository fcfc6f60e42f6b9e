/*
 * Shows one list of goods, with the adapter and behaviour chosen in initViews by the integer
 * "type" read from the fragment's extra arguments. Types 2 and 7 list orders, and tapping an order
 * opens a new SortingOrderListFragment through findPage and goFragmentSafe with type 4, passing
 * along that order's goods and the collected goods. Type 4 shows the goods checked-first and adds
 * a force-completion menu item. Confirming that item marks every unchecked row as fully checked
 * and hands the changed spec ids and quantities back through setResultData. The other types only
 * display their list.
 */
package com.telvodor.pda2.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.AllocationAdapter2;
import com.telvodor.pda2.adapter.GoodsBoxAdapter;
import com.telvodor.pda2.adapter.GoodsExamineAdapter;
import com.telvodor.pda2.adapter.SortingOrderAdapter;
import com.telvodor.pda2.arch.mvp.old.BaseFragment;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.SortingOrder;

import app.util.DecimalMath;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortingOrderListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.list_view)
    ListView mListView;
    /**
     * Created only for types 2 and 7, which are the same types that onItemClick accepts before
     * reading an order from it.
     */
    private SortingOrderAdapter goodsAdapter;
    /**
     * Read from "goods_collect" for types 2, 7 and 4, and forwarded unchanged to the next page
     * when an order is tapped.
     */
    private ArrayList<Goods> collectedGoods;
    /**
     * Built for types 3 and 4. forceFinishOrder uses it only when the type is 4, so it is always
     * set there.
     */
    private GoodsExamineAdapter sortingAdapter;
    /**
     * These display options are read in initViews: boxPickMode falls back to -1 and the other two
     * to 0 when absent, and all three are passed on to the next page or to the examine adapter.
     */
    private int boxPickMode;
    private int batchShow;
    private int expireDateShow;
    int pageType = 0;
    String pageTitle = "";

    /**
     * For every row not yet finished, records its spec id and the outstanding quantity num minus
     * check_num, then raises check_num to num. For example, num 10 and check_num 3 records 7 and
     * sets check_num to 10. The two lists stay index-aligned, and the box number from the
     * arguments (default -1) goes back with them.
     */
    private void forceFinishOrder() {
        ArrayList<String> specIds = new ArrayList<>();
        ArrayList<String> checkNums = new ArrayList<>();

        if (pageType == 4) {
            List<Goods> goodsList = sortingAdapter.getItems();

            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    if (!goods.checkFinished()) {
                        String num = DecimalMath.subtract(goods.num, goods.check_num);
                        goods.check_num = goods.num;

                        specIds.add(goods.spec_id);
                        checkNums.add(num);
                    }
                }

                // Redraws the rows so the completed quantities show immediately.
                sortingAdapter.notifyDataSetChanged();
            }

            // The result is sent even when no row changed, with both lists empty.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("specIds", specIds);
            bundle.putStringArrayList("checkNums", checkNums);

            int boxNo = getExtraArgs().getInt("boxNo", -1);
            bundle.putInt("boxNo", boxNo);
            setResultData(-1, bundle);
        }
    }

    /**
     * Runs on the dialog's positive button; the negative button has no listener and only
     * dismisses.
     */
    private void onForceFinishConfirmed(DialogInterface dialog, int which) {
        forceFinishOrder();
    }

    /**
     * Clears the stored reference however the dialog goes away, so the field never keeps a
     * dismissed dialog.
     */
    private void onForceFinishDismissed(DialogInterface dialog) {
        this.dialog = null;
    }

    /**
     * Builds and shows the confirmation, keeping it in the inherited dialog field until it is
     * dismissed.
     */
    private void showForceFinishDialog() {
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.separate_operate_f_are_you_sure_force_finish_order))
                .setPositiveButton(getString(R.string.p_ok), this::onForceFinishConfirmed)
                .setNegativeButton(getString(R.string.p_cancel), null)
                .setOnDismissListener(this::onForceFinishDismissed)
                .create();
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_view;
    }

    @Override
    public void goFragmentSafe(int identifier, Object... params) {
        MVPFragmentView mvpFragmentView = findPage(identifier);
        if (mvpFragmentView != null && mvpFragmentView.getFragment() != null) {
            if (params != null && params.length > 0 && params[0] instanceof Bundle) {
                mvpFragmentView.restoreState((Bundle) params[0]);
            }
            Fragment fragment = mvpFragmentView.getFragment();
            if (fragment.getTargetFragment() == null) {
                fragment.setTargetFragment(this, identifier);
            }
            if (getFragmentManager() != null &&
                    getFragmentManager().getFragments().contains(fragment.getTargetFragment())) {
                String marks = mvpFragmentView.getMarks();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container, fragment, marks);
                transaction.addToBackStack(marks);
                transaction.commit();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (pageType == 4) {
            // Item id 1 is what onOptionsItemSelected matches to open the force-finish dialog, and
            // only type 4 pages add it.
            menu.add(0, 1, 0, getString(R.string.p_force_completion));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only order lists respond to taps, and the page they open always gets type 4 and shows
        // the tapped order's goods.
        if (pageType == 2
                || pageType == 7) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            bundle.putInt("boxPickMode", boxPickMode);
            bundle.putString("title", pageTitle);
            if (pageType == 2) {
                // Batch and expiry display settings are forwarded only from type 2.
                bundle.putInt("batchShow", batchShow);
                bundle.putInt("expireDateShow", expireDateShow);
            }

            SortingOrder item = goodsAdapter.getItemAt(position);
            bundle.putParcelableArrayList("goods_list", item.goods_list);
            bundle.putParcelableArrayList("goods_collect", collectedGoods);
            // pageType doubles as the findPage identity, so both 2 and 7 resolve to a new instance
            // of this class.
            goFragmentSafe(pageType, bundle);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            showForceFinishDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        Bundle bundle = getExtraArgs();
        ArrayList<Goods> goodsList;
        // A missing "type" reads as 0, which falls to the default branch and leaves the list with
        // no adapter.
        pageType = bundle.getInt("type");
        boxPickMode = bundle.getInt("boxPickMode", -1);
        pageTitle = bundle.getString("title");
        batchShow = bundle.getInt("batchShow", 0);
        expireDateShow = bundle.getInt("expireDateShow", 0);
        setTitle(pageTitle);
        switch (pageType) {
            case 1:
                goodsList = bundle.getParcelableArrayList("goods_list");
                // Type 1 only displays goods through a GoodsBoxAdapter, with no click handling.
                GoodsBoxAdapter goodsBoxAdapter = new GoodsBoxAdapter(goodsList);
                mListView.setAdapter(goodsBoxAdapter);
                break;
            case 2:
            case 7:
                goodsList = getExtraArgs().getParcelableArrayList("goods_list");
                this.collectedGoods = getExtraArgs().getParcelableArrayList("goods_collect");
                // The list is declared as Goods, but the raw cast lets it reach
                // SortingOrderAdapter, and onItemClick reads its items back as SortingOrder.
                goodsAdapter = new SortingOrderAdapter((List) goodsList);
                mListView.setAdapter(goodsAdapter);
                break;
            case 3:
            case 4:
                List<Goods> goodsCheckList = getExtraArgs().getParcelableArrayList("goods_list");
                ArrayList<Goods> listChecked = new ArrayList<>();
                ArrayList<Goods> listNoCheck = new ArrayList<>();
                // Both types split rows by checkFinished. For example, rows at positions B (done),
                // A (open) and C (done) end up as B, C, then A.
                for (int i = 0; i < goodsCheckList.size(); i++) {
                    if (goodsCheckList.get(i).checkFinished()) {
                        listChecked.add(goodsCheckList.get(i));
                    } else {
                        listNoCheck.add(goodsCheckList.get(i));
                    }
                }

                // checked goods first, then unchecked, each sorted by position
                ArrayList<Goods> newGoodsList = new ArrayList<>();
                if (listChecked.size() != 0) {
                    Collections.sort(listChecked, (lhs, rhs) -> lhs.position_no.compareTo(rhs.position_no));
                    newGoodsList.addAll(listChecked);
                }
                if (listNoCheck.size() != 0) {
                    Collections.sort(listNoCheck, (lhs, rhs) -> lhs.position_no.compareTo(rhs.position_no));
                    newGoodsList.addAll(listNoCheck);
                }
                sortingAdapter = new GoodsExamineAdapter(newGoodsList);
                // Only type 4 gets the display modes, assist mode, collected goods and hidden
                // positions; type 3 keeps the adapter defaults.
                if (pageType == 4) {
                    sortingAdapter.setDisplayModes(batchShow, expireDateShow);
                    sortingAdapter.setAssistMode(boxPickMode);
                    this.collectedGoods = getExtraArgs().getParcelableArrayList("goods_collect");
                    sortingAdapter.setShowPosition(false);
                }

                mListView.setAdapter(sortingAdapter);
                break;
            case 5: //调拨信息
                ArrayList<Goods> goodsList1 = getExtraArgs().getParcelableArrayList("goods_list");
                AllocationAdapter2 allocationAdapter = new AllocationAdapter2(goodsList1);
                allocationAdapter.setFocusable(false);
                mListView.setAdapter(allocationAdapter);
                break;
            case 6: //调拨条目
                List<Goods> goodsList2 = getExtraArgs().getParcelableArrayList("goods_list");
                // For type 6, rows with an empty to_position_no take their transfer-out quantity
                // as the stock number shown.
                for (Goods goods : goodsList2) {
                    if (StringUtils.isEmpty(goods.to_position_no)) {
                        goods.stock_num = String.valueOf(goods.transfer_out_num);
                    }
                }
                AllocationAdapter2 allocationAdapter2 = new AllocationAdapter2(goodsList2);
                allocationAdapter2.setFocusable(false);
                mListView.setAdapter(allocationAdapter2);
                break;
            default:
                break;
        }

        // Registered for every type, although onItemClick ignores all but 2 and 7.
        mListView.setOnItemClickListener(this);
    }

    @Override
    public int getIndentity() {
        return 38;
    }

    @Override
    public MVPFragmentView findPage(int identity) {
        // Only identities 2 and 7 map to a page here; all others go to the base class lookup.
        if (identity == 2 || identity == 7) {
            return new SortingOrderListFragment();
        }

        return super.findPage(identity);
    }
}
