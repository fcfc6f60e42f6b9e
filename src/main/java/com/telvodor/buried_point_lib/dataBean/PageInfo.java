package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

import com.telvodor.buried_point_lib.dao.ButtonInfoDao;
import com.telvodor.buried_point_lib.dao.DaoSession;
import com.telvodor.buried_point_lib.dao.PageInfoDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Page entity under a module through moudleId. Its buttons in button_info are loaded lazily
 * through the DAO session.
 */
@Keep
public class PageInfo {
    private Long id;

    // 页面名称
    private String view_name;

    // 模块id
    private Long moudleId;

    // 按钮列表
    private List<ButtonInfo> button_info;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient PageInfoDao myDao;

    public Long getId() {
        return id;
    }

    public Long getMoudleId() {
        return moudleId;
    }

    public String getPageName() {
        return view_name;
    }

    public void setPageName(String view_name) {
        this.view_name = view_name;
    }

    public String getView_name() {
        return view_name;
    }

    public void setView_name(String view_name) {
        this.view_name = view_name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMoudleId(Long moudleId) {
        this.moudleId = moudleId;
    }

    /**
     * Sets the button list directly. getButton_info then returns it without a query, even when the
     * entity is detached.
     */
    public void setButtonInfos(List<ButtonInfo> button_info) {
        this.button_info = button_info;
    }

    /**
     * Leaves button_info null, so the first getButton_info call queries by id.
     */
    public PageInfo(Long id, String view_name, Long moudleId) {
        this.id = id;
        this.view_name = view_name;
        this.moudleId = moudleId;
    }

    public PageInfo() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ButtonInfo> getButton_info() {
        // Null means not loaded yet. An empty query result is kept and is not queried again until
        // resetButton_info.
        if (button_info == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ButtonInfoDao targetDao = daoSession.getButtonInfoDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers return it.
            List<ButtonInfo> button_infoNew = targetDao
                    ._queryPageInfo_Button_info(id);
            synchronized (this) {
                if (button_info == null) {
                    button_info = button_infoNew;
                }
            }
        }
        return button_info;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetButton_info() {
        button_info = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Requires __setDaoSession with a non-null session, and the same holds for refresh and
        // update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session detaches the entity, so delete, refresh, update and an unloaded
        // getButton_info then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPageInfoDao() : null;
    }
}
