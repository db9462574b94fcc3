/*
 * Maps MessageCenterListBean objects to rows of a fourteen-column TEXT table and back, keyed by
 * the entity's own string id rather than a SQLite row id. AbstractDao drives the methods here:
 * bindValues fills prepared insert and update statements, readKey and both readEntity methods
 * rebuild keys and objects from a cursor, and getKey, hasKey and updateKeyAfterInsert report
 * identity. All of them share one column order: the Properties ordinal, the CREATE TABLE order,
 * the bind index (ordinal + 1) and the cursor offset must stay in step. The params list is the
 * only field that is not a plain string, and it passes through ListStringConverter in both
 * directions. The table must exist, for example through createTable, before any read or write.
 */
package com.eldatia.mobile_mall.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldatia.mobile_mall.greendao.entity.MessageCenterListBean;
import com.eldatia.mobile_mall.network_helper.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.converter.PropertyConverter;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_CENTER_LIST_BEAN". Keyed by the server's message id, so a message received twice is stored once.
*/
public class MessageCenterListBeanDao extends AbstractDao<MessageCenterListBean, String> {

    /**
     * The same quoted name is written out again in createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "MESSAGE_CENTER_LIST_BEAN";

    /**
     * Properties of entity MessageCenterListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 13) is the cursor offset that readEntity uses and one less than the
         * 1-based bind index in bindValues, so ordinal 0 (id) binds at 1 and ordinal 13 (expired)
         * at 14. Id is the only property flagged as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property StartTime = new Property(4, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(5, String.class, "endTime", false, "END_TIME");
        public final static Property IsRead = new Property(6, String.class, "isRead", false, "IS_READ");
        public final static Property JumpType = new Property(7, String.class, "jumpType", false, "JUMP_TYPE");
        /**
         * Declared as String.class although the entity holds a List, because the column stores the
         * converter's text and queries on this property compare against that text.
         */
        public final static Property Params = new Property(8, String.class, "params", false, "PARAMS");
        public final static Property Logo = new Property(9, String.class, "logo", false, "LOGO");
        public final static Property LogisticsName = new Property(10, String.class, "logisticsName", false, "LOGISTICS_NAME");
        public final static Property LogisticsNo = new Property(11, String.class, "logisticsNo", false, "LOGISTICS_NO");
        public final static Property ProductNum = new Property(12, String.class, "productNum", false, "PRODUCT_NUM");
        public final static Property Expired = new Property(13, String.class, "expired", false, "EXPIRED");
    }

    /**
     * Turns the params list into one TEXT value for PARAMS and back again.
     */
    private final ListStringConverter paramsConverter = new ListStringConverter();

    /**
     * Both constructors only hand their arguments to AbstractDao; this one takes no DaoSession.
     */
    public MessageCenterListBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the DaoSession as well and passes it to AbstractDao.
     */
    public MessageCenterListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so calling
        // it on a database that already has the table does nothing; with false a second call fails
        // because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. Because ID is a TEXT PRIMARY KEY
        // NOT NULL, a row with a null id is rejected, and a second plain insert with an existing
        // id breaks the key constraint instead of adding a duplicate.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_CENTER_LIST_BEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"START_TIME\" TEXT," + // 4: startTime
                "\"END_TIME\" TEXT," + // 5: endTime
                "\"IS_READ\" TEXT," + // 6: isRead
                "\"JUMP_TYPE\" TEXT," + // 7: jumpType
                "\"PARAMS\" TEXT," + // 8: params
                "\"LOGO\" TEXT," + // 9: logo
                "\"LOGISTICS_NAME\" TEXT," + // 10: logisticsName
                "\"LOGISTICS_NO\" TEXT," + // 11: logisticsNo
                "\"PRODUCT_NUM\" TEXT," + // 12: productNum
                "\"EXPIRED\" TEXT);"); // 13: expired
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there fails; with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_CENTER_LIST_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * The statement is reused for many entities, so clearBindings runs first. Without it, a field
     * that is null on this entity would keep the previous entity's value. After clearing, a null
     * field is simply not bound and is written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageCenterListBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(7, isRead);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(8, jumpType);
        }
 
        // A null list is left unbound, so the column is NULL; readEntity then returns null without
        // calling the converter. A non-null list is stored as the converter's text.
        List<String> params = entity.getParams();
        if (params != null) {
            stmt.bindString(9, paramsConverter.convertToDatabaseValue(params));
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(10, logo);
        }
 
        String logisticsName = entity.getLogisticsName();
        if (logisticsName != null) {
            stmt.bindString(11, logisticsName);
        }
 
        String logisticsNo = entity.getLogisticsNo();
        if (logisticsNo != null) {
            stmt.bindString(12, logisticsNo);
        }
 
        String productNum = entity.getProductNum();
        if (productNum != null) {
            stmt.bindString(13, productNum);
        }
 
        String expired = entity.getExpired();
        if (expired != null) {
            stmt.bindString(14, expired);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for a raw SQLiteStatement. Both overloads
     * use identical indices and must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageCenterListBean entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(5, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(6, endTime);
        }
 
        String isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindString(7, isRead);
        }
 
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(8, jumpType);
        }
 
        List<String> params = entity.getParams();
        if (params != null) {
            stmt.bindString(9, paramsConverter.convertToDatabaseValue(params));
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(10, logo);
        }
 
        String logisticsName = entity.getLogisticsName();
        if (logisticsName != null) {
            stmt.bindString(11, logisticsName);
        }
 
        String logisticsNo = entity.getLogisticsNo();
        if (logisticsNo != null) {
            stmt.bindString(12, logisticsNo);
        }
 
        String productNum = entity.getProductNum();
        if (productNum != null) {
            stmt.bindString(13, productNum);
        }
 
        String expired = entity.getExpired();
        if (expired != null) {
            stmt.bindString(14, expired);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor, and the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public MessageCenterListBean readEntity(Cursor cursor, int offset) {
        // Builds the entity through the fourteen-argument constructor in column order. Each column
        // is tested with isNull first, so a NULL becomes null and the params converter is never
        // given a null. A NULL IS_READ yields a null isRead, not the field's "0" default, because
        // the constructor overwrites that default.
        MessageCenterListBean entity = new MessageCenterListBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // startTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // endTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // jumpType
            cursor.isNull(offset + 8) ? null : paramsConverter.convertToEntityProperty(cursor.getString(offset + 8)), // params
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // logo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // logisticsName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // logisticsNo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // expired
        );
        // Returns a new instance for every call; nothing is cached here.
        return entity;
    }

    /**
     * Overwrites every field of an existing instance from the row, including setting fields to
     * null where columns are NULL, so no earlier value survives a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, MessageCenterListBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStartTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEndTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setJumpType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // params is decoded by the converter only when the column is non-NULL; a NULL column
        // clears the list to null.
        entity.setParams(cursor.isNull(offset + 8) ? null : paramsConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setLogo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLogisticsName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLogisticsNo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExpired(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    /**
     * Since the key is the entity's text id, the numeric rowId SQLite returns is not used.
     */
    @Override
    protected final String updateKeyAfterInsert(MessageCenterListBean entity, long rowId) {
        // The key is the id the entity already carries, not the row id.
        return entity.getId();
    }

    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public String getKey(MessageCenterListBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * An entity counts as keyed once its id is non-null; an empty string id still counts as a key.
     */
    @Override
    public boolean hasKey(MessageCenterListBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that instances may be changed in place, which the in-place
     * readEntity relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Stores a String list as one JSON text column.
     */
    public static class ListStringConverter implements PropertyConverter<List<String>, String> {
        /**
         * A null column value stays null. Otherwise Gson parses the text into a List<String>; text
         * that is not valid JSON for a string list makes Gson throw rather than return null.
         */
        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // The anonymous TypeToken subclass captures List<String> at runtime. Passing
            // List.class instead would lose the element type.
            return databaseValue == null ? null : GsonUtils.getGson().<List<String>>fromJson(databaseValue,
                    new TypeToken<List<String>>() {
                    }.getType());
        }

        /**
         * A null list becomes null and is not bound. Any other list, including an empty one, is
         * handed to GsonUtils.parseToString.
         */
        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            return entityProperty == null ? null : GsonUtils.parseToString(entityProperty);
        }
    }
}
