/*
 * A stock-in screen that shows either goods or shelf positions in one list, under an inflated
 * header, and passes user actions to a presenter found by the string from getPresenterKey.
 * initViews adds the header first and then asks the presenter to load the pending arguments. The
 * presenter then calls back into showGoodsList or showPositoinList, setListHeadView,
 * setPositionInfo and refreshListView. The fragment is registered on the event bus from
 * onViewCreated until onDestroyView. The back-confirm dialog and the shelf-quantity dialog both
 * keep their dialog in the alertDialog field.
 */
package com.telvodor.pda2.transaction.stockin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.adapter.BaseViewHolderAdapter;
import com.telvodor.pda2.adapter.PositionAdapter;
import com.telvodor.pda2.adapter.StockinOrderAdapter;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.presenter.IStorageShelvesPresenter;
import com.telvodor.pda2.library.view.IStorageShelvesView;

import app.util.EventBus;
import app.util.text.StringUtils;

import app.prefs.SettingsManager;

import java.util.List;

public class StorageShelvesFragment extends BaseFragment2<IStorageShelvesPresenter> implements IStorageShelvesView {


    @BindView(R.id.stockin_orderinfo)
    TextView mPositionNo;

    @BindView(R.id.goods_list)
    ListView mGoodsList;

    TextView headInfoView;

    private BaseViewHolderAdapter goodsAdapter;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.stockin_guide_f_goods_go_to_shelf));
        // The header goes in before the presenter can set an adapter, because older ListView
        // versions reject addHeaderView after setAdapter. The header also takes list position 0,
        // so every row position below it is shifted by one.
        mGoodsList.addHeaderView(createListHeadView());
        presenter.initWithData(getPendingArguments());


        mGoodsList.setOnItemClickListener((parent, itemView, position, id) -> {
            onGoodsItemClick(parent, itemView, position, id);
        });
    }

    private void onGoodsItemClick(AdapterView parent, View view, int position, long id) {
        // The position counts the header row, so the first goods row arrives as 1, not 0.
        presenter.onClickGoodsItem(position);
    }

    /**
     * goodsAdapter is created only by showGoodsList or showPositoinList, so one of them must run
     * before this. index is a ListView position and so counts the header row.
     */
    @Override
    public void refreshListView(int index) {
        goodsAdapter.notifyDataSetChanged();
        mGoodsList.setItemChecked(index, true);
        mGoodsList.smoothScrollToPosition(index);
    }

    /**
     * 列表顶部信息视图
     */
    public View createListHeadView() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View headView = inflater.inflate(R.layout.item_storage_shelves_head, mGoodsList, false);
        // The header's text view is kept so setListHeadView can change it later. Inflating with
        // mGoodsList as parent but not attaching gives the header the list's layout params.
        headInfoView = headView.findViewById(R.id.storage_order_info);

        return headView;
    }

    @Override
    public void setListHeadView(String headInfo) {
        // This only works after initViews has built the header through createListHeadView.
        headInfoView.setText(headInfo);
    }

    @Override
    public void setPositionInfo(String positionNo) {
        // The order-info view is made visible only once the presenter supplies a position number.
        mPositionNo.setVisibility(View.VISIBLE);
        mPositionNo.setText(positionNo);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The shared add-goods menu is reused with three items hidden and barcode input shown.
        // action_done keeps whatever visibility the menu resource gives it.
        inflater.inflate(R.menu.menu_add_goods, menu);

        menu.findItem(R.id.action_havesubmit_goods).setVisible(false);
        menu.findItem(R.id.action_reset).setVisible(false);
        menu.findItem(R.id.action_warehouse_select).setVisible(false);
        menu.findItem(R.id.action_barcode_input).setVisible(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matches the register call in onViewCreated, so events stop reaching the fragment
        // once its views are gone.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Done asks the presenter to submit and barcode input opens a dialog. Both return true,
        // and any other item goes to the base class.
        switch (item.getItemId()) {
            case R.id.action_done:
                presenter.onClickSubmit();
                return true;

            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public void showBackConfirmDialog(String message) {
        // OK leaves the screen through endSelf. Both Cancel and closing the dialog just dismiss
        // the dialog stored in alertDialog.
        alertDialog = new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.p_prompt))
            .setMessage(message)
            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                onBackConfirmed(dialog, which);
            })
            .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> {
                onBackCancelled(dialog, which);
            })
            .setOnDismissListener(dialog -> {
                onBackDismissed(dialog);
            }).show();
    }

    private void onBackConfirmed(DialogInterface dialog, int which) {
        endSelf();
    }

    private void onBackCancelled(DialogInterface dialog, int which) {
        alertDialog.dismiss();
    }

    private void onBackDismissed(DialogInterface dialog) {
        alertDialog.dismiss();
    }

    /**
     * 显示修改上货数量 输入对话框
     */
    @Override
    public void showChangeCheckNumDialog(String str) {
        // TYPE_CLASS_NUMBER limits the keyboard to plain digits, with no sign or decimal point.
        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        alertDialog = new AlertDialog.Builder(getActivity())
            .setTitle(getString(R.string.stockin_guide_f_modify_goods_shelf_num))
            .setView(editText)
            .setPositiveButton(getString(R.string.p_ok), (dialog, which) -> {
                onChangeCheckNumConfirmed(editText, dialog, which);
            })
            .setNegativeButton(getString(R.string.p_cancel), (dialog, which) -> {
                onChangeCheckNumCancelled(editText, dialog, which);
            }).show();
    }

    private void onChangeCheckNumConfirmed(EditText editText, DialogInterface dialog, int which) {
        // Empty text returns early without hiding the soft keyboard.
        if (StringUtils.isEmpty(editText.getText().toString())) return;
        // The raw digit string goes to the presenter unparsed, for example "12".
        presenter.onConfirmChangeCheckNum(editText.getText().toString());
        hideSoftInput(editText);
    }

    private void onChangeCheckNumCancelled(EditText editText, DialogInterface dialog, int which) {
        hideSoftInput(editText);
        alertDialog.dismiss();
    }

    @Override
    public void finish() {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the back-stack entry named
        // "stockin" is popped along with everything above it.
        getFragmentManager().popBackStack("stockin", 1);
    }

    @Override
    public void showGoodsList(List<Goods> goodsList) {
        // The adapter is built on the first call and later calls only swap its items. Both list
        // methods share goodsAdapter, so whichever one runs first sets the adapter type for the
        // life of the view.
        if (goodsAdapter == null) {
            goodsAdapter = new StockinOrderAdapter(getActivity(), goodsList);
            // The display mode comes from the "goods_info_key" setting and falls back to 2 when
            // that setting has never been stored.
            goodsAdapter.setInfoType(SettingsManager.getInstance().getInt
                ("goods_info_key", 2));
            mGoodsList.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setItems(goodsList);
        }
    }

    @Override
    public void showPositoinList(List<Position> items) {
        if (goodsAdapter == null) {
            goodsAdapter = new PositionAdapter(items);
            mGoodsList.setAdapter(goodsAdapter);
        } else {
            goodsAdapter.setItems(items);
        }

    }

    @Override
    public int getIdentity() {
        return 92;
    }

    @Override
    public String getMarks() {
        return "stockin";
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.StorageShelvesPresenter";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stockingoods_show;
    }
}
