/*
 * Maps MessageCenterBean to a table of three text columns, keyed by its type string rather than a
 * row id. The two bindValues methods write the fields as statement parameters, and the readEntity
 * and readKey methods read them back from a cursor in the same column order. Saving a second bean
 * with the same type replaces the first only through greenDAO's insert-or-replace or update calls.
 */
package com.eldatia.mobile_mall.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldatia.mobile_mall.greendao.entity.MessageCenterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_CENTER_BEAN". One row per message type, so TYPE is the key.
*/
public class MessageCenterBeanDao extends AbstractDao<MessageCenterBean, String> {

    public static final String TABLENAME = "MESSAGE_CENTER_BEAN";

    /**
     * Properties of entity MessageCenterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order; Type is flagged as the primary key.
         */
        public final static Property Type = new Property(0, String.class, "type", true, "TYPE");
        public final static Property MaxId = new Property(1, String.class, "maxId", false, "MAX_ID");
        public final static Property Notices = new Property(2, String.class, "notices", false, "NOTICES");
    }

    public MessageCenterBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageCenterBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because TYPE is declared NOT NULL, an insert with a null type fails with a constraint
        // error.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_CENTER_BEAN\" (" + //
                "\"TYPE\" TEXT PRIMARY KEY NOT NULL ," + // 0: type
                "\"MAX_ID\" TEXT," + // 1: maxId
                "\"NOTICES\" TEXT);"); // 2: notices
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_CENTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCenterBean entity) {
        // Clears the previous bindings, so a null field left unbound is written as SQL NULL rather
        // than the last row's value.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            // Parameter indexes start at 1 and follow the column order: type, max id, notices.
            stmt.bindString(1, type);
        }
 
        String maxId = entity.getMaxId();
        if (maxId != null) {
            stmt.bindString(2, maxId);
        }
 
        String notices = entity.getNotices();
        if (notices != null) {
            stmt.bindString(3, notices);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCenterBean entity) {
        // Same binding as above, for greenDAO's raw SQLite statement path.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String maxId = entity.getMaxId();
        if (maxId != null) {
            stmt.bindString(2, maxId);
        }
 
        String notices = entity.getNotices();
        if (notices != null) {
            stmt.bindString(3, notices);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which matters when the
        // columns are joined with other tables.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageCenterBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments are read in column order: type, max id, notices.
        MessageCenterBean entity = new MessageCenterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // maxId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // notices
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageCenterBean entity, int offset) {
        // Fills an existing entity in place, in the same column order.
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMaxId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotices(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final String updateKeyAfterInsert(MessageCenterBean entity, long rowId) {
        // The key is the type the entity already carries, not the row id.
        return entity.getType();
    }

    @Override
    public String getKey(MessageCenterBean entity) {
        if(entity != null) {
            return entity.getType();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageCenterBean entity) {
        // A bean with a null type counts as having no key.
        return entity.getType() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to refresh an existing entity object through the in-place readEntity.
        return true;
    }

}
