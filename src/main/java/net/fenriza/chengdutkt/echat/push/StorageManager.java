/*
 * Opens one per-user greenDAO database and exposes insert, update, delete and query calls on push
 * message records. getInstance builds the singleton on first use: it reads the stored user id,
 * opens a database named after it and caches the session's DAOs, which every other method relies
 * on, so getInstance must run first. closeDB drops the singleton so that the next getInstance
 * opens a fresh database for whichever user is then stored.
 */
package net.fenriza.chengdutkt.echat.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import net.fenriza.chengdutkt.base.BaseApplication;
import net.fenriza.chengdutkt.echat.push.dao.DaoMaster;
import net.fenriza.chengdutkt.echat.push.dao.DaoSession;
import net.fenriza.chengdutkt.echat.push.dao.HomePicDao;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntity;
import net.fenriza.chengdutkt.echat.push.dao.MessageEntityDao;
import net.fenriza.chengdutkt.utils.SharedPreferenceUtils;

public class StorageManager {

    protected Context mContext;

    protected SQLiteDatabase db;

    protected HomePicDao homePicDao;

    protected MessageEntityDao messageEntityDao;

    private static StorageManager storageManager = null;

    private static DaoMaster daoMaster;

    private static DaoSession daoSession;

    private StorageManager() {
    }

    /**
     * Synchronized so two threads cannot both see null and open the database twice; the context is
     * used only on that first call.
     */
    public static synchronized StorageManager getInstance(Context context) {
        if (storageManager == null) {
            BaseApplication.getInstance();
            String userId = SharedPreferenceUtils.getUserId(context);
            storageManager = new StorageManager();
            // 每个用户使用独立的数据库
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, userId + "_guahao", null);
            storageManager.db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(storageManager.db);
            daoSession = daoMaster.newSession();
            storageManager.homePicDao = daoSession.getHomePicDao();
            storageManager.messageEntityDao = daoSession.getMessageEntityDao();
        }
        return storageManager;
    }

    public void insertOrUpdateMessageList(MessageEntity entity) {
        if (null != entity) {
            // Inserts, or replaces by primary key, inside one transaction; a null entity is
            // ignored.
            messageEntityDao.insertOrReplaceInTx(entity);
        }
    }

    public void deleteMessageEntity(MessageEntity entity) {
        if (null != entity)
            messageEntityDao.delete(entity);
    }


    public List<MessageEntity> getMessageEntityList() {
        QueryBuilder<MessageEntity> qb = messageEntityDao.queryBuilder();
        // Only rows whose ReadState equals 1 are returned.
        WhereCondition whereCondition = MessageEntityDao.Properties.ReadState.eq(1);
        qb.where(whereCondition);
        return qb.list();
    }

    public void closeDB() {
        if (db != null) {
            // Clearing the singleton before closing means the next getInstance reopens the
            // database rather than returning an instance that holds a closed one.
            storageManager = null;
            db.close();
        }
    }

    public List<MessageEntity> getMessageList(long currentTimeMillis, long formatDate) {
        QueryBuilder<MessageEntity> qb = messageEntityDao.queryBuilder();
        // Strict comparison: a row inserted exactly at formatDate is excluded.
        WhereCondition whereCondition = MessageEntityDao.Properties.InsertTime.gt(formatDate);
        qb.where(whereCondition);
        return qb.list();
    }

    public void updateMessage(List<MessageEntity> unReadList) {
        messageEntityDao.updateInTx(unReadList);
    }

    public void updateMessage(MessageEntity entity) {
        messageEntityDao.update(entity);
    }
}
