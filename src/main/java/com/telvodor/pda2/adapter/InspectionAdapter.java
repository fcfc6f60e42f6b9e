/*
 * Binds goods lines that carry expected, checked, stock-in and return counts. Per mode it chooses
 * which count block is visible, what the two labels read and which counts decide the row's
 * background colour. Rows are recycled through an InspectionHolder tag, and createHolder can be
 * overridden to supply that holder. Whether a product image is loaded is fixed at construction
 * from a repository flag.
 */
package com.telvodor.pda2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvodor.pda2.R;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;

import app.image.ImageLoader;
import app.util.ContextHolder;
import app.util.DecimalMath;

import java.util.List;

public class InspectionAdapter extends ListBaseAdapter<Goods> {
    private int mode = 1;      // 1：显示验货数量  其他：显示入库/退货数量
    private Context context;

    private boolean showImage;

    public InspectionAdapter(Context context, List<Goods> items) {
        super(items);
        this.context = context;
        // The flag is read once here, from GoodsDataRepository key "c5" with a default of false.
        // Later changes to that setting are not seen by this adapter.
        showImage = GoodsDataRepository.getInstance().getBoolean("c5", false);
    }

    public InspectionHolder createHolder(View convertView) {
        return new InspectionHolder(convertView);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final InspectionHolder inspectionHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inspection, parent, false);
            inspectionHolder = createHolder(convertView);
            convertView.setTag(inspectionHolder);
        } else {
            inspectionHolder = (InspectionHolder) convertView.getTag();
        }

        Goods goods = items.get(position);
        inspectionHolder.position.setText(goods.position_no);
        inspectionHolder.specNo.setText(goods.getGoodsInfo(infoType));

        // Visibility is set on every bind so recycled rows follow showImage, and loading is
        // skipped entirely when images are off.
        inspectionHolder.image.setVisibility(showImage ? View.VISIBLE : View.GONE);
        if (showImage) {
            ImageLoader.getInstance().loadImage(context, goods.getImage(), inspectionHolder.image);
        }

        // Mode 1 compares check_num against expect_num: a result above 0 picks "#FF6666", exactly
        // 0 picks "#99CC66" and below 0 picks "#99CCFF".
        if (mode == 1) {
            inspectionHolder.inspectionLayout.setVisibility(View.VISIBLE);
            inspectionHolder.stockinLayout.setVisibility(View.GONE);

            inspectionHolder.purchaseNum.setText(goods.expect_num);
            inspectionHolder.arriveNum.setText(goods.check_num);
            if (DecimalMath.compare(goods.check_num, goods.expect_num) > 0) {
                convertView.setBackgroundColor(Color.parseColor("#FF6666"));
            } else if (DecimalMath.compare(goods.check_num, goods.expect_num) == 0) {
                convertView.setBackgroundColor(Color.parseColor("#99CC66"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#99CCFF"));
            }
        } else {
            inspectionHolder.inspectionLayout.setVisibility(View.GONE);
            inspectionHolder.stockinLayout.setVisibility(View.VISIBLE);
            // The expected count is shown rounded, so "12.6" becomes "13".
            inspectionHolder.inspectionNum.setText(formatRounded(goods.expect_num));
            // Mode 2 puts the return count first and the stock-in count second, and compares
            // expect_num with stockin_num. Here expect_num is the first operand, so "#99CCFF" goes
            // with a positive result and "#FF6666" with the else branch, the reverse of mode 1's
            // branch order.
            if (mode == 2) {
                inspectionHolder.firstLabel.setText(context.getString(R.string.purchase_inspection_f_return_num));
                inspectionHolder.secondLabel.setText(context.getString(R.string.purchase_inspection_f_stock_in_num));
                inspectionHolder.firstNum.setText(formatRounded(goods.return_num));
                inspectionHolder.secondNum.setText(goods.stockin_num);
                if (DecimalMath.compare(goods.expect_num, goods.stockin_num) == 0) {
                    convertView.setBackgroundColor(Color.parseColor("#99CC66"));
                } else if (DecimalMath.compare(goods.expect_num, goods.stockin_num) > 0) {
                    convertView.setBackgroundColor(Color.parseColor("#99CCFF"));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#FF6666"));
                }
                // The label text uses the double-SN string when doubleSNEnabled is true, and the
                // mark shows when either SN form is enabled. The mark is only updated in this
                // branch.
                inspectionHolder.snMark.setText(ContextHolder.getString(goods.doubleSNEnabled() ? R.string.goods_f_sn_double : R.string.goods_f_sn_mark));
                inspectionHolder.snMark.setVisibility(goods.SnOrDoubleEnabled() ? View.VISIBLE : View.GONE);
            } else {
                inspectionHolder.firstLabel.setText(context.getString(R.string.purchase_inspection_f_stock_in_num));
                inspectionHolder.secondLabel.setText(context.getString(R.string.purchase_inspection_f_return_num));
                inspectionHolder.firstNum.setText(formatRounded(goods.stockin_num));
                inspectionHolder.secondNum.setText(goods.return_num);
                if (DecimalMath.compare(goods.expect_num, goods.return_num) == 0) {
                    convertView.setBackgroundColor(Color.parseColor("#99CC66"));
                } else if (DecimalMath.compare(goods.expect_num, goods.return_num) > 0) {
                    convertView.setBackgroundColor(Color.parseColor("#99CCFF"));
                } else {
                    convertView.setBackgroundColor(Color.parseColor("#FF6666"));
                }
            }
        }
        return convertView;
    }

    /**
     * Parses the string as a float and rounds half up to a whole number, so "2.5" gives "3" and
     * "-2.5" gives "-2". A null or non-numeric string throws from Float.parseFloat.
     */
    private String formatRounded(String s) {
        return String.valueOf(Math.round(Float.parseFloat(s)));
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old layout until the list
     * is redrawn.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public class InspectionHolder {
        TextView specNo;
        TextView position;
        LinearLayout inspectionLayout;
        LinearLayout stockinLayout;
        TextView purchaseNum;
        TextView arriveNum;
        TextView inspectionNum;
        TextView firstLabel;
        TextView secondLabel;
        TextView firstNum;
        TextView secondNum;
        ImageView image;
        TextView snMark;

        public InspectionHolder(View convertView) {
            specNo = (TextView) convertView.findViewById(R.id.spec_no_text);
            position = (TextView) convertView.findViewById(R.id.position_name_text);
            TextView numFlag = (TextView) convertView.findViewById(R.id.label1);
            inspectionLayout = (LinearLayout) convertView.findViewById(R.id.inspection);
            stockinLayout = (LinearLayout) convertView.findViewById(R.id.inspection_stockin);

            purchaseNum = (TextView) convertView.findViewById(R.id.purchase_num);
            arriveNum = (TextView) convertView.findViewById(R.id.arrive_num);
            inspectionNum = (TextView) convertView.findViewById(R.id.inspection_num);
            firstLabel = (TextView) convertView.findViewById(R.id.name1);
            secondLabel = (TextView) convertView.findViewById(R.id.name2);
            firstNum = (TextView) convertView.findViewById(R.id.num1);
            secondNum = (TextView) convertView.findViewById(R.id.num2);
            image = (ImageView) convertView.findViewById(R.id.iv_image);
            snMark = convertView.findViewById(R.id.tv_sn_mark);
        }
    }

}
