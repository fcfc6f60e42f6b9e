/*
 * Non-cancelable dialog where the user enters a picked quantity, shown beside a need-to-pick value
 * and goods details. Callers chain setGoodsInfo, setNeedPickNum, setPickedNum and
 * setConfirmListener, then call showDialog. onCreate binds the views, sizes the window and copies
 * those values in, so setters called after the first showing do not change the views. Clicks on
 * cancel and confirm reach onClick through the ButterKnife binding, not through any listener this
 * class registers itself.
 */
package com.telvodor.pda2.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvodor.pda2.R;
import com.telvodor.pda2.ui.widget.AutoLogText;
import com.telvodor.pda2.ui.widget.ExpandableTextView;

import app.util.LeadingZeroWatcher;

public class StockOutPickProgressDialog extends AppCompatDialog implements View.OnClickListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_need_pick_tag)
    TextView tvNeedPickTag;

    @BindView(R.id.tv_need_pick)
    TextView tvNeedPick;

    @BindView(R.id.tv_picked_num_tag)
    TextView tvPickedNumTag;

    @BindView(R.id.et_picked_num)
    AppCompatEditText etPickedNum;

    @BindView(R.id.tv_cancel)
    AutoLogText tvCancel;

    @BindView(R.id.tv_confirm)
    AutoLogText tvConfirm;

    @BindView(R.id.tv_goods_info)
    ExpandableTextView tvGoodsInfo;

    /**
     * Defaults used when the setters are never called: zero to pick and an empty picked field.
     */
    private String needPickNum = "0";
    private String pickedNum = "";
    private String goodsInfo = "";

    public interface OnPickConfirmListener{
        void onConfirm(String pickedNum);
    }

    private OnPickConfirmListener confirmListener;

    public StockOutPickProgressDialog(Context context){
        super(context);
    }

    public StockOutPickProgressDialog setGoodsInfo(String goodsInfo){
        this.goodsInfo = goodsInfo;
        return this;
    }

    public StockOutPickProgressDialog setNeedPickNum(String num){
        this.needPickNum = num;
        return this;
    }

    public StockOutPickProgressDialog setConfirmListener(OnPickConfirmListener listener){
        this.confirmListener = listener;
        return this;
    }

    public StockOutPickProgressDialog setPickedNum(String num){
        this.pickedNum = num;
        return this;
    }

    public StockOutPickProgressDialog showDialog(){
        this.show();
        return this;
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Confirm closes the dialog, then passes the trimmed input to the listener if one is
            // set. Blank input becomes "0", so " 12 " gives "12" and "" gives "0". Without a
            // listener the input is never read.
            case R.id.tv_confirm:
                dismiss();
                if(confirmListener != null){
                    String s = this.etPickedNum.getText().toString().trim();
                    if(s.isEmpty()){
                        s = "0";
                    }
                    confirmListener.onConfirm(s);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stock_out_pick_progress);
        // Binding must come after setContentView, because the binding looks views up in the
        // window's decor view and every one of them is required.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // Width is 70% of the display width, truncated: a display 1080 pixels wide gives 756.
        params.width = (int) (point.x * 0.7);
        getWindow().setAttributes(params);

        tvGoodsInfo.setText(goodsInfo);
        tvNeedPick.setText(needPickNum);
        etPickedNum.setText(pickedNum);
        // Puts the cursor after the prefilled value, so typing appends to it.
        etPickedNum.setSelection(etPickedNum.getText().length());
        LeadingZeroWatcher leadingZeroWatcher = new LeadingZeroWatcher();
        leadingZeroWatcher.setEditText(etPickedNum);
        etPickedNum.addTextChangedListener(leadingZeroWatcher);
        // The watcher is given the field before it is registered, and on dismiss the same
        // watcher's clearEditText is called.
        setOnDismissListener(dialog -> leadingZeroWatcher.clearEditText());
    }

}
