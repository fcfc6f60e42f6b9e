/*
 * A page that shows one goods item and lists its serial numbers. The presenter fills it through
 * resetView, which uses a mode code to choose between two info panels and to pick which position
 * and quantity to show, then lists goods.sn_list. Results flow back to the opening page through
 * backListener: from setResult, as an empty Bundle on each mode-77 reset, and from onDestroy after
 * mode 74. The page registers with EventBus when its view is created and unregisters when the view
 * is destroyed.
 */
package com.telvodor.pda2.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import app.util.EventBus;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.presenter.IGoodsAddSNCodePresenter;
import com.telvodor.pda2.library.view.IGoodsAddSNView;
import com.telvodor.pda2.library.view.IOnFragmentBackListener;

public class GoodsAddSNCodeFragment extends BaseFragment2<IGoodsAddSNCodePresenter> implements IGoodsAddSNView {

    @BindView(R.id.goods_info)
    TextView goods_info;
    @BindView(R.id.goods_num)
    TextView goods_num;
    @BindView(R.id.arrive_num)
    TextView arrive_num;
    @BindView(R.id.check_num)
    TextView check_num;

    @BindView(R.id.goods_stock_in_info)
    TextView goods_stock_in_info;

    @BindView(R.id.goods_position)
    TextView goods_position;

    @BindView(R.id.goods_stock_in_num)
    TextView goods_stock_in_num;

    @BindView(R.id.sn_list)
    ListView sn_list;

    @BindView(R.id.sn_empty_ll)
    LinearLayout sn_empty_ll;

    @BindView(R.id.stock_in_examine_ll)
    LinearLayout stock_in_examine_ll;

    @BindView(R.id.other_stock_in_ll)
    LinearLayout other_stock_in_ll;


    /**
     * Set by the opening page (findPage does so for message 53); every use checks it for null.
     */
    IOnFragmentBackListener backListener;
    /**
     * Last mode given to resetView; it is -1 until then, so onDestroy reports nothing if resetView
     * never ran.
     */
    private int mode = -1;

    /**
     * Returning true consumes the long press; the presenter gets only the row position.
     */
    private boolean onSnItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        presenter.onItemLongClick(position);
        return true;
    }

    public void setBackListener(IOnFragmentBackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_add_sn;
    }

    @Override
    public int getIdentity() {
        return 97;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_input, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a page last reset in mode 74 reports back on destroy, with fromCheckFinish set to
        // true.
        if (mode == 74) {
            if (backListener != null) {
                Bundle result = new Bundle();
                result.putBoolean("fromCheckFinish", true);
                backListener.onResult(result);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_barcode_input:
                showBarcodeInputDialog();
                return true;
            case R.id.action_done:
                endSelf();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.stockin.GoodsAddSNPresenter";
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        flags = 32;
        presenter.initWithData(getPendingArguments());
        // The empty layout shows whenever sn_list has no rows.
        sn_list.setEmptyView(sn_empty_ll);
    }

    @Override
    public void resetView(Goods goods, int index, int mode) {
        this.mode = mode;
        // Mode 4 uses the examine panel with ordered, arrived and checked counts; mode 53 and
        // every other mode use the other panel.
        if (mode == 4) {
            stock_in_examine_ll.setVisibility(View.VISIBLE);
            other_stock_in_ll.setVisibility(View.GONE);
            goods_info.setText(goods.getGoodsInfo(index));
            goods_num.setText(goods.num);
            arrive_num.setText(goods.arrive_num);
            check_num.setText(goods.check_num);
        } else if (mode == 53) {
            stock_in_examine_ll.setVisibility(View.GONE);
            other_stock_in_ll.setVisibility(View.VISIBLE);
            goods_stock_in_info.setText(goods.getGoodsInfo(index));
            goods_position.setText(goods.position_no);
            arrive_num.setText(goods.num);
            goods_stock_in_num.setText(goods.check_num);
        } else {
            stock_in_examine_ll.setVisibility(View.GONE);
            other_stock_in_ll.setVisibility(View.VISIBLE);
            goods_stock_in_info.setText(goods.getGoodsInfo(index));
            // Mode 77 shows the destination position, and all other modes show position_no. The
            // quantity is check_num for modes 74 and 77, stockin_num for 78 and num otherwise.
            if (mode == 77) {
                goods_position.setText(goods.to_position_no);
            } else {
                goods_position.setText(goods.position_no);
            }
            if (mode == 74 || mode == 77) {
                goods_stock_in_num.setText(goods.check_num);
            } else if (mode == 78) {
                goods_stock_in_num.setText(goods.stockin_num);
            } else {
                goods_stock_in_num.setText(goods.num);
            }

            // Mode 77 signals the opener with an empty Bundle on every reset.
            if (mode == 77) {
                if (backListener != null) {
                    backListener.onResult(new Bundle());
                }
            }
            // Mode 52 stores spec_id under "specId" through storeResult with code -1.
            if (mode == 52) {
                Bundle result = new Bundle();
                result.putString("specId", goods.spec_id);
                storeResult(-1, result);
            }
        }
        // A new ArrayAdapter over goods.sn_list replaces any earlier one on each reset.
        sn_list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_warehouse_select, goods.sn_list));
        sn_list.setOnItemLongClickListener((parent, view, position, id) -> onSnItemLongClick(parent, view, position, id));
    }

    @Override
    public void setResult(Bundle result) {
        if (backListener != null) {
            backListener.onResult(result);
        }
    }
}
