/*
 * Holds the greenDAO session for the push info table and exposes its one PushInfoDao. The
 * constructor clones the shared config so this session gets its own identity scope, then registers
 * the DAO for the PushInfo entity. clear() empties only that in-memory cache, not the stored rows.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushInfoDaoConfig;

    private final PushInfoDao pushInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        pushInfoDaoConfig = daoConfigMap.get(PushInfoDao.class).clone();
        pushInfoDaoConfig.initIdentityScope(type);

        pushInfoDao = new PushInfoDao(pushInfoDaoConfig, this);

        registerDao(PushInfo.class, pushInfoDao);
    }
    
    public void clear() {
        pushInfoDaoConfig.clearIdentityScope();
    }

    public PushInfoDao getPushInfoDao() {
        return pushInfoDao;
    }

}
