package com.telvodor.buried_point_lib.dataBean;

import androidx.annotation.Keep;

import com.telvodor.buried_point_lib.dao.DaoSession;
import com.telvodor.buried_point_lib.dao.MoudleInfoDao;
import com.telvodor.buried_point_lib.dao.UserInfoDao;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * User entity. Its modules in mod_info are loaded lazily through the DAO session by this row's id,
 * not by the user_id string.
 */
@Keep
public class UserInfo {
    private Long id;

    // 用户名
    private String user_name;

    // 登录id
    private String user_id;

    // 版本号
    private String version;

    // 模块列表
    private List<MoudleInfo> mod_info;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserInfoDao myDao;


    public Long getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUserName() {
        return user_name;
    }

    public String getVersion() {
        return version;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Sets the module list directly. getMod_info then returns it without a query, even when the
     * entity is detached.
     */
    public void setMoudleInfos(List<MoudleInfo> mod_info) {
        this.mod_info = mod_info;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUserName(String user_name) {
        this.user_name = user_name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Leaves mod_info null, so the first getMod_info call queries by id.
     */
    public UserInfo(Long id, String user_name, String user_id, String version) {
        this.id = id;
        this.user_name = user_name;
        this.user_id = user_id;
        this.version = version;
    }

    public UserInfo() {
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MoudleInfo> getMod_info() {
        // Null means not loaded yet. An empty query result is kept and is not queried again until
        // resetMod_info.
        if (mod_info == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MoudleInfoDao targetDao = daoSession.getMoudleInfoDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers return it.
            List<MoudleInfo> mod_infoNew = targetDao._queryUserInfo_Mod_info(id);
            synchronized (this) {
                if (mod_info == null) {
                    mod_info = mod_infoNew;
                }
            }
        }
        return mod_info;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMod_info() {
        mod_info = null;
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
        // getMod_info then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserInfoDao() : null;
    }

}
