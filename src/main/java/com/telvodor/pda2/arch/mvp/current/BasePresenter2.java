/*
 * Base presenter that binds a view to the shared goods repository and its current warehouse. It
 * wraps network results so that each request made through PresenterCallback is tied to the view's
 * lifecycle and tag. Responses enter onSuccess, which passes successes to handleSuccess, retries
 * login on code -9999, or sends failures to onError for a toast or dialog. The view's marks tag
 * these requests, so onDestroy and onLoadingCancel can cancel them together. It also builds
 * request identifiers, converts JSON with fastjson, reads permission configuration and resolves
 * strings with a fallback context.
 */
package com.telvodor.pda2.arch.mvp.current;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.telvodor.pda2.RightsPermissionMapper;
import com.telvodor.pda2.library.bean.Response;
import com.telvodor.pda2.library.bean.Rights;
import com.telvodor.pda2.library.bean.Warehouse;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.network.NetDelegate;
import com.telvodor.pda2.presenter.network.ResultCallback;
import com.telvodor.pda2.service2.LoginManager;
import com.telvodor.pda2.library.Constants;

import app.log.FileLogger;
import app.util.ContextHolder;
import app.prefs.SettingsManager;

import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class BasePresenter2<T extends IView> extends DefaultPresenter {
    public T mView;
    private String outer_no;
    /**
     * Selects the goods-info display; the constructor loads it from settings, and it stays 2 when
     * the setting is missing or cannot be read.
     */
    public int mShowWhich = 2;

    public GoodsDataRepository mRepository;
    public Warehouse mWarehouse;

    public BasePresenter2(T view) {
        this.mView = view;
        mRepository = GoodsDataRepository.getInstance();
        // The repository is asked for the warehouse only here, at construction, unless a subclass
        // reassigns the field.
        mWarehouse = mRepository.getCurrentWarehouse();
        try {
            mShowWhich = SettingsManager.getInstance().getInt("goods_info_key", 2);
        } catch (Exception e) {
            // keep the default when the setting cannot be read
        }
    }

    /**
     * An inner class so that each callback can reach mView; its constructor reads the view's
     * lifecycle, so mView must already be set when a callback is created.
     */
    public abstract class PresenterCallback<R extends Response> extends ResultCallback<R> {
        public PresenterCallback() {
            super();

            setLifecycle(mView.getPageLifeCycle());
        }

        @Override
        public String getInvoker() {
            return mView.getMarks();
        }

        @Override
        public void onSuccess(R p) {
            if (p.success()) {
                handleSuccess(p);
            } else {
                // For -9999 no error is reported; this callback's request parameters and the
                // callback itself go to LoginManager.retryLogin instead.
                if (p.code == -9999) {
                    LoginManager loginManager = new LoginManager();
                    loginManager.retryLogin(this.mRequestParams, this);
                } else {
                    // Failure codes below 10 are raised by 10 before onError, so 3 becomes 13 and
                    // -20 becomes -10, which onError then shows as a confirm dialog.
                    if(p.code < 10) {
                        p.code += 10;
                    }
                    onError(p.code, p.message);
                }
            }
        }

        public abstract void handleSuccess(R p);

        @Override
        public void onError(int code, String errMsg) {
            // The loading view is hidden first; -10 gets a confirm dialog with a fixed message,
            // and any other code gets a toast of errMsg.
            mView.showLoadingView(false);

            if (code == -10) {
                mView.popConfirmDialog(code, getString(com.telvodor.pda2.R.string.stock_query_f_data_processing_error_colon));
            } else {
                mView.toast(errMsg);
            }
        }
    }

    /**
     * 获取接口标识
     */
    public String getOuterNO() {
        // Built lazily and then reused, so repeated calls return the same id until refreshOuterNO
        // replaces it.
        if (this.outer_no == null) {
            this.outer_no = makeOuterNO();
        }
        return this.outer_no;
    }

    public void refreshOuterNO() {
        this.outer_no = makeOuterNO();
    }

    private String makeOuterNO() {
        // Epoch seconds followed by an unpadded random number from 0 to 999; for example, seconds
        // 1000 and random 42 give "100042".
        long now = System.currentTimeMillis() / 1000L;
        Random random = new Random();
        int tmp = random.nextInt(1000);
        return String.valueOf(now) + tmp;
    }

    public <T> T toObject(String content, Class<T> cls) {
        return JSON.parseObject(content, cls);
    }

    public <T> List<T> toList(String json, Class<T> cls) {
        return JSON.parseArray(json, cls);
    }

    public static String toJson(Object object) {
        // IgnoreNonFieldGetter makes fastjson skip getters that have no backing field.
        return JSON.toJSONString(object, SerializerFeature.IgnoreNonFieldGetter);
    }

    protected JSONObject getRights() {
        return getRights(false);
    }

    protected JSONObject getRights(boolean is_rption) {
        // The view's identity picks which permission entry RightsPermissionMapper returns.
        int key = mView.getIdentity();
        JSONObject rights = new JSONObject();

        Rights rr = mRepository.getObject("ri", Rights.class);
        // Uses an empty Rights object when nothing is stored under "ri".
        if (rr == null) {
            rr = new Rights();
        }

        //获取权限配置
        String[] configs = RightsPermissionMapper.getRightsPermissions(rr, key);
        try {
            // configs[0] is JSON text; the whole object is returned when is_rption is true,
            // otherwise only its child named by configs[1].
            JSONObject rjob = new JSONObject(configs[0]);
            if (is_rption) {
                return rjob;
            } else {
                return rjob.getJSONObject(configs[1]);
            }
        } catch (Exception ex) {
            // Any parse or lookup failure shows a toast and returns the empty object, so the
            // method never returns null.
            mView.toast(getString(com.telvodor.pda2.R.string.base_activity_f_field_to_read_configuration));
        }
        return rights;
    }

    public String getString(int id) {
        // Uses the view's context when getSelf returns one, otherwise ContextHolder, so strings
        // still resolve for views with no context.
        return mView.getSelf() != null ? mView.getSelf().getString(id) : ContextHolder.getString(id);
    }

    public String getString(int id, Object... args) {
        return mView.getSelf() != null ? mView.getSelf().getString(id, args) : ContextHolder.getStringWithArgs(id, args);
    }

    protected String[] getStringArray(int id) {
        // Unlike getString this has no fallback, so the view's getSelf must not return null.
        return mView.getSelf().getResources().getStringArray(id);
    }

    @Override
    public void onClick(int id, String barcode) {
        FileLogger.logInfo("onClick: "+id+" -->"+barcode);
    }

    @Override
    public void onDestroy() {
        //执行cancel操作
        NetDelegate.getInstance().cancel(mView.getMarks());
    }

    @Override
    public void onLoadingCancel() {
        FileLogger.logInfo("cancel task:"+mView.getMarks());

        NetDelegate.getInstance().cancel(mView.getMarks());
    }

    @Override
    public void searchNoGoods(String barcode) {
        mView.playSound(Constants.SOUND_ERROR);
        mView.toast(getString(com.telvodor.pda2.R.string.goods_f_inquire_no_such_goods_colon));
    }
}
