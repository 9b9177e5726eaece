/*
 * Maps PushInfo objects to rows of the PUSH_INFO table for greenDAO. Properties, createTable, both
 * bindValues methods and both readEntity methods share one column order, from 0 _id to 6
 * GOODS_SOURCE_ID, with statement parameter n+1 for column n. Writes go through bindValues and
 * reads through readEntity at a cursor offset. After an insert, updateKeyAfterInsert copies the
 * new row id into the entity.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_INFO", in the shape greenDAO generates.
 */
public class PushInfoDao extends AbstractDao<PushInfo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PUSH_INFO";

    /**
     * Properties of entity PushInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks the primary key, stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the column index, which bindValues and readEntity rely on.
         */
        public final static Property KeyId = new Property(1, int.class, "keyId", false, "KEY_ID");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property OrderNo = new Property(3, String.class, "orderNo", false, "ORDER_NO");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property GoodsSourceId = new Property(6, long.class, "goodsSourceId", false, "GOODS_SOURCE_ID");
    }

    public PushInfoDao(DaoConfig config) {
        super(config);
    }

    public PushInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // e.g. ifNotExists true gives CREATE TABLE IF NOT EXISTS "PUSH_INFO" (...), which succeeds
        // when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_ID\" INTEGER NOT NULL ," + // 1: keyId
                "\"CONTENT\" TEXT," + // 2: content
                "\"ORDER_NO\" TEXT," + // 3: orderNo
                "\"URL\" TEXT," + // 4: url
                "\"TITLE\" TEXT," + // 5: title
                "\"GOODS_SOURCE_ID\" INTEGER NOT NULL );"); // 6: goodsSourceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // e.g. ifExists true gives DROP TABLE IF EXISTS "PUSH_INFO".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushInfo entity) {
        // Cleared first so values from the previous entity do not linger; a null field left
        // unbound is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getKeyId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindLong(7, entity.getGoodsSourceId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushInfo entity) {
        // Same binding as the DatabaseStatement version, for a raw SQLiteStatement; a column
        // change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKeyId());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindString(4, orderNo);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
        stmt.bindLong(7, entity.getGoodsSourceId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the cursor row; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushInfo readEntity(Cursor cursor, int offset) {
        // Text columns may be NULL and come back as null, while the NOT NULL integer columns are
        // read directly.
        PushInfo entity = new PushInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // keyId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // orderNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.getLong(offset + 6) // goodsSourceId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PushInfo entity, int offset) {
        // Refills an existing object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyId(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoodsSourceId(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(PushInfo entity, long rowId) {
        // e.g. an insert that returns row id 5 sets the entity's id to 5, so later updates and
        // deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushInfo entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PushInfo entity) {
        // false means the entity has not been inserted yet. A null entity throws here, unlike
        // getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows existing rows to be updated from entities.
        return true;
    }

}
