/*
 * greenDAO mapping for HOME_PIC, whose only column is the _id key. createTable and dropTable run
 * the DDL, bindValues writes the key into statements, and the read methods take it from a cursor
 * at a given offset.
 */
package net.fenriza.chengdutkt.echat.push.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table HOME_PIC.
 */
public class HomePicDao extends AbstractDao<HomePic, Long> {

    public static final String TABLENAME = "HOME_PIC";

    /**
     * Properties of entity HomePic, for building queries.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public HomePicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so an insert with no bound id gets the
        // next rowid.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_PIC' (" + //
                "'_id' INTEGER PRIMARY KEY );"); // 0: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_PIC'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomePic entity) {
        // Clears values left on the reused statement, so a null id really binds nothing.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomePic readEntity(Cursor cursor, int offset) {
        HomePic entity = new HomePic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomePic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected Long updateKeyAfterInsert(HomePic entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so a later update or delete by
        // key finds this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomePic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
