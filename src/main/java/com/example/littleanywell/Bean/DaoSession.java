/*
 * Wraps one database in a greenDAO session with a single ErpBeanDao: the constructor copies that
 * DAO's config from the map, gives the copy an identity scope of the requested type, builds the
 * DAO on it and registers it under ErpBean, after which getErpBeanDao and clear both work on that
 * same copy.
 */
package com.example.littleanywell.Bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig erpBeanDaoConfig;

    private final ErpBeanDao erpBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up next belongs to this session alone and the map's
        // entry stays unchanged.
        erpBeanDaoConfig = daoConfigMap.get(ErpBeanDao.class).clone();
        erpBeanDaoConfig.initIdentityScope(type);

        erpBeanDao = new ErpBeanDao(erpBeanDaoConfig, this);

        registerDao(ErpBean.class, erpBeanDao);
    }
    
    public void clear() {
        erpBeanDaoConfig.clearIdentityScope();
    }

    public ErpBeanDao getErpBeanDao() {
        return erpBeanDao;
    }

}
