/*
 * Base presenter for the old MVP screens. It holds the view, the shared goods repository singleton
 * and the warehouse that is current at construction, and it handles a few common click and list
 * events. Network calls go through the repository with callbacks built from the inner Result
 * class. Result ties each callback to the view's lifecycle and marks, so onDestroy and click code
 * 44 can cancel them through NetDelegate. Results reach the screen through MVPView calls such as
 * setText, toast and popDialog. Strings come from the view's context when it has one, else from
 * ContextHolder.
 */
package com.telvodor.pda2.arch.mvp.old;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.RightsPermissionMapper;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.service2.LoginManager;

import app.util.ContextHolder;
import app.log.FileLogger;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import java8.util.stream.StreamSupport;

public class BasePresenter extends PresenterBase {
    public GoodsDataRepository mRepository;
    public MVPView mView;
    /**
     * Read once in the constructor. It is not updated when onItemClick selects another warehouse,
     * while onClick code 20 asks the repository for the current warehouse each time.
     */
    public Warehouse mWarehouse;
    /**
     * Created lazily by getOuterNO and replaced by refreshOuterNO, so it stays the same between
     * refreshes.
     */
    private String outer_no;
    public List<Goods> tmpGoodsList;

    public BasePresenter(MVPView view) {
        this.mView = view;
        this.mRepository = GoodsDataRepository.getInstance();
        this.mWarehouse = this.mRepository.getCurrentWarehouse();
    }

    public String getOuterNO() {
        if (this.outer_no == null) {
            this.outer_no = makeOuterNO();
        }
        return this.outer_no;
    }

    protected JSONObject getRights() {
        int indentity = this.mView.getIndentity();
        JSONObject noRights = new JSONObject();
        // Rights stored under key "ri"; when none are stored, a default Rights object is used so
        // the mapper always gets a non-null value.
        Rights rights = this.mRepository.getObject("ri", Rights.class);
        if (rights == null) {
            rights = new Rights();
        }
        // Element 0 is parsed as JSON text and element 1 names the object to take from it.
        String[] rightsPermissions = RightsPermissionMapper.getRightsPermissions(rights, indentity);
        try {
            // Any failure here, including bad JSON, a missing key or a too-short array, is caught:
            // the view shows a toast and callers get an empty JSONObject instead of an exception.
            return new JSONObject(rightsPermissions[0]).getJSONObject(rightsPermissions[1]);
        } catch (Exception unused) {
            this.mView.toast(getString(R.string.base_activity_f_field_to_read_configuration));
            return noRights;
        }
    }

    public String getString(int resId) {
        // MVPFragmentWrapper returns null here, so fragments built on it resolve strings through
        // ContextHolder.
        if (this.mView.getSelf() != null) {
            return this.mView.getSelf().getString(resId);
        }
        return ContextHolder.getString(resId);
    }

    protected String getString(int resId, Object... args) {
        if (this.mView.getSelf() != null) {
            return this.mView.getSelf().getString(resId, args);
        }
        return ContextHolder.getStringWithArgs(resId, args);
    }

    /**
     * viewId is the id of the field that receives the result. One match is written into it, no match
     * shows a toast, and several matches open a chooser under the same id.
     */
    public void loadPositionData(final int viewId, String warehouseId, String positionNo) {
        this.mView.showWaitingDialog();
        this.mRepository.queryWarehousePositionOfTypeZero(warehouseId, positionNo, new Result<PositionResponse>() {
            public void success(PositionResponse positionResponse) {
                BasePresenter.this.mView.hideWaitingDialog();
                // One match fills the field directly, zero matches toast the keyword message, and
                // two or more open a chooser.
                if (positionResponse.data.size() == 1) {
                    BasePresenter.this.mView.setText(viewId, positionResponse.data.get(0).position_no);
                } else if (positionResponse.data.size() == 0) {
                    BasePresenter.this.mView.toast(BasePresenter.this.getString(R.string.position_f_inquire_no_such_position_this_keyword));
                } else {
                    // The array generator ignores its size argument and always allocates
                    // data.size(), which equals the stream length because map keeps every element.
                    String[] positionNos = StreamSupport.stream(positionResponse.data).map(position -> position.position_no).toArray(size -> new String[positionResponse.data.size()]);
                    BasePresenter.this.mView.hideWaitingDialog();
                    BasePresenter.this.mView.popDialog(viewId, positionNos);
                }
            }
        });
    }

