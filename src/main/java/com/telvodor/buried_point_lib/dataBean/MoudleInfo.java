package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

import com.telvodor.buried_point_lib.dao.DaoSession;
import com.telvodor.buried_point_lib.dao.MoudleInfoDao;
import com.telvodor.buried_point_lib.dao.PageInfoDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * Module entity owned by a user through userId. Its pages in view_info are loaded lazily through
 * the DAO session.
 */
@Keep
public class MoudleInfo {
    private Long id;


    // 模块名称
    private String mod_name;

    // 用户id
    private Long userId;

    // 子页面列表
    private List<PageInfo> view_info;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient MoudleInfoDao myDao;

    public Long getId() {
        return id;
    }

    public String getMod_name() {
        return mod_name;
    }

    public String getMoudleName(){
        return mod_name;
    }

    public Long getUserId() {
        return userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMod_name(String mod_name) {
        this.mod_name = mod_name;
    }

    public void setMoudleName(String mod_name) {
        this.mod_name = mod_name;
    }

    /**
     * Sets the page list directly. getView_info then returns it without a query, even when the
     * entity is detached.
     */
    public void setPageInfos(List<PageInfo> view_info) {
        this.view_info = view_info;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * Leaves view_info null, so the first getView_info call queries by id.
     */
    public MoudleInfo(Long id, String mod_name, Long userId) {
        this.id = id;
        this.mod_name = mod_name;
        this.userId = userId;
    }


    public MoudleInfo() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PageInfo> getView_info() {
        // Null means not loaded yet. An empty query result is kept and is not queried again until
        // resetView_info.
        if (view_info == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PageInfoDao targetDao = daoSession.getPageInfoDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers return it.
            List<PageInfo> view_infoNew = targetDao._queryMoudleInfo_View_info(id);
            synchronized (this) {
                if (view_info == null) {
                    view_info = view_infoNew;
                }
            }
        }
        return view_info;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetView_info() {
        view_info = null;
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
        // getView_info then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMoudleInfoDao() : null;
    }
}
