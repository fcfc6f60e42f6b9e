/*
 * Start screen for box coding. The user chooses between new and existing box, picks one of two
 * modes and the print options, and in the second mode also a warehouse. The start button packs
 * these choices into a Bundle and navigates. getPage turns the navigation code into the next
 * screen: 1 gives BoxCodeSubmitFragment, and 2 gives one of two stock-in screens chosen by the
 * sys_version_total setting.
 */
package com.telvodor.pda2.transaction.warehouse;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.BindView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BaseFragment2;
import com.telvodor.pda2.arch.mvp.old.MVPFragmentView;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.presenter.IBoxGoodsCodePresenter;
import com.telvodor.pda2.library.view.IBoxGoodsCodeView;
import com.telvodor.pda2.prefs.ErpSettings;
import com.telvodor.pda2.transaction.warehouse.goodsPack.StockInGoodsPackFragment;
import com.telvodor.pda2.ui.fragment.GoodsBoxInStockFragment;

import java.util.ArrayList;

public class BoxGoodsCodeFragment extends BaseFragment2<IBoxGoodsCodePresenter> implements IBoxGoodsCodeView {

    @BindView(R.id.radio_newBox)
    RadioButton radio_newBox;
    @BindView(R.id.radio_haveBox)
    RadioButton radio_haveBox;
    @BindView(R.id.ck_print)
    CheckBox mCbPrint;
    @BindView(R.id.bt_start)
    Button startButton;
    @BindView(R.id.sp_mode)
    Spinner mSpMode;
    @BindView(R.id.sp_warehouse)
    Spinner mSpWarehouse;
    @BindView(R.id.ll_warehouse)
    LinearLayout mLlWarehouse;
    @BindView(R.id.cb_print_stock_bill)
    CheckBox mCbPrintStockBill;


    @Override
    public void initWithValue(Object... objs) {
        String[] mode = new String[]{"库外装箱", "库内装箱"};
        ArrayList<Warehouse> warehouses = (ArrayList<Warehouse>) objs[0];
        mSpMode.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, mode));
        mSpWarehouse.setAdapter(new ArrayAdapter<>(getSelf(), android.R.layout.simple_spinner_dropdown_item, warehouses));

        mSpWarehouse.setSelection((int) objs[1]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_goods_code;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        setTitle(getString(R.string.box_goods_code_f_title));
        startButton.setOnClickListener(view_ -> onStartClicked(view_));
        // Mode position 0 hides the warehouse row and the stock-bill print box; position 1 shows
        // them.
        mSpMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLlWarehouse.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                mCbPrintStockBill.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The mode listener is attached before presenter.init() runs.
        presenter.init();
    }

    private void onStartClicked(View view) {
        // Only radio_haveBox is read: checked gives type 2, and anything else gives type 1.
        int type = radio_haveBox.isChecked() ? 2 : 1;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isChecked", mCbPrint.isChecked());
        bundle.putBoolean("printStockBill", mCbPrintStockBill.isChecked());
        // The selected warehouse and printStockBill go into the bundle even when mode 0 has hidden
        // them.
        bundle.putParcelable("warehouse", (Warehouse) mSpWarehouse.getSelectedItem());
        // Mode position 0 navigates with code 1 and position 1 with code 2, which getPage below
        // resolves.
        goFragmentSafe(mSpMode.getSelectedItemPosition() == 0 ? 1 : 2, bundle);
    }

    @Override
    public String getPresenterKey() {
        return "com.telvodor.pda2.presenter.presenter.warehouse.BoxGoodsCodePresenter";
    }

    @Override
    public int getIdentity() {
        return 111;
    }

    @Override
    public MVPFragmentView getPage(int identity) {
        switch (identity) {
            case 1:
                return new BoxCodeSubmitFragment();
            case 2:
                // Only the exact value "d" picks StockInGoodsPackFragment. Any other value,
                // including null, gives GoodsBoxInStockFragment.
                if ("d".equals(ErpSettings.getSettingValue(getSelf(), "sys_version_total"))) {
                    return new StockInGoodsPackFragment();
                } else {
                    return new GoodsBoxInStockFragment();
                }
            default:
                return null;
        }
    }
}