    public String makeOuterNO() {
        // Whole seconds since the epoch, followed by a random 0 to 999 with no zero padding. For
        // example, 1234567890 seconds and a draw of 42 give "123456789042", while a draw of 7
        // gives "12345678907".
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        return String.valueOf(currentTimeMillis) + new Random().nextInt(1000);
    }

    public void onClick(int code, Object value) {
        // Code 3 opens the warehouse list under list id 3, which onItemClick handles. Code 20
        // passes 20 as the view id, so the found position lands in field 20. Code 35 closes the
        // view, and code 44 cancels requests tagged with the view's marks. Other codes do nothing.
        if (code != 3) {
            if (code == 20) {
                loadPositionData(code, this.mRepository.getCurrentWarehouse().warehouse_id, String.valueOf(value));
            } else if (code == 35) {
                this.mView.endSelf();
            } else if (code == 44) {
                FileLogger.logInfo("user cancel requesting....");
                NetDelegate.getInstance().cancel(this.mView.getMarks());
            }
        } else {
            this.mView.popDialog(3, this.mRepository.getWarehouses());
        }
    }

    public void onDestroy() {
        NetDelegate.getInstance().cancel(this.mView.getMarks());
    }

    /**
     * Only list 3, the warehouse chooser, is handled, and position is the chosen index.
     */
    public void onItemClick(int listId, int position) {
        if (listId == 3) {
            // The repository changes the current warehouse by index, then the menu is redrawn to
            // show it.
            this.mRepository.selectWarehouse(position);
            this.mView.refreshMenu();
        }
    }

    public void refreshOuterNO() {
        this.outer_no = makeOuterNO();
    }

    public String toJSON(Object obj) {
        // fastjson serialization; toList and toObject below are its parsing counterparts.
        return JSON.toJSONString(obj);
    }

    public <T> List<T> toList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public <T> T toObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }

    /**
     * Each callback is bound to the view's lifecycle and tagged with its marks, the same value
     * cancel receives in onClick 44 and onDestroy.
     */
    public abstract class Result<T> extends ResultCallback<T> {
        public Result() {
            // Taken from the view at construction, so a Result must be created after the view can
            // report its lifecycle.
            setLifecycle(BasePresenter.this.mView.getPageLifeCycle());
        }

        public String getInvoker() {
            return BasePresenter.this.mView.getMarks();
        }

        public void onError(int errorCode, String msg) {
            BasePresenter.this.mView.hideWaitingDialog();
            // -10 opens dialog 4 with the data-processing error text. Every other code shows the
            // message as a toast.
            if (errorCode == -10) {
                BasePresenter.this.mView.popDialog(4, BasePresenter.this.getString(R.string.stock_query_f_data_processing_error_colon));
                return;
            }
            BasePresenter.this.mView.toast(msg);
        }

        public void onSuccess(T t) {
            // T must be a Response subtype; any other type fails this cast.
            Response response = (Response) t;
            if (response.success()) {
                success(t);
            } else if (response.code == -9999) {
                // -9999: log in again and resend this request
                new LoginManager().retryLogin(this.mRequestParams, this);
            } else {
                // Codes below 10 are shifted up by 10 before reaching onError. A code of 3 becomes
                // 13 and is shown as a toast, while -20 becomes -10 and opens the processing-error
                // dialog.
                if (response.code < 10) {
                    response.code += 10;
                }
                onError(response.code, response.message);
            }
        }

        /**
         * Called only for responses whose success() is true; failures go through onError or the
         * login retry.
         */
        public abstract void success(T t);
    }
}
