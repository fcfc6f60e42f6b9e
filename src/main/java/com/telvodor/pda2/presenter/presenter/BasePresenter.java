/*
 * Shared base for MVPView pages: the constructor binds the view, the GoodsDataRepository singleton
 * and the warehouse current at that moment, and the event handlers work through them. onClick and
 * onItemClick map numeric view ids to actions such as closing the page, choosing a warehouse or
 * looking up a position. Network calls go out through the inner ResponseCallback, which sorts
 * replies into success, login retry or error. Requests are tagged with the view's getMarks()
 * value, which is also the key that id 44 and onDestroy cancel by.
 */
package com.telvodor.pda2.presenter.presenter;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.R;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.MVPView;
import com.telvodor.pda2.library.bean.Goods;
import com.telvodor.pda2.library.bean.Position;
import com.telvodor.pda2.library.bean.PositionResponse;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.RightsPermissionMapper;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import app.util.ContextHolder;

import java8.util.function.Function;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Base for pages built on MVPView: holds the view, the shared GoodsDataRepository and the warehouse that was
 * current when the presenter was created.
 */
public class BasePresenter extends AbsPresenter {

    public MVPView mView;
    /**
     * Outer document number, created on first getOuterNO call and kept until refreshOuterNO
     * replaces it.
     */
    private String outer_no;
    public List<Goods> tmpGoodsList;

    /**
     * Assigned only in the constructor, so a warehouse chosen later through onItemClick id 3 does
     * not change this field.
     */
    public Warehouse mWarehouse;       // 当前仓库

    public GoodsDataRepository mRepository;

    public BasePresenter(MVPView mView) {
        this.mView = mView;

        mRepository = GoodsDataRepository.getInstance();

        mWarehouse = mRepository.getCurrentWarehouse();
    }

    public String getOuterNO() {
        if (outer_no == null) {
            outer_no = makeOuterNO();
        }
        return outer_no;
    }

    /**
     * Reads the stored Rights under key "ri", or an empty Rights if there is none, and lets
     * RightsPermissionMapper pick a JSON text and a key for the view's identity. It returns the
     * object under that key; if the text does not parse or the key is absent, it toasts and
     * returns an empty JSONObject.
     */
    protected JSONObject getRights() {
        int identity = mView.getIndentity();
        JSONObject rightsJson = new JSONObject();

        Rights rights = mRepository.getObject("ri", Rights.class);

        String temp[] = RightsPermissionMapper.getRightsPermissions(rights == null ? new Rights() : rights, identity);

        try {
            rightsJson = new JSONObject(temp[0]).getJSONObject(temp[1]);
        } catch (Exception e) {
            mView.toast(getString(R.string.base_activity_f_field_to_read_configuration));
        }
        return rightsJson;
    }

    /**
     * Falls back to ContextHolder when the view has no getSelf() any more, so late callbacks can
     * still build text.
     */
    protected String getString(int rsId) {
        if (mView.getSelf() != null) {
            return mView.getSelf().getString(rsId);
        }
        return ContextHolder.getString(rsId);
    }

    protected String getString(int rsId, Object... args) {
        if (mView.getSelf() != null) {
            return mView.getSelf().getString(rsId, args);
        }
        return ContextHolder.getStringWithArgs(rsId, args);
    }


    /**
     * Searches the warehouse's positions for msg. One match is written straight into field which,
     * no match gives a toast, and two or more are offered in a picker dialog for which.
     */
    public void loadPositionData(final int which, String warehouseId, final String msg) {
        mView.showWaitingDialog();
        mRepository.queryWarehousePositionOfTypeZero(warehouseId, msg, new ResponseCallback<PositionResponse>() {

            @Override
            public void success(PositionResponse response) {
                mView.hideWaitingDialog();
                if (response.data.size() == 1) {
                    mView.setText(which, response.data.get(0).position_no);
                    return;
                } else if (response.data.size() == 0) {
                    mView.toast(getString(R.string.position_f_inquire_no_such_position_this_keyword));
                    return;
                }
                String[] positionName = java8.util.stream.StreamSupport.stream(response.data)
                        .map((Function<Position, String>) position -> position.position_no)
                        .toArray(len -> new String[response.data.size()]);
                mView.hideWaitingDialog();
                mView.popDialog(which, positionName);
            }
        });
    }

    // 创建外部单据号
    public String makeOuterNO() {
        // Epoch seconds followed by a random 0-999 with no zero padding: seconds 1000 with ran 7
        // gives "10007", and with ran 250 gives "1000250".
        long currentTime = System.currentTimeMillis() / 1000;
        int ran = new Random().nextInt(1000);
        return String.valueOf(currentTime) + ran;
    }

    public void refreshOuterNO() {
        outer_no = makeOuterNO();
    }

    @Override
    public void onClick(int which, Object tag) {
        switch (which) {
            case 35:
                mView.endSelf();
                break;
            case 3:      //更改仓库
                mView.popDialog(3, mRepository.getWarehouses());
                break;
            case 44:
                Logger.log("user cancel requesting....");
                // Cancels requests tagged with this view's marks, the same tag that
                // ResponseCallback reports from getInvoker.
                NetDelegate.getInstance().cancel(mView.getMarks());
                break;
            case 20:
                // Reads the warehouse from the repository on each call instead of using
                // mWarehouse, so a selection made through onItemClick is used; the click tag
                // becomes the search keyword.
                loadPositionData(which, mRepository.getCurrentWarehouse().warehouse_id, String.valueOf(tag));
                break;
        }
    }

    @Override
    public void onDestroy() {
        NetDelegate.getInstance().cancel(mView.getMarks());
    }

    @Override
    public void onItemClick(final int which, int index) {
        switch (which) {
            case 3:
                mRepository.selectWarehouse(index);
                mView.refreshMenu();
                break;
        }
    }

    public String toJSON(Object object) {
        return JSON.toJSONString(object);
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * Callback base for repository calls: it binds to the page lifecycle when created and passes
     * only successful replies on to success().
     */
    public abstract class ResponseCallback<T> extends ResultCallback<T> {
        public ResponseCallback() {
            setLifecycle(mView.getPageLifeCycle());
        }

        @Override
        public void onSuccess(T response) {
            // Every reply type is assumed to be a Response; any other T would make this cast
            // throw.
            Response result = (Response) response;
            if (result.success()) {
                success(response);
            } else if (result.code == -9999) {
                // Code -9999 passes the saved request parameters and this same callback to
                // LoginManager.retryLogin.
                new LoginManager().retryLogin(mRequestParams, this);
            } else {
                // Codes below 10 are raised by 10 in the response itself. Server code 1 reaches
                // onError as 11, and code -20 reaches it as -10, which opens the data-processing
                // dialog.
                if (result.code < 10) {
                    result.code += 10;
                }
                onError(result.code, result.message);
            }
        }

        @Override
        public void onError(int code, String message) {
            mView.hideWaitingDialog();
            // -10 opens dialog 4 instead of a toast; every other code toasts the message it was
            // given.
            if (code == -10) {
                mView.popDialog(4, getString(R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(message);
            }
        }

        public abstract void success(T response);

        @Override
        public String getInvoker() {
            return mView.getMarks();
        }
    }

}
