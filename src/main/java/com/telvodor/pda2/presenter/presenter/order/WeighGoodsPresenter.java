/*
 * Drives the goods-weighing screen by reacting to barcode scans, scale readings and user choices.
 * It checks the logistics number, packer, package and weight, then submits through the repository.
 * Single mode sends one weight through pushWeight and WeightSubmitCallback. Batch mode first calls
 * querySalesBatchWeight with a start logistics number (BatchWeighStepOneCallback), then
 * batchWeight with an end number (BatchWeighStepTwoCallback), and mIsBatchWeighStepFirst picks the
 * step. The package-visible fields are shared state that those callbacks read and rewrite. init
 * sets the scale parser, the restored device, the two settings and the package list.
 */
package com.telvodor.pda2.presenter.presenter.order;

import android.os.Bundle;
import android.os.Parcelable;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.scale.CountScaleReader;
import com.telvodor.pda2.scale.DecimalScaleReader;
import com.telvodor.pda2.scale.PlainScaleReader;
import com.telvodor.pda2.scale.ScaleStreamParser;
import com.telvodor.pda2.library.bean.BatchWeighOrder;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.presenter.IGoodsWeightPresenter;
import com.telvodor.pda2.library.view.IGoodsWeightView;
import com.telvodor.pda2.prefs.ErpSettings;

