/*
 * greenDAO mapping for MESSAGE_ENTITY. Properties names each column with its ordinal, and
 * createTable lays the columns out in that order. bindValues fills a statement field by field, and
 * readEntity copies a cursor row back into a MessageEntity starting at the given offset. Adding a
 * field needs a new Property, a column at its position, a bind and a read, all in the same order.
 */
package net.fenriza.chengdutkt.echat.push.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table MESSAGE_ENTITY. Column i of the table is Properties field i and bind index i + 1.
 */
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity, for building queries.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property Module = new Property(2, String.class, "module", false, "MODULE");
        /**
         * Primitive int, matching the NOT NULL TYPE column, so the value can never be null.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Brief = new Property(5, String.class, "brief", false, "BRIEF");
        public final static Property Message = new Property(6, String.class, "message", false, "MESSAGE");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Image = new Property(9, String.class, "image", false, "IMAGE");
        public final static Property Bitmap = new Property(10, String.class, "bitmap", false, "BITMAP");
        public final static Property HospName = new Property(11, String.class, "hospName", false, "HOSP_NAME");
        public final static Property InsertTime = new Property(12, long.class, "insertTime", false, "INSERT_TIME");
        public final static Property ReadState = new Property(13, int.class, "readState", false, "READ_STATE");
    }

    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL sits exactly on the columns whose fields are primitives (type, insertTime,
        // readState), so every entity satisfies it, even with the defaults of 0.
        db.execSQL("CREATE TABLE " + constraint + "'MESSAGE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE_ID' TEXT," + // 1: messageId
                "'MODULE' TEXT," + // 2: module
                "'TYPE' INTEGER NOT NULL ," + // 3: type
                "'TITLE' TEXT," + // 4: title
                "'BRIEF' TEXT," + // 5: brief
                "'MESSAGE' TEXT," + // 6: message
                "'LINK' TEXT," + // 7: link
                "'URL' TEXT," + // 8: url
                "'IMAGE' TEXT," + // 9: image
                "'BITMAP' TEXT," + // 10: bitmap
                "'HOSP_NAME' TEXT," + // 11: hospName
                "'INSERT_TIME' INTEGER NOT NULL ," + // 12: insertTime
                "'READ_STATE' INTEGER NOT NULL );"); // 13: readState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent, which is what
        // DevOpenHelper's upgrade asks for.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MESSAGE_ENTITY'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        // The statement is reused across inserts. Without this line, a field skipped as null would
        // keep the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the rowid; an id that is set, such as a push
        // date, is stored as the key itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getMessageId());
        bindString(stmt, 3, entity.getModule());
        // int and long values are bound without a null check, since primitives cannot be null.
        stmt.bindLong(4, entity.getType());
        bindString(stmt, 5, entity.getTitle());
        bindString(stmt, 6, entity.getBrief());
        bindString(stmt, 7, entity.getMessage());
        bindString(stmt, 8, entity.getLink());
        bindString(stmt, 9, entity.getUrl());
        bindString(stmt, 10, entity.getImage());
        bindString(stmt, 11, entity.getBitmap());
        bindString(stmt, 12, entity.getHospName());
        stmt.bindLong(13, entity.getInsertTime());
        stmt.bindLong(14, entity.getReadState());
    }

    /**
     * A null value leaves the column unbound, which stores NULL after clearBindings.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column, _id, sits in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        MessageEntity entity = new MessageEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Each nullable column is checked with isNull first, so a NULL comes back as null rather
        // than a value such as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModule(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // No isNull check is needed, because TYPE is NOT NULL and the field is primitive.
        entity.setType(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrief(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBitmap(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHospName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInsertTime(cursor.getLong(offset + 12));
        entity.setReadState(cursor.getInt(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Sets id to the rowid of the new row, so a later update or delete of this object
        // addresses that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageEntity entity) {
        if (entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write changes to an existing row back with an update.
        return true;
    }
}
