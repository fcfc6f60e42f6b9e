/*
 * Records user actions and page events in a local SQLite database and uploads the collected
 * actions from time to time. Callers use the singleton from getInstants. Its addOp and addPage
 * check the collection flag, then queue an insert on a one-thread pool, so inserts and upload
 * checks run one at a time on that worker. After each insert that succeeds, updateUserInfo
 * compares the saved time of the last upload with the current time. Once more than five minutes
 * have passed, it sends the base message, the action rows and the device info through
 * DataCollectionUtil, and on success it deletes the rows that existed when the upload started.
 */
package com.telvodor.pda2.presenter.dc;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.telvodor.pda2.APP;
import com.telvodor.pda2.presenter.data.DataCollectionUtil;
import com.telvodor.pda2.presenter.data.GoodsDataRepository;
import com.telvodor.pda2.presenter.data.PrefStore;
import com.telvodor.pda2.presenter.dc.bean.ActionInfo;

import app.device.DeviceUtils;
import app.log.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DCDBHelper extends SQLiteOpenHelper {
    private final static String DB_NAME = "dc_info";
    private final static String TABLE_PAGE_INFO = "page_info";
    private final static String TABLE_ACTION_INFO = "action_info";
    private final static int VERSION = 2;
    /**
     * Minimum gap between uploads in milliseconds; 300000 ms is five minutes.
     */
    private static final long MIN_UPDATE_SPACE = 300000;
    /**
     * Time of the last upload in epoch milliseconds. The constructor replaces this default with
     * the value saved under "dc_update_time", which stays "0" until the first upload, so the first
     * insert after install starts an upload.
     */
    private static long mUpdateTime = 60 * 1000;
    private static final int THREAD_POOL_QUEUE_SIZE = 20;
    /**
     * One worker with a queue of 20, so inserts and upload checks never overlap each other, and
     * execute rejects a new task when the worker is busy and 20 tasks are already waiting.
     */
    private ThreadPoolExecutor mThreadPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MINUTES,
            new ArrayBlockingQueue<Runnable>(THREAD_POOL_QUEUE_SIZE));
    private static DCDBHelper dcdbHelper;
    private PrefStore mCache = new PrefStore();
    private GoodsDataRepository mRepository;
    /**
     * Cached copy of the "d5" flag, reread by init on every getInstants call; it is true when the
     * flag is unset.
     */
    private boolean mIsDcOpen;

    private DCDBHelper(Context context) {
        // Opens the database with the application context from APP.
        super(APP.getAppContext(), DB_NAME, null, VERSION);
        mRepository = GoodsDataRepository.getInstance();
        mUpdateTime = Long.valueOf(mRepository.getString("dc_update_time", "0"));
    }

    /**
     * 插入一条操作信息
     */
    private void insertActionInfo(String action_name) {
        try {
            // The timestamp and the state '0' are written into the SQL text as literals, while the
            // action name is bound through the ? placeholder.
            String sql = "insert into "
                    + TABLE_ACTION_INFO
                    + "(opt_action_id, opt_action_time, opt_action_state) values (?, '"
                    + System.currentTimeMillis() + "', '0')";
            getWritableDatabase().execSQL(sql, new Object[]{action_name});
            // Runs on the pool's worker right after the row is written, so every recorded event is
            // also a chance to start an upload.
            updateUserInfo();
        } catch (Exception e) {
            // A failure in the insert or the upload check drops every task still waiting in the
            // queue, not only the current one.
            mThreadPool.getQueue().clear();
        }
    }

    /**
     * 构建数据上传用的基础信息
     */
    private String buildBaseMessage() {
        // Builds a flat JSON object of four strings; any preference value that is missing becomes
        // "0".
        Map<String, String> info = new HashMap<>();
        info.put("account", mCache.getString("b1", "0"));
        info.put("user_name", mCache.getString("b5", "0"));
        info.put("type", "" + DataCollectionUtil.collectionType);
        info.put("soft_version", mCache.getString("ee1", "0"));
        return JSON.toJSONString(info);
    }

    /**
     * 插入一条页面信息
     */
    private void insertPageInfo(String page_name, int state) {
        try {
            // Same layout as insertActionInfo: the time and the state go into the SQL text as
            // quoted literals, and the page name is bound as an argument.
            String sql = "insert into "
                    + TABLE_PAGE_INFO
                    + "(page_name,state_time,page_state) values (?, '"
                    + System.currentTimeMillis() + "', '" + state + "')";
            getWritableDatabase().execSQL(sql, new Object[]{page_name});
            updateUserInfo();
        } catch (Exception e) {
            mThreadPool.getQueue().clear();
        }
    }

    /**
     * 清除本地数据库数据
     */
    private void clearCurrentDB() {
        // With an empty where clause, each delete removes every row of its table.
        getWritableDatabase().delete(TABLE_ACTION_INFO, "", new String[]{});
        getWritableDatabase().delete(TABLE_PAGE_INFO, "", new String[]{});
    }

    /**
     * 执行线程池任务
     */
    private void execute(Runnable runnable) {
        try {
            // ThreadPoolExecutor.execute throws RejectedExecutionException when the single worker
            // is busy and 20 tasks are already queued.
            mThreadPool.execute(runnable);
        } catch (Exception e) {
            // On rejection the whole backlog is cleared and the new task is lost too, so recording
            // drops events instead of blocking the caller.
            mThreadPool.getQueue().clear();
            FileLogger.logInfo("数据收集异常\n" + e.toString());
        }
    }

    /**
     * 查询本地数据库中的操作数据
     */
    private List<ActionInfo> getActionInfoList() {
        List<ActionInfo> actionInfos = new ArrayList<>();
        // Reads every row of the action table; opt_action_time holds the epoch-millisecond string
        // written at insert time.
        Cursor cursor = getReadableDatabase().rawQuery("select opt_action_id, opt_action_time from " + TABLE_ACTION_INFO, new String[]{});
        if (cursor == null) {
            return null;
        }
        // An empty table gives an empty list, which JSON.toJSONString turns into "[]".
        while (cursor.moveToNext()) {
            ActionInfo actionInfo = new ActionInfo();
            actionInfo.opt_action_id = cursor.getInt(0);
            actionInfo.opt_action_time = cursor.getString(1);
            actionInfos.add(actionInfo);
        }
        cursor.close();
        return actionInfos;
    }

    public static DCDBHelper getInstants(Context context) {
        // Double-checked locking creates one helper per process.
        if (dcdbHelper == null) {
            synchronized (DCDBHelper.class) {
                if (dcdbHelper == null) {
                    dcdbHelper = new DCDBHelper(context);
                }
            }
        }
        // Runs on every call, so a change to the "d5" flag takes effect the next time any caller
        // fetches the helper.
        dcdbHelper.init();
        return dcdbHelper;
    }

    private void init() {
        mIsDcOpen = mRepository.getBoolean("d5", Boolean.TRUE);
    }

    /**
     * 是否开启了数据收集
     */
    private boolean openDC() {
        return mIsDcOpen;
    }


    /**
     * 距上次上传超过最小间隔时，上传收集的数据并清空本地表
     */
    private void updateUserInfo() {
        // Example: with mUpdateTime 1000000 and now 1300001 the difference is 300001, just over
        // the limit, so the upload starts; at exactly 1300000 it does not.
        if (System.currentTimeMillis() - mUpdateTime > MIN_UPDATE_SPACE) {
            // The time is saved before the upload is sent, so after a failed upload the next try
            // still waits another five minutes.
            mUpdateTime = System.currentTimeMillis();
            mRepository.putString("dc_update_time", "" + mUpdateTime);
            // The highest row ids are taken before the action list is serialized, so rows added
            // later are kept.
            final long maxActionId = getMaxId(TABLE_ACTION_INFO);
            final long maxPageId = getMaxId(TABLE_PAGE_INFO);
            DataCollectionUtil.getInstance().uploadData(buildBaseMessage(),
                    JSON.toJSONString(getActionInfoList()), DeviceUtils.getDeviceInfoJson(DataCollectionUtil.getDeviceInfo()),
                    new DataCollectionUtil.ResultCallback2() {
                        @Override
                        public void onError(DataCollectionUtil.Result2 result) {
                            // On error no rows are deleted, so the actions stay and go out with a
                            // later upload.
                            FileLogger.logInfo("数据收集上传失败" + result.msg);
                        }

                        @Override
                        public void onSuccess(DataCollectionUtil.Result2 result) {
                            FileLogger.logInfo("数据收集上传成功");
                            // Only rows that existed when the upload started are removed. Page rows
                            // are cleared too, though they are not part of this upload.
                            try {
                                getWritableDatabase().delete(TABLE_ACTION_INFO, "id <= ?", new String[]{"" + maxActionId});
                                getWritableDatabase().delete(TABLE_PAGE_INFO, "id <= ?", new String[]{"" + maxPageId});
                            } catch (Exception e) {
                                // A failed delete is only logged; the remaining rows are sent
                                // again next time.
                                FileLogger.logInfo("数据收集异常\n" + e.toString());
                            }
                        }
                    });
        }
    }

    private long getMaxId(String table) {
        // max(id) on an empty table is NULL, and this aggregate query returns exactly one row
        // either way.
        Cursor cursor = getReadableDatabase().rawQuery("select max(id) from " + table, new String[]{});
        long maxId = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        return maxId;
    }

    /**
     * 添加操作信息
     */
    public void addOp(String action_id) {
        // The flag is checked on the caller's thread before anything is queued, so a disabled
        // collector does no database work.
        if (!openDC()) {
            return;
        }
        execute(() -> insertActionInfo(action_id));
    }


    /**
     * 添加页面信息
     */
    public void addPage(String page_name, int state) {
        if (!openDC()) {
            return;
        }
        execute(() -> insertPageInfo(page_name, state));
    }

    /**
     * 创建两张数据表用于存放日志信息
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it on insert; getMaxId and the cleanup
        // after an upload depend on these ids.
        sqLiteDatabase.execSQL("create table " + TABLE_ACTION_INFO
                + "(id Integer primary key ," +
                "opt_action_id int," + "opt_action_time varchar(20) NOT NULL," + "opt_action_state int," +
                "opt_action_info varchar(100))");
        sqLiteDatabase.execSQL("create table " + TABLE_PAGE_INFO + "(id Integer primary key ," +
                "page_name varchar(50) NOT NULL," + "state_time varchar(20)," + "page_state int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version increase drops both tables and recreates them with the onCreate schema,
        // discarding events not yet uploaded.
        if (newVersion > oldVersion) {
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_ACTION_INFO);
            sqLiteDatabase.execSQL("create table " + TABLE_ACTION_INFO
                    + "(id Integer primary key ," +
                    "opt_action_id int," + "opt_action_time varchar(20) NOT NULL," + "opt_action_state int," +
                    "opt_action_info varchar(100))");
            sqLiteDatabase.execSQL("drop table if exists " + TABLE_PAGE_INFO);
            sqLiteDatabase.execSQL("create table " + TABLE_PAGE_INFO + "(id Integer primary key ," +
                    "page_name varchar(50) NOT NULL," + "state_time varchar(20)," + "page_state int)");
        }
    }
}
