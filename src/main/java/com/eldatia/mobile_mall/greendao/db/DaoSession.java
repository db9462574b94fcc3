/*
 * Builds one database session that owns the DAOs for three entity tables: event records,
 * message-center records and message-center list records. The constructor gives each DAO its own
 * copy of the shared table config, sets up that copy's entity cache, and then registers the DAO
 * under its entity class. Callers either fetch a DAO through the getters or use the session's
 * generic entity methods. clear() empties the caches held by the three configs and leaves the
 * database untouched.
 */
package com.eldatia.mobile_mall.greendao.db;

import com.eldatia.mobile_mall.greendao.entity.EventBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;
import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig eventBeanDaoConfig;
    private final DaoConfig messageCenterBeanDaoConfig;
    private final DaoConfig messageCenterListBeanDaoConfig;

    private final EventBeanDao eventBeanDao;
    private final MessageCenterBeanDao messageCenterBeanDao;
    private final MessageCenterListBeanDao messageCenterListBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each config is cloned so that the identity scope set up next belongs to this session
        // alone. The map must hold an entry for each of the three DAO classes, or get() returns
        // null and clone() throws a NullPointerException.
        eventBeanDaoConfig = daoConfigMap.get(EventBeanDao.class).clone();
        // The given scope type decides what kind of entity cache, if any, this config keeps.
        eventBeanDaoConfig.initIdentityScope(type);

        messageCenterBeanDaoConfig = daoConfigMap.get(MessageCenterBeanDao.class).clone();
        messageCenterBeanDaoConfig.initIdentityScope(type);

        messageCenterListBeanDaoConfig = daoConfigMap.get(MessageCenterListBeanDao.class).clone();
        messageCenterListBeanDaoConfig.initIdentityScope(type);

        // Each DAO is created only after its config's scope is set, so it picks up this session's
        // cache.
        eventBeanDao = new EventBeanDao(eventBeanDaoConfig, this);
        messageCenterBeanDao = new MessageCenterBeanDao(messageCenterBeanDaoConfig, this);
        messageCenterListBeanDao = new MessageCenterListBeanDao(messageCenterListBeanDaoConfig, this);

        // Registering maps each entity class to its DAO, which the inherited session methods use
        // to route a bare entity to the right table.
        registerDao(EventBean.class, eventBeanDao);
        registerDao(MessageCenterBean.class, messageCenterBeanDao);
        registerDao(MessageCenterListBean.class, messageCenterListBeanDao);
    }
    
    /**
     * Only the cached entity instances are dropped, so later loads read fresh rows; no table data
     * is deleted.
     */
    public void clear() {
        eventBeanDaoConfig.clearIdentityScope();
        messageCenterBeanDaoConfig.clearIdentityScope();
        messageCenterListBeanDaoConfig.clearIdentityScope();
    }

    public EventBeanDao getEventBeanDao() {
        return eventBeanDao;
    }

    public MessageCenterBeanDao getMessageCenterBeanDao() {
        return messageCenterBeanDao;
    }

    public MessageCenterListBeanDao getMessageCenterListBeanDao() {
        return messageCenterListBeanDao;
    }

}
