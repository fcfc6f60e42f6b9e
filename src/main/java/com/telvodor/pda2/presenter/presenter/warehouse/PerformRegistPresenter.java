/*
 * Drives a warehouse performance registration screen. It loads the selectable performance types
 * and package specifications, then sends pick or pack registrations, custom-type registrations and
 * batch range queries to the repository. Each request turns on the view's loading indicator, and
 * an inner callback turns it off and reports the outcome to the view. Positions coming from the
 * view index into mPerformanceList, which init's type query fills starting with two built-in pick
 * and pack entries. The package list is built once with a no-package entry at index 0, and package
 * search and selection both match entries by spec_id.
 */
package com.telvodor.pda2.presenter.presenter.warehouse;

import android.os.Bundle;

import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.BasePresenter2;
import com.telvodor.pda2.library.Constants;
import com.telvodor.pda2.library.bean.BatchPerformRegist;
import com.telvodor.pda2.library.bean.DataResponse;
import com.telvodor.pda2.library.bean.GoodsResponse;
import com.telvodor.pda2.library.bean.PackageInfo;
import com.telvodor.pda2.library.bean.PackageInfoResponse;
import com.telvodor.pda2.library.bean.PerformRegisterInfo;
import com.telvodor.pda2.library.bean.PerformRegistResponse;
import com.telvodor.pda2.library.bean.Performance;
import com.telvodor.pda2.library.bean.PerformanceResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.presenter.IPerformRegistPresenter;
import com.telvodor.pda2.library.view.IPerformRegistView;
import com.telvodor.pda2.presenter.dc.DCDBHelper;
import com.telvodor.pda2.prefs.ErpSettings;

import app.log.FileLogger;
import app.util.collect.ListUtils;

import java.util.ArrayList;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import org.json.JSONObject;

public class PerformRegistPresenter extends BasePresenter2<IPerformRegistView> implements IPerformRegistPresenter {

    /**
     * Type picked by the last performanceRegister call or by the employee check in
     * PerformanceTypeCallback.
     */
    Performance mPerformance;

    /**
     * Null until getPackageList runs; from then on index 0 is the added no-package entry with
     * spec_id "0", followed by any specs the server returned.
     */
    ArrayList<PackageInfo> mPackageList;
    /**
     * Built-in pick entry at index 0 and pack entry at index 1, followed by the server's custom
     * types.
     */
    List<Performance> mPerformanceList = new ArrayList<>();
    /**
     * Types the last queried employee may register; it is cleared and refilled on each employee
     * check.
     */
    List<Performance> mEmployeePerformanceList = new ArrayList<>();

    boolean isSelectPackage = true;
    boolean isScanPackageNo = true;
    /**
     * Rows returned by the last pick or pack registration; an empty list means the registration
     * went through.
     */
    List<PerformRegisterInfo> orderList = new ArrayList<>();
    /**
     * Last row visited while building the error text.
     */
    PerformRegisterInfo errorInfo;

    public PerformRegistPresenter(IPerformRegistView view) {
        super(view);
    }

    /**
     * Uses the rights object to toggle the cover-packager option and batch registration, restores
     * the last saved employee number into field 1, and loads the two package settings. The final
     * call passes flag 1, so PerformanceTypeCallback builds mPerformanceList instead of checking
     * an employee; position -1 is not read on that path.
     */
    @Override
    public void init() {
        JSONObject rights = getRights(true);
        if (rights != null) {
            // 是否显示覆盖打包人选项
            boolean isShowOverPackerButton = rights.has("pda_sales_trade_weight_cover_packager");
            mView.setShowOverPacker(isShowOverPackerButton);
            // 是否可以批量登记业绩
            boolean canBatchPerform = rights.has("pda_performance_register_batch");
            mView.canBatchPerformanceRegister(canBatchPerform);
        }
        // 取出上次登录的员工号
        mView.setText(1, mRepository.getString("employee_no", ""));
        isScanPackageNo = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "pack_register_package_barcode");
        isSelectPackage = (boolean) ErpSettings.getSettingValue(mView.getSelf(), "pack_register_select_package");

