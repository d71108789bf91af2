/*
 * Holds one DAO per entity type for a database session, each built from its own copy of the shared
 * DaoConfig so that identity caches belong to this session alone. The constructor clones each
 * config, gives it an identity scope of the requested type, builds the DAO and registers it under
 * its entity class; clear() empties both identity caches without touching the database.
 */
package net.fenriza.chengdutkt.echat.push.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageEntityDaoConfig;
    private final DaoConfig homePicDaoConfig;

    private final MessageEntityDao messageEntityDao;
    private final HomePicDao homePicDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        messageEntityDaoConfig = daoConfigMap.get(MessageEntityDao.class).clone();
        messageEntityDaoConfig.initIdentityScope(type);

        homePicDaoConfig = daoConfigMap.get(HomePicDao.class).clone();
        homePicDaoConfig.initIdentityScope(type);

        messageEntityDao = new MessageEntityDao(messageEntityDaoConfig, this);
        homePicDao = new HomePicDao(homePicDaoConfig, this);

        // Registration lets the base session's generic entity methods find the right DAO by entity
        // class.
        registerDao(MessageEntity.class, messageEntityDao);
        registerDao(HomePic.class, homePicDao);
    }

    public void clear() {
        messageEntityDaoConfig.getIdentityScope().clear();
        homePicDaoConfig.getIdentityScope().clear();
    }

    public MessageEntityDao getMessageEntityDao() {
        return messageEntityDao;
    }

    public HomePicDao getHomePicDao() {
        return homePicDao;
    }

}
