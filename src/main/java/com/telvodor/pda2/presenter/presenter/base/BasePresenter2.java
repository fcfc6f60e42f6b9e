/*
 * Generic base for IView pages built on DefaultPresenter: it binds the typed view, the
 * GoodsDataRepository singleton and the warehouse current at construction, and it reads a numeric
 * display setting. Network calls use the inner ResponseCallback. That callback hands successful
 * replies to success(), sends code -9999 to a login retry and turns other failures into onError.
 * Requests are tagged with the view's getMarks(), the key by which onDestroy and onLoadingCancel
 * cancel them.
 */
package com.telvodor.pda2.presenter.presenter.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.telvodor.pda2.R;
import com.telvodor.pda2.arch.mvp.current.DefaultPresenter;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.library.utils.Logger;
import com.telvodor.pda2.library.view.IView;
import com.telvodor.pda2.RightsPermissionMapper;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.library.Constants;
import app.util.ContextHolder;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class BasePresenter2<T extends IView> extends DefaultPresenter {
    protected T mView;
    protected GoodsDataRepository mRepository;
    protected Warehouse mWarehouse;

    private String outer_no;

    /**
     * Defaults to 2; the constructor then overwrites it from repository key "a".
     */
    protected int mShowWhich = 2;

    public BasePresenter2(T view) {
        this.mView = view;

        mRepository = GoodsDataRepository.getInstance();

        mWarehouse = mRepository.getCurrentWarehouse();

        // A stored value that is not an integer throws here, and the empty catch leaves 2 in
        // place.
        try {
            mShowWhich = Integer.parseInt(mRepository.getString("a", "2"));
        } catch (Exception e) {
        }
    }

    // 创建外部单据号
    private String makeOuterNO() {
        // Same format as BasePresenter.makeOuterNO: epoch seconds, then a random 0-999 with no
        // padding, so 1000 and 42 give "100042".
        long currentTime = System.currentTimeMillis() / 1000;
        int ran = new Random().nextInt(1000);
        return String.valueOf(currentTime) + ran;
    }

    public static String toJson(Object obj) {
        // IgnoreNonFieldGetter makes fastjson skip getters that have no matching field, so
        // computed getters do not become JSON keys.
        return JSON.toJSONString(obj, SerializerFeature.IgnoreNonFieldGetter);
    }

    public String getOuterNO() {
        if (outer_no == null) {
            outer_no = makeOuterNO();
        }
        return outer_no;
    }

    /**
     * Same lookup as BasePresenter.getRights but through getIdentity(). On a parse failure or a
     * missing key it toasts and returns an empty object.
     */
    protected JSONObject getRights() {
        int identity = mView.getIdentity();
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
     * Unlike getString, there is no ContextHolder fallback here; getSelf() is used directly.
     */
    protected String[] getStringArray(int rsId) {
        return mView.getSelf().getResources().getStringArray(rsId);
    }

    public void refreshOuterNO() {
        outer_no = makeOuterNO();
    }

    @Override
    public void onClick(int which, String text) {
        Logger.log("onClick: " + which + " -->" + text);
    }

    @Override
    public void searchNoGoods(String input) {
        mView.playSound(Constants.SOUND_ERROR);
        mView.toast(getString(R.string.goods_f_inquire_no_such_goods_colon));

    }

    @Override
    public void onDestroy() {
        NetDelegate.getInstance().cancel(mView.getMarks());
    }

    @Override
    public void onLoadingCancel() {
        Logger.log("cancel task:" + mView.getMarks());
        // Cancels requests tagged with the view's marks, as onDestroy does.
        NetDelegate.getInstance().cancel(mView.getMarks());
    }

    public <T> T toObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public <T> List<T> toList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    public abstract class ResponseCallback<R extends Response> extends ResultCallback<R> {
        public ResponseCallback() {
            // Ties the callback to the page lifecycle passed to ResultCallback.
            setLifecycle(mView.getPageLifeCycle());
        }

        @Override
        public void onSuccess(R response) {
            // The code is read into a local and written back only when it is shifted: a code of 3
            // becomes 13 both here and in response.code before onError runs.
            int code = response.code;
            if (response.success()) {
                success(response);
            } else if (code == -9999) {
                new LoginManager().retryLogin(mRequestParams, this);
            } else {
                if (code < 10) {
                    code += 10;
                    response.code = code;
                }
                onError(response.code, response.message);
            }
        }

        @Override
        public void onError(int code, String message) {
            mView.showLoadingView(false);
            // -10, for example a server code -20 after the shift, opens a confirm dialog keyed by
            // the code; other codes toast the message.
            if (code == -10) {
                mView.popConfirmDialog(code, getString(com.telvodor.pda2.R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(message);
            }
        }

        public abstract void success(R response);

        @Override
        public String getInvoker() {
            return mView.getMarks();
        }
    }
}