import app.bluetooth.MessageReader;
import app.log.FileLogger;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WeighGoodsPresenter extends BasePresenter2<IGoodsWeightView> implements IGoodsWeightPresenter {

    /**
     * A reading must exceed this before a scan or a stable reading submits automatically.
     */
    private static final float MIN_WEIGHT = 0.01F;
    /**
     * Filled by PackageInfoLoadCallback, always starting with the fixed "0" and "-1" entries;
     * search results and selections are matched against it by spec_id.
     */
    final ArrayList<PackageInfo> mPackageInfos = new ArrayList<>();
    /**
     * Package chosen for the next submission; null means none, and reset and batch step two
     * success clear it.
     */
    PackageInfo mCurrentPackageInfo;
    /**
     * From setting stockout_weight_register_packager; when true, every submission needs a
     * non-empty packer name.
     */
    boolean registerPackager = false;
    /**
     * From setting stockout_weight_after_pack; when true, submission needs a package whose spec_id
     * is not "0".
     */
    boolean choosePackagerNo = false;
    /**
     * Device names in the same order as the getScale cases; filled only by onClickSelectDevice.
     */
    private List<String> listDevice;
    /**
     * Number of consecutive identical readings seen by onWeightChanged.
     */
    private int sameTimes = 0;
    /**
     * Last scale reading as text; "" when there is none.
     */
    String mWeight = "";
    /**
     * Current logistics number; while empty, package search and automatic submission are refused.
     */
    String mLogistics = "";
    /**
     * Packer read from the view at submit time; WeightSubmitCallback shows it after success.
     */
    String packager = "";
    private MessageReader scales;
    private Boolean mIsBatchWeigh = false;

    /**
     * true while the next batch action is step one; the step callbacks flip it.
     */
    Boolean mIsBatchWeighStepFirst = true;
    /**
     * Batch id from step one, sent as text in step two; 0 when no batch is open.
     */
    int mBatchId = 0;
    int mOrderSize = 0;
    int mErrorOrderSize = 0;
    /**
     * Returned by step one and sent back unchanged in step two.
     */
    List<String> mStockoutList = new ArrayList<>();
    List<BatchWeighOrder> mStockoutErrorList = new ArrayList<>();

    public WeighGoodsPresenter(IGoodsWeightView iView) {
        super(iView);
    }

    /**
     * PackageInfoLoadCallback hides the loading view and rebuilds mPackageInfos.
     */
    private void getPackageInfo() {
        mView.showLoadingView(true);
        mRepository.queryGoodsPackages(new PackageInfoLoadCallback(this));
    }

    /**
     * 按选择的序号创建对应的电子秤解析器
     */
    private MessageReader getScale(int pos) {
        // Positions 0 to 2 match the first three names in listDevice; 3 and any other value give
        // ScaleStreamParser, the same parser init starts with.
        MessageReader reader;
        switch (pos) {
            case 0:
                reader = new PlainScaleReader();
                break;
            case 1:
                reader = new DecimalScaleReader();
                break;
            case 2:
                reader = new CountScaleReader();
                break;
            case 3:
                reader = new ScaleStreamParser();
                break;
            default:
                reader = new ScaleStreamParser();
                break;
        }
        return reader;
    }

    /**
     * 查询商品
     */
    private void searchPackageInfo(String searchKey) {
        mView.showLoadingView(true);
        mRepository.queryGoodsDefault(searchKey, mWarehouse.warehouse_no, "", new SearchGoodsCallback(this, searchKey));
    }

    @Override
    public void afterSearchedOneItem(Object obj) {
        // Objects of other types are ignored; a match selects the list's own entry through
        // onSelectPackage, which in single mode may submit at once.
        if (obj instanceof PackageInfo) {
            for (PackageInfo packageInfo : mPackageInfos) {
                if (packageInfo.spec_id.equals(((PackageInfo) obj).spec_id)) {
                    onSelectPackage(packageInfo);
                    return;
                }
            }
            mView.toast(getString(R.string.goods_weighing_f_packing_not_query));
        }
    }

    @Override
    public void finishBatchWeightStepOne(String logicsNo) {
        // 检查物流号
        if (StringUtils.isEmpty(logicsNo)) {
            mView.toast3(getString(R.string.goods_weighing_f_please_san_logistics_no), 1);
            return;
        }
        // The callback stores the batch data and flips mIsBatchWeighStepFirst.
        mView.showLoadingView(true);
        mRepository.querySalesBatchWeight(mWarehouse.warehouse_id, logicsNo, new BatchWeighStepOneCallback(this));
    }

    /**
     * 批量称重第二步操作
     */
    @Override
    public void finishBatchWeightStepTwo(String logicsNo, String weight, final boolean isSubmit) {
        // Checks run in this order: end logistics number, weight, packer, package; the first
        // failure shows its message and stops.
        if (StringUtils.isEmpty(logicsNo)) {
            mView.toast3(getString(R.string.goods_weighing_f_please_scan_end_logistics_no), 1);
            return;
        }
        try {
            float weightFloat = Float.parseFloat(weight);
            // "0.005" is rejected; "0.01" passes because 0.01f - 0f is not less than 0.01f.
            if ((weightFloat - 0f) < 0.01f || StringUtils.isEmpty(weight)) {
                mView.toast(getString(R.string.goods_weighing_f_invalid_weight));
                return;
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_weighing_f_invalid_weight));
            return;
        }
        packager = mView.getPackager();
        if (registerPackager && StringUtils.isEmpty(packager)) {
            mView.toast3(getString(R.string.goods_weighing_f_please_input_packer), 1);
            return;
        }

        if (choosePackagerNo) {
            if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                mView.toast3(getString(R.string.goods_weighing_f_please_select_packing), 1);
                return;
            }
        }

        try {
            mView.showLoadingView(true);
            // Batch id 0 is sent as "0"; with no package the spec is "0" (single mode uses "-1");
            // isSubmit true sends "0" and false sends "1".
            mRepository.batchWeight(mWarehouse.warehouse_id, mBatchId + "", logicsNo, weight, packager
                    , mCurrentPackageInfo == null ? "0" : mCurrentPackageInfo.spec_id
                    , mStockoutList, isSubmit ? "0" : "1"
                    , new BatchWeighStepTwoCallback(this, weight, isSubmit, logicsNo));
        } catch (Exception e) {
            mView.toast3(getString(R.string.goods_weighing_f_invalid_weight), 1);
        }
    }

    /**
     * 提交称重
     */
    @Override
    public void finishWeight(String logicsNo, String weight, final boolean isSubmit) {
        // Checks run in this order: packer, logistics number, package, weight.
        packager = mView.getPackager();
        if (registerPackager && StringUtils.isEmpty(packager)) {
            mView.toast3(getString(R.string.goods_weighing_f_please_input_packer), 1);
            return;
        }

        if (StringUtils.isEmpty(logicsNo)) {
            mView.toast3(getString(R.string.goods_weighing_f_please_san_logistics_no), 1);
            return;
        }


        if (choosePackagerNo) {
            if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                mView.toast3(getString(R.string.goods_weighing_f_please_select_packing), 1);
                return;
            }
        }

        try {
            float weightFloat = Float.parseFloat(weight);
            if ((weightFloat - 0f) < 0.01f || StringUtils.isEmpty(weight)) {
                mView.toast(getString(R.string.goods_weighing_f_invalid_weight));
                return;
            }
        } catch (NumberFormatException e) {
            mView.toast(getString(R.string.goods_weighing_f_invalid_weight));
            return;
        }
        try {
            mView.showLoadingView(true);
            // With no package chosen, "-1" is sent, matching the "no modification" entry.
            mRepository.pushWeight(logicsNo, weight, packager
                    , mCurrentPackageInfo == null ? "-1" : mCurrentPackageInfo.spec_id
                    , isSubmit ? "0" : "1"
                    , new WeightSubmitCallback(this, weight, isSubmit, logicsNo));
        } catch (Exception e) {
            mView.toast3(getString(R.string.goods_weighing_f_invalid_weight), 1);
        }
    }

    @Override
    public void goErrorFragment() {
        // Opens the error fragment from the step-one counts; finshWeight false tells it that no
        // weighing has just finished.
        Bundle data = new Bundle();
        data.putInt("total_num", mOrderSize);
        data.putInt("error_num", mErrorOrderSize);
        data.putParcelableArrayList("stockout_error_list", (ArrayList<? extends Parcelable>) mStockoutErrorList);
        data.putBoolean("finshWeight", false);
        mView.goFragmentSafe(1, data);
    }


    /**
     * 初始化
     */
    @Override
    public void init() {
        // Default parser until a device type is chosen; "c3" holds the address saved by
        // saveCurrentDeviceInfo.
        scales = new ScaleStreamParser();
        String device = mRepository.getObjectOr("c3", "");
        mView.restoreBluetoothDevice(scales, device);

        registerPackager = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockout_weight_register_packager");
        choosePackagerNo = (Boolean) ErpSettings.getSettingValue(mView.getSelf(), "stockout_weight_after_pack");
        // View element 1 is shown only when a packer must be registered.
        mView.showView(1, registerPackager);

        getPackageInfo();
    }

    /**
     * 切换批量、称重
     */
    @Override
    public void onBatchWeighCheckedChanged(Boolean isBatchWeigh) {
        // Switching mode drops any batch in progress but keeps the logistics number, weight and
        // package.
        mIsBatchWeigh = isBatchWeigh;
        mIsBatchWeighStepFirst = true;
        mBatchId = 0;
        mOrderSize = 0;
        mErrorOrderSize = 0;
        mStockoutList.clear();
        mStockoutErrorList.clear();
    }

    @Override
    public void onClick(final int viewRes, final String text) {
        switch (viewRes) {
            // Opens the package activity with the full list, but only once a logistics number is
            // set.
            case 102:
                if (StringUtils.isEmpty(mLogistics)) {
                    mView.toast(getString(R.string.goods_weighing_f_scan_order_or_logistics_no));
                    return;
                }
                Bundle data = new Bundle();
                data.putParcelableArrayList("data", mPackageInfos);
                mView.goActivity(data);
                break;
        }
    }

    /**
     * 选择设备
     */
    @Override
    public void onClickSelectDevice() {
        // The order must stay in step with the getScale cases, since storageTheDeviceInfo uses one
        // position for both.
        listDevice = new ArrayList<String>() {{
            add(getString(R.string.goods_weighing_f_type_khw));
            add(getString(R.string.goods_weighing_f_type_htw));
            add(getString(R.string.goods_weighing_f_type_hhw));
            add(getString(R.string.goods_weighing_f_type_default));
        }};
        mView.showDeviceSelectDialog(listDevice);
    }

    /**
     * 扫描条码
     */
    @Override
    public void onScanBarcode(String barcode) {
        if (StringUtils.isEmpty(barcode)) {
            return;
        }

        // The focused field gives the scan its meaning: 101 searches packages, 103 sets the
        // logistics number, 104 fills the packer, 106 is the end code of a batch.
        if (mView.hasFocus(101)) {
            if (StringUtils.isEmpty(mLogistics)) {
                mView.toast(getString(R.string.goods_weighing_f_scan_order_or_logistics_no));
                return;
            }
            searchPackageInfo(barcode);
        } else if (mView.hasFocus(103)) {
            mLogistics = barcode;
            mView.setText(105, mLogistics);
            // In batch mode a logistics scan starts step one at once; in single mode it submits
            // only if a usable weight is already held.
            if (mIsBatchWeigh) {
                finishBatchWeightStepOne(mLogistics);
            } else {
                // E.g. mWeight "1.25" submits, while "0.01" does not, since it is not greater than
                // MIN_WEIGHT.
                if (!(mWeight == null || mWeight.length() <= 0)) {
                    try {
                        float weightFloat = Float.parseFloat(mWeight);
                        if (choosePackagerNo) {
                            if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                                return;
                            }
                        }
                        if (weightFloat > MIN_WEIGHT)
                            finishWeight(mLogistics, mWeight, true);
                    } catch (NumberFormatException e) {
                        mView.toast(getString(R.string.goods_weighing_f_invalid_weight));
                    }
                }
            }
        } else if (mView.hasFocus(104)) {
            mView.setText(104, barcode);
        } else if (mView.hasFocus(106)) {
            // 结束装箱码
            mView.setText(106, barcode);
            if (choosePackagerNo) {
                if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                    return;
                }
            }
            // Step two takes the weight shown by the view, not mWeight.
            finishBatchWeightStepTwo(barcode, mView.getWeight(), true);
        }
    }

    /**
     * 选择包装
     */
    @Override
    public void onSelectPackage(PackageInfo packageInfo) {
        // The package is stored and shown even when the rule below then stops automatic
        // submission; in batch mode selection does nothing more.
        mCurrentPackageInfo = packageInfo;
        mView.setText(101, packageInfo.name);
        if (!mIsBatchWeigh) {
            if (choosePackagerNo) {
                if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                    FileLogger.log(getClass().getSimpleName(), "称重前要选择包装---包装物信息有误");
                    return;
                }
            }

            try {
                // Submits only with a logistics number and a parsed weight above 0.01; otherwise
                // it only logs.
                if (StringUtils.isEmpty(mLogistics) || (mWeight == null || mWeight.length() <= 0) || Float.parseFloat(mWeight) <= 0.01f) {
                    FileLogger.log(getClass().getSimpleName(), "物流信息或称重重量有误");
                } else {
                    finishWeight(mLogistics, mWeight, true);
                }
            } catch (NumberFormatException e) {
                FileLogger.log(getClass().getSimpleName(), "物流信息或称重重量有误");
            }
        }
    }

    /**
     * 重量变化
     */
    @Override
    public void onWeightChanged(String weight) {
        // Submits only a stable reading: after a change to "1.20", sameTimes counts each repeat,
        // and the 55th identical reading triggers the check; a successful submit resets the
        // presenter and clears mWeight, so the next reading counts as a change.
        if (mWeight.equals(weight)) {
            sameTimes++;
            if (sameTimes >= 55) {
                try {
                    if ((Float.parseFloat(weight) - 0f) > MIN_WEIGHT && !StringUtils.isEmpty(mLogistics)) {
                        // Nothing is submitted while a dialog is showing; the count keeps growing,
                        // so the next identical reading tries again.
                        if (mView.isShowDialog()) return;
                        if (mIsBatchWeigh) {
                            // Batch mode only keeps the weight; step two starts from a scan into
                            // field 106 or from weight().
                            mWeight = weight;
                        } else {
                            mWeight = weight;
                            if (choosePackagerNo) {
                                if (mCurrentPackageInfo == null || "0".equals(mCurrentPackageInfo.spec_id)) {
                                    return;
                                }
                            }
                            finishWeight(mLogistics, weight, true);
                        }
                    }
                } catch (NumberFormatException e) {
                    // An unparsable reading restarts the stability count.
                    sameTimes = 0;
                }
            }
        } else {
            sameTimes = 0;
            mWeight = weight;
        }
    }

    @Override
    public void reset() {
        // Clears only the per-parcel state; the packer, mode and batch fields are kept.
        mCurrentPackageInfo = null;
        mLogistics = "";
        mWeight = "";
        mView.reset();
    }

    @Override
    public void saveCurrentDeviceInfo(String address) {
        // Persisted under "c3", which init and storageTheDeviceInfo read back.
        mRepository.putString("c3", address);
    }

    @Override
    public void searchNoGoods(String searchKey) {
        mView.toast(getString(R.string.goods_weighing_f_packing_not_query));
    }

    @Override
    public void setCurrentLogistics(String logisticsNo) {
        mLogistics = logisticsNo;
    }

    /**
     * 设置文本
     */
    @Override
    public void storageTheDeviceInfo(int position) {
        // listDevice is filled only by onClickSelectDevice, so that must have run first; the
        // chosen parser is then bound to the saved device.
        mView.setText(0, getString(R.string.goods_weighing_f_electronic_scale) + listDevice.get(position));
        scales = getScale(position);
        String device = mRepository.getObjectOr("c3", "");
        mView.restoreBluetoothDevice(scales, device);
    }

    @Override
    public void weight(String logicsNo, String weight, String endNo) {
        // Single mode always submits; batch mode runs step one or step two depending on
        // mIsBatchWeighStepFirst, and step two uses endNo as its logistics number.
        if (!mIsBatchWeigh) {
            finishWeight(logicsNo, weight, true);
        } else {
            if (mIsBatchWeighStepFirst) {
                finishBatchWeightStepOne(logicsNo);
            } else {
                finishBatchWeightStepTwo(endNo, weight, true);
            }
        }
    }
}