        // 设置业绩类型可选
        getPerformanceType("", 1, -1);
    }

    /**
     * The search starts at index 2, so the two built-in pick and pack entries never match. It
     * returns the first custom type whose performance_no equals type, or -1 when none does. For
     * example, with custom types at indexes 2 and 3, a match on the second one returns 3.
     */
    @Override
    public int getPerformancePosition(String type) {
        int position = -1;
        for (int i = 2; i < mPerformanceList.size(); i++) {
            if (mPerformanceList.get(i).performance_no.equals(type)) {
                return i;
            }
        }
        return position;
    }

    /**
     * The list exists as soon as the first call starts the query, so later calls skip both the
     * no-package entry and the query, whatever that query's outcome.
     */
    @Override
    public void getPackageList() {
        if (mPackageList == null) {
            mPackageList = new ArrayList<>();
            // 手动加个无包装类型
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.name = getString(R.string.p_nothing);
            packageInfo.spec_id = "0";
            mPackageList.add(packageInfo);
            mView.showLoadingView(true);
            mRepository.queryGoodsPackages(new PackageListCallback());
        }
    }


    /**
     * 包装登记或拣货登记
     *
     * @param employeeNo        员工号
     * @param barcode           物流单号
     * @param type              业绩类型  0打包员登记， 1拣货员登记
     * @param isCoverPackager   是否选择覆盖打包人
     * @param isRepeatSubmit    是否允许替换已经登记过的记录
     * @param packageItem       包装方式
     * @param picklistNosI      批量登记的拣货单号
     */
    @Override
    public void clickPickOrPackBtn(String employeeNo, String barcode, int type,
                                   boolean isCoverPackager, boolean isRepeatSubmit, int packageItem,
                                   ArrayList<Integer> picklistNosI) {
        // 长度限制
        if (barcode.length() > 40) {
            mView.toast(getString(R.string.perform_register_f_logistic_no_too_long));
            return;
        }
        // spec_id stays "0" for a picker registration or when the package list is empty. For a
        // packer, position 0 also yields "0" from the no-package entry, while a negative position
        // (nothing selected) aborts the registration.
        String spec_id = "0";
        if (type == 0 && ListUtils.isNotEmpty(mPackageList)) {
            // 打包员登记时需要选择包装类型
            if (packageItem >= 0) {
                spec_id = mPackageList.get(packageItem).spec_id;
            } else {
                mView.toast(getString(R.string.perform_register_f_again_select_package));
                FileLogger.logInfo("type=0表示打包员 selectedPackagePosition =" + packageItem + " 提示重新选择打包规格，终止登记");
                return;
            }
        }
        // The callback keeps type, the batch list and the barcode so it can choose its messages; a
        // null picklistNosI is handled there as a single registration.
        mView.showLoadingView(true);
        mRepository.registerSalesPerformance(mWarehouse.warehouse_id, getOuterNO(), employeeNo, barcode, type,
                isCoverPackager, isRepeatSubmit, spec_id, picklistNosI, new PerformRegisterCallback(type, picklistNosI, barcode));
    }

    /**
     * 拣货/打包登记完成的回调
     */
    class PerformRegisterCallback extends PresenterCallback<PerformRegistResponse> {
        /**
         * 0 for packer and 1 for picker; it decides which operation is recorded on success.
         */
        private final int type;
        /**
         * Batch pick list numbers; null means a single barcode registration, which changes both
         * the success and the error message formats.
         */
        private final ArrayList list;
        private final String barcode;

        public PerformRegisterCallback(int type, ArrayList list, String barcode) {
            super();
            this.type = type;
            this.list = list;
            this.barcode = barcode;
        }

        @Override
        public void handleSuccess(PerformRegistResponse response) {
            mView.showLoadingView(false);
            // The outer number is refreshed on success here and on failure in onError.
            refreshOuterNO();

            // 刷新订单list
            orderList = response.data;
            // 如果是空，说明刚才的登记时OK的
            if (ListUtils.isEmpty(orderList)) {
                // 拣货员和打包员登记分别记录操作
                if (type == 1) {
                    DCDBHelper.getInstants(mView.getSelf()).addOp("72");
                } else {
                    DCDBHelper.getInstants(mView.getSelf()).addOp("73");

                }

                // A single registration appends the barcode to the success text; a batch shows the
                // plain success text.
                mView.refreshOrder(list == null ? getString(R.string.perform_register_f_successful_registration_colon) + barcode : getString(R.string.perform_register_f_successful_registration));
                mView.refreshInfo("");
                mView.playSound(2);
            } else {
                // 否则拼接异常的登记信息
                StringBuilder successInfo = new StringBuilder();
                // Batch rows contribute only their message, while single rows also show the pick
                // list sequence; each entry ends with a blank line.
                for (int i = 0; i < orderList.size(); i++) {
                    errorInfo = orderList.get(i);
                    // 如果批量时，拼接全部拣货单返回提示
                    if (list != null) {
                        successInfo.append(errorInfo.message + "\n\n");
                    } else {  // 单个时，拼接拣货单号和异常信息
                        successInfo.append(getString(R.string.perform_register_f_pick_order_no_colon) + errorInfo.picklist_seq +
                                "\n" + getString(R.string.perform_register_f_exception_tip_colon) + errorInfo.message + "\n\n");
                    }
                }
                String finalSuccessInfo = successInfo.toString();

                if (list == null) {
                    // Only single registrations show a finished count, which is read from the
                    // first returned row.
                    mView.refreshOrder(getString(R.string.perform_register_f_finished_order_num_colon) + orderList.get(0).count + "\n");
                }
                mView.refreshInfo(getString(R.string.perform_register_f_error_order_colon) + "\n"
                        + finalSuccessInfo);
                mView.playSound(Constants.SOUND_ERROR);
            }
        }

        @Override
        public void onError(int code, String msg) {
            mView.showLoadingView(false);
            mView.playSound(Constants.SOUND_ERROR);
            mView.toast(msg);
            refreshOuterNO();
        }
    }

    /**
     * 批量登记的查询 result
     */
    class BatchQueryCallback extends PresenterCallback<DataResponse<BatchPerformRegist>> {

        public BatchQueryCallback() {
            super();
        }

        @Override
        public void handleSuccess(DataResponse<BatchPerformRegist> response) {
            mView.showLoadingView(false);
            // A null response or null data leaves the view unchanged apart from hiding the loader.
            if (response != null && response.data != null) {
                BatchPerformRegist batchInfo = response.data;
                mView.setBatchPerformRegist(batchInfo);
            }
        }

        @Override
        public void onError(int code, String msg) {
            // After the base error handling, the start and end order inputs are cleared.
            super.onError(code, msg);
            mView.clearStartEndOrder();
        }
    }

    /**
     * 打包规格搜索的 callback
     */
    class PackageSearchCallback extends PresenterCallback<GoodsResponse> {

        public PackageSearchCallback() {
            super();
        }

        @Override
        public void handleSuccess(GoodsResponse response) {
            mView.showLoadingView(false);

            if (response.data == null) {
                mView.toast(getString(R.string.perform_register_f_no_search_package));
                return;
            }
            // 过滤结果
            for (int i = 0; i < response.data.size(); i++) {
                // Only results whose spec_id is already in mPackageList are kept, and nothing is
                // removed when that list is null or empty. After each removal i steps back, so the
                // element shifted into slot i is checked next. For example, removing index 1 of
                // three items turns the old index 2 into the new index 1.
                boolean isFind = false;
                if (ListUtils.isNotEmpty(mPackageList)) {
                    for (PackageInfo info : mPackageList) {
                        if (info.spec_id.equals(response.data.get(i).spec_id)) {
                            isFind = true;
                            break;
                        }
                    }

                    if (!isFind) {
                        response.data.remove(i);
                        i--;
                    }
                }
            }
            // Exactly one match is selected directly through afterSearchedOneItem; several matches
            // are mapped to PackageInfo and offered in a selection dialog.
            if (response.data.size() == 0) {
                mView.toast(getString(R.string.perform_register_f_no_search_package));
            } else if (response.data.size() == 1) {
                PackageInfo info = new PackageInfo();
                info.name = response.data.get(0).goods_name;
                info.spec_id = response.data.get(0).spec_id;

                afterSearchedOneItem(info);
            } else {
                // 模糊查询如果有返回多个结果就弹出选择窗
                List<PackageInfo> displayList = StreamSupport.stream(response.data).map(goods -> {
                    PackageInfo info = new PackageInfo();
                    info.name = goods.goods_name;
                    info.spec_id = goods.spec_id;
                    return info;
                }).collect(Collectors.toList());
                mView.popSelectDialog(displayList, getString(R.string.goods_weighing_f_choose_packaging));
            }
        }

        @Override
        public void onError(int code, String msg) {
            mView.showLoadingView(false);
            // Code -10 opens a confirm dialog that carries the code; every other error only
            // reports that no package was found.
            if (code == -10) {
                mView.popConfirmDialog(code, getString(R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(getString(R.string.perform_register_f_no_search_package));
            }
        }
    }

    /**
     * 获取打包规格列表的 callback
     */
    class PackageListCallback extends PresenterCallback<PackageInfoResponse> {

        public PackageListCallback() {
            super();
        }

        @Override
        public void handleSuccess(PackageInfoResponse response) {
            mView.showLoadingView(false);
            // 第一项是无包装
            if (response.data != null) mPackageList.addAll(response.data);

            // The list is published even when data is null, and then holds only the no-package
            // entry.
            mView.setPackageList(mPackageList);
        }

        @Override
        public void onError(int code, String msg) {
            // On failure the view still receives the list, which holds at least the no-package
            // entry added in getPackageList.
            super.onError(code, msg);
            // 第一项是无包装
            mView.setPackageList(mPackageList);
        }
    }

    /**
     * 获取业绩类型的 Callback
     */
    class PerformanceTypeCallback extends PresenterCallback<PerformanceResponse> {
        /**
         * 1 builds the type list; any other value checks the employee's permitted types against
         * the entry at position.
         */
        private final int type;
        private final int position;
        public PerformanceTypeCallback(int type, int position) {
            super();
            this.type = type;
            this.position = position;
        }

        @Override
        public void handleSuccess(PerformanceResponse response) {
            mView.showLoadingView(false);
            if (type == 1) {
                // Every flag-1 reply first appends the two built-in entries and then the server's
                // custom types.
                mPerformanceList.add(new Performance("0","1","拣货员","7","4"));
                mPerformanceList.add(new Performance("0","2","打包员","7","4"));
                if (ListUtils.isNotEmpty(response.data)) {
                    mPerformanceList.addAll(response.data);
                }
                mView.initData(mPerformanceList);
            } else {
                mEmployeePerformanceList.clear();
                if (ListUtils.isNotEmpty(response.data)) {
                    mEmployeePerformanceList.addAll(response.data);
                }

                // The selected type is allowed when any of the employee's types has the same
                // performance_id. The order input is enabled or disabled accordingly, and the
                // type's mode is passed along in both cases.
                mPerformance  = mPerformanceList.get(position);
                boolean canCheckIn = false;
                for (int i = 0; i < mEmployeePerformanceList.size(); i++) {
                    if (mPerformance.performance_id.equals(mEmployeePerformanceList.get(i).performance_id)) {
                        canCheckIn = true;
                    }
                }
                if (canCheckIn) {
                    mView.changeEtOrderStatus(true, mPerformance.mode);
                } else {
                    mView.toast(getString(R.string.perform_register_f_reselect_performance_type_tips));
                    mView.changeEtOrderStatus(false, mPerformance.mode);
                }
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            mView.playSound(Constants.SOUND_ERROR);
        }
    }


    /**
     * flag and position are handed to PerformanceTypeCallback; init passes an empty employee
     * number with flag 1.
     */
    @Override
    public void getPerformanceType(String employeeNo, int flag, int position) {
        mView.showLoadingView(true);
        mRepository.queryCustomPerformanceList(employeeNo,new PerformanceTypeCallback(flag, position));
    }

    /**
     * Dispatches on the selected type's mode. Mode 1 registers at once through
     * SingleRegisterCallback, modes 2 and 3 pass barcode, employee number, performance id and
     * order type to fragment 2 or 3, and any other mode does nothing. The type argument is what
     * goes out as employee_no.
     */
    @Override
    public void performanceRegister(String type, String barcode, int position) {
        mPerformance = mPerformanceList.get(position);
        switch (mPerformance.mode) {
            case "1":
                mView.showLoadingView(true);
                mRepository.registerCustomPerformance(type,mWarehouse.warehouse_id,
                        mPerformance.performance_id, mPerformance.order_type, mPerformance.mode,
                        barcode, "0", null, new SingleRegisterCallback());
                break;
            case "2":
                Bundle cardMember = new Bundle();
                cardMember.putString("barcode", barcode);
                cardMember.putString("employee_no", type);
                cardMember.putString("performance_id", mPerformance.performance_id);
                cardMember.putString("order_type", mPerformance.order_type);

                mView.goFragmentSafe(2, cardMember);
                break;
            case "3":
                Bundle cardStored= new Bundle();
                cardStored.putString("barcode", barcode);
                cardStored.putString("employee_no", type);
                cardStored.putString("performance_id", mPerformance.performance_id);
                cardStored.putString("order_type", mPerformance.order_type);

                mView.goFragmentSafe(3, cardStored);
                break;
            default:break;
        }
    }

    /**
     * 单次业绩登记的 callback
     */
    class SingleRegisterCallback extends PresenterCallback<Response> {

        public SingleRegisterCallback() {
            super();
        }

        @Override
        public void handleSuccess(Response response) {
            mView.showLoadingView(false);
            DCDBHelper.getInstants(mView.getSelf()).addOp("645");
            mView.refreshOrder(response.message);
            mView.refreshInfo("");
            mView.playSound(2);
        }

        @Override
        public void onError(int code, String msg) {
            mView.showLoadingView(false);
            // Errors appear in the order area instead of as a toast.
            mView.refreshOrder(msg);
            mView.playSound(Constants.SOUND_ERROR);
        }
    }

    @Override
    public void searchPackageInfo(String barcode) {
        mView.showLoadingView(true);
        // Searches goods by barcode in the current warehouse; PackageSearchCallback then narrows
        // the results to known package specs.
        mRepository.queryGoodsDefault(barcode, mWarehouse.warehouse_no, "", new PackageSearchCallback());
    }

    /**
     * Stores the spec_id of the chosen list entry; nothing is stored while the package list is
     * empty.
     */
    @Override
    public void saveSelectedPackageId(int position) {
        if (ListUtils.isNotEmpty(mPackageList)) {
            mRepository.putString("a52", mPackageList.get(position).spec_id);
        }
    }

    @Override
    public void setSelectedPackage(int position, PackageInfo packageInfo) {
        mView.setSelectedPackage(position, packageInfo);
    }

    /**
     * Looks for the package list entry with the same spec_id and selects it together with its list
     * position. A non-PackageInfo argument is ignored, and an empty list or a missing match shows
     * the not-found toast.
     */
    @Override
    public void afterSearchedOneItem(Object obj) {
        if (obj instanceof PackageInfo) {
            // 如果获取到包装方式列表，进行搜索
            if (ListUtils.isNotEmpty(mPackageList)) {
                PackageInfo searchInfo = (PackageInfo) obj;
                for (int i = 0; i < mPackageList.size(); i++) {
                    PackageInfo tempInfo = mPackageList.get(i);
                    if (searchInfo.spec_id.equals(tempInfo.spec_id)) {
                        setSelectedPackage(i, tempInfo);
                        return;
                    }
                }
            }
            mView.toast(getString(R.string.perform_register_f_no_search_package));
        }
    }

    /**
     * The reply goes to BatchQueryCallback, which fills the batch view, or clears the range inputs
     * on error.
     */
    @Override
    public void batchPerformanceQuery(String startOrder, String endOrder) {
        mView.showLoadingView(true);
        mRepository.queryBatchPerformance(mWarehouse.warehouse_id, startOrder, endOrder, new BatchQueryCallback());
    }
}
