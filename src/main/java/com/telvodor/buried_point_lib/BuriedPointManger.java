/*
 * Records button clicks as counts in a four-level tree in the analytics database: a user, modules
 * under the user, pages under a module and buttons under a page, each found by name or created on
 * first use. The single instance keeps the identity passed to init. Clicks that arrive before init
 * wait in pending and are saved in arrival order once init has opened the database. Both public
 * methods are synchronized, so the queue and the identity fields change under one lock.
 */
package com.telvodor.buried_point_lib;

import android.content.Context;
import android.util.Log;

import com.telvodor.buried_point_lib.dao.ButtonInfoDao;
import com.telvodor.buried_point_lib.dao.DaoSession;
import com.telvodor.buried_point_lib.dao.MoudleInfoDao;
import com.telvodor.buried_point_lib.dao.PageInfoDao;
import com.telvodor.buried_point_lib.dao.SQLiteUtil;
import com.telvodor.buried_point_lib.dao.UserInfoDao;
import com.telvodor.buried_point_lib.dataBean.ButtonInfo;
import com.telvodor.buried_point_lib.dataBean.MoudleInfo;
import com.telvodor.buried_point_lib.dataBean.PageInfo;
import com.telvodor.buried_point_lib.dataBean.TempClickBean;
import com.telvodor.buried_point_lib.dataBean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts button clicks per user, module and page in the analytics database. Clicks made before
 * init are kept and counted once init has named the user.
 */
public class BuriedPointManger {

    private static final String TAG = "BuriedPoint";
    private static final BuriedPointManger INSTANCE = new BuriedPointManger();

    private final List<TempClickBean> pending = new ArrayList<>();
    private String productLine;
    private String sid;
    private String childProductLine;
    private String userName;
    private String userId;
    private String version;
    private boolean debug;
    private boolean initialized;

    public static BuriedPointManger getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the database before draining the queue, because save needs the session. A later init
     * call replaces the identity, and clicks after it count under the new userId.
     */
    public synchronized void init(Context context, String productLine, String sid, String childProductLine,
                                  String userName, String userId, String version, Boolean debug) {
        SQLiteUtil.getInstance().initDb(context);
        this.productLine = productLine;
        this.sid = sid;
        this.childProductLine = childProductLine;
        this.userName = userName;
        this.userId = userId;
        this.version = version;
        // A null debug counts as false.
        this.debug = Boolean.TRUE.equals(debug);
        this.initialized = true;
        for (TempClickBean click : pending) {
            save(click);
        }
        pending.clear();
    }

    public synchronized void putClickEvent(String moduleName, String pageName, String buttonName) {
        TempClickBean click = new TempClickBean(moduleName, pageName, buttonName);
        // Before init there is no user and no session, so the click is queued.
        if (!initialized) {
            pending.add(click);
            return;
        }
        save(click);
    }

    /**
     * Walks the tree from the top, looking up each level by its parent's id and its own name.
     * unique() expects at most one match per level. A missing level is inserted so that the next
     * level can use its id.
     */
    private void save(TempClickBean click) {
        DaoSession session = SQLiteUtil.getInstance().getDaoSession();
        if (debug) {
            Log.d(TAG, productLine + "/" + childProductLine + " " + sid + " " + userName + ": "
                    + click.getModelName() + " > " + click.getPageName() + " > " + click.getBtnName());
        }
        UserInfoDao userDao = session.getUserInfoDao();
        UserInfo user = userDao.queryBuilder().where(UserInfoDao.Properties.User_id.eq(userId)).unique();
        if (user == null) {
            user = new UserInfo(null, userName, userId, version);
            userDao.insert(user);
        }
        MoudleInfoDao moudleDao = session.getMoudleInfoDao();
        MoudleInfo moudle = moudleDao.queryBuilder().where(MoudleInfoDao.Properties.UserId.eq(user.getId()),
                MoudleInfoDao.Properties.Mod_name.eq(click.getModelName())).unique();
        if (moudle == null) {
            moudle = new MoudleInfo(null, click.getModelName(), user.getId());
            moudleDao.insert(moudle);
            // Resets the user's cached module list so that a later read of it includes the new
            // row; the page and button resets below do the same one level down.
            user.resetMod_info();
        }
        PageInfoDao pageDao = session.getPageInfoDao();
        PageInfo page = pageDao.queryBuilder().where(PageInfoDao.Properties.MoudleId.eq(moudle.getId()),
                PageInfoDao.Properties.View_name.eq(click.getPageName())).unique();
        if (page == null) {
            page = new PageInfo(null, click.getPageName(), moudle.getId());
            pageDao.insert(page);
            moudle.resetView_info();
        }
        ButtonInfoDao buttonDao = session.getButtonInfoDao();
        ButtonInfo button = buttonDao.queryBuilder().where(ButtonInfoDao.Properties.PageId.eq(page.getId()),
                ButtonInfoDao.Properties.Button_name.eq(click.getBtnName())).unique();
        // A new button starts at 0 and is raised once before insert, so it is stored with a count
        // of 1. An existing button is raised and updated: a second click on it stores 2.
        if (button == null) {
            button = new ButtonInfo(null, click.getBtnName(), 0, page.getId(), user.getId());
            button.addClickCount();
            buttonDao.insert(button);
            page.resetButton_info();
        } else {
            button.addClickCount();
            buttonDao.update(button);
        }
    }
}
