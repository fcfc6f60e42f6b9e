/*
 * Sets up the analytics database on the Robolectric application. It records one click before init
 * and two after, one of them on the same button as the first. It then reads everything back from
 * the database through the entities' relations, from the user to modules, pages and buttons. The
 * collected counts are keyed "module/page/button". Expecting 2 for the first button shows the
 * pre-init click was kept and merged with the later one, not stored as a separate row.
 */
package com.telvodor.buried_point_lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.telvodor.buried_point_lib.dao.DaoSession;
import com.telvodor.buried_point_lib.dao.SQLiteUtil;
import com.telvodor.buried_point_lib.dao.UserInfoDao;
import com.telvodor.buried_point_lib.dataBean.ButtonInfo;
import com.telvodor.buried_point_lib.dataBean.MoudleInfo;
import com.telvodor.buried_point_lib.dataBean.PageInfo;
import com.telvodor.buried_point_lib.dataBean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Clicks are stored in the analytics database per user, module, page and button, and read back
 * through the entities' relations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuriedPointMangerTest {

    @Test
    public void clicksAreCountedAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The database must exist before getInstance and init, or the early click has nowhere to
        // be kept.
        SQLiteUtil.getInstance().initDb(app);
        BuriedPointManger manager = BuriedPointManger.getInstance();
        // a click before init is kept until the user is known
        manager.putClickEvent("主页", "新首页", "切换到旧首页");
        manager.init(app, "PDA", "acc-test", "企业版", "tester", "9001", "2.0", false);
        manager.putClickEvent("主页", "新首页", "切换到旧首页");
        manager.putClickEvent("订单", "批量分拣-拣货操作", "获取分拣单");

        DaoSession session = SQLiteUtil.getInstance().getDaoSession();
        // Clearing the session's cache makes the query and relation getters load fresh rows, not
        // the objects cached while writing.
        session.clear();
        UserInfo user = session.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.User_id.eq("9001")).unique();
        assertEquals("tester", user.getUserName());

        Map<String, Integer> clicks = new HashMap<>();
        for (MoudleInfo moudle : user.getMod_info()) {
            for (PageInfo page : moudle.getView_info()) {
                for (ButtonInfo button : page.getButton_info()) {
                    clicks.put(moudle.getMoudleName() + "/" + page.getPageName() + "/" + button.getBtnName(),
                            button.getClickCount());
                }
            }
        }
        Map<String, Integer> expected = new HashMap<>();
        // Two clicks on the same path must add up in one button row.
        expected.put("主页/新首页/切换到旧首页", 2);
        expected.put("订单/批量分拣-拣货操作/获取分拣单", 1);
        assertEquals(expected, clicks);
    }
}
