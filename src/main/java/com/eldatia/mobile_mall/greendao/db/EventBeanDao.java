/*
 * Maps EventBean objects to rows of the EVENT_BEAN table, with one column for each entry in
 * Properties. A property's ordinal fixes its column in the CREATE statement, its cursor column
 * relative to offset, and its bind index, which is the ordinal plus one. The bindValues overloads
 * write an entity into an insert or update statement, and the readEntity overloads rebuild or
 * refill an entity from a cursor row. The eventValues map is stored as text through
 * MapStringConverter. After an insert, the row id is copied back into the entity's id.
 */
package com.eldatia.mobile_mall.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldatia.mobile_mall.greendao.MapStringConverter;
import com.eldatia.mobile_mall.greendao.entity.EventBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EVENT_BEAN".
*/
public class EventBeanDao extends AbstractDao<EventBean, Long> {

    public static final String TABLENAME = "EVENT_BEAN";

    /**
     * Properties of entity EventBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key column is "_id". Its type is Long rather than long, so an unsaved entity
         * can carry a null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties map to NOT NULL columns and are bound and read without any
         * null check.
         */
        public final static Property EventId = new Property(1, long.class, "eventId", false, "EVENT_ID");
        public final static Property RefEventId = new Property(2, long.class, "refEventId", false, "REF_EVENT_ID");
        public final static Property EventType = new Property(3, int.class, "eventType", false, "EVENT_TYPE");
        public final static Property EventTime = new Property(4, String.class, "eventTime", false, "EVENT_TIME");
        public final static Property PageTitle = new Property(5, String.class, "pageTitle", false, "PAGE_TITLE");
        public final static Property ElementName = new Property(6, String.class, "elementName", false, "ELEMENT_NAME");
        public final static Property ElementType = new Property(7, String.class, "elementType", false, "ELEMENT_TYPE");
        public final static Property Pos = new Property(8, String.class, "pos", false, "POS");
        /**
         * The entity holds a Map, but the column holds its String form, which eventValuesConverter
         * converts in both directions.
         */
        public final static Property EventValues = new Property(9, String.class, "eventValues", false, "EVENT_VALUES");
    }

    /**
     * A single converter instance per DAO serves both the bind paths and the read paths.
     */
    private final MapStringConverter eventValuesConverter = new MapStringConverter();

    /**
     * A DAO built this way has no session, unlike the one DaoSession builds.
     */
    public EventBeanDao(DaoConfig config) {
        super(config);
    }
    
    public EventBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields "CREATE TABLE IF NOT EXISTS \"EVENT_BEAN\" (...", so the call is a
        // no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"EVENT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"EVENT_ID\" INTEGER NOT NULL ," + // 1: eventId
                "\"REF_EVENT_ID\" INTEGER NOT NULL ," + // 2: refEventId
                "\"EVENT_TYPE\" INTEGER NOT NULL ," + // 3: eventType
                "\"EVENT_TIME\" TEXT," + // 4: eventTime
                "\"PAGE_TITLE\" TEXT," + // 5: pageTitle
                "\"ELEMENT_NAME\" TEXT," + // 6: elementName
                "\"ELEMENT_TYPE\" TEXT," + // 7: elementType
                "\"POS\" TEXT," + // 8: pos
                "\"EVENT_VALUES\" TEXT);"); // 9: eventValues
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing false produces a plain DROP TABLE, which fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EVENT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EventBean entity) {
        // The statement may be reused across entities, and a null field skips its bind. Clearing
        // first turns a skipped parameter into NULL rather than leaving the previous entity's
        // value in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the INTEGER PRIMARY KEY itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index equals ordinal plus one. For example, EventId has ordinal 1 and binds at
        // index 2.
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getRefEventId());
        // The int eventType is widened to long for binding.
        stmt.bindLong(4, entity.getEventType());
 
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(5, eventTime);
        }
 
        String pageTitle = entity.getPageTitle();
        if (pageTitle != null) {
            stmt.bindString(6, pageTitle);
        }
 
        String elementName = entity.getElementName();
        if (elementName != null) {
            stmt.bindString(7, elementName);
        }
 
        String elementType = entity.getElementType();
        if (elementType != null) {
            stmt.bindString(8, elementType);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(9, pos);
        }
 
        // A null map leaves EVENT_VALUES as NULL. A non-null map, even an empty one, is stored as
        // the converter's string.
        Map<String, String> eventValues = entity.getEventValues();
        if (eventValues != null) {
            stmt.bindString(10, eventValuesConverter.convertToDatabaseValue(eventValues));
        }
    }

    /**
     * This overload takes the platform SQLiteStatement, and its index and null handling must stay
     * identical to the DatabaseStatement version above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, EventBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getEventId());
        stmt.bindLong(3, entity.getRefEventId());
        stmt.bindLong(4, entity.getEventType());
 
        String eventTime = entity.getEventTime();
        if (eventTime != null) {
            stmt.bindString(5, eventTime);
        }
 
        String pageTitle = entity.getPageTitle();
        if (pageTitle != null) {
            stmt.bindString(6, pageTitle);
        }
 
        String elementName = entity.getElementName();
        if (elementName != null) {
            stmt.bindString(7, elementName);
        }
 
        String elementType = entity.getElementType();
        if (elementType != null) {
            stmt.bindString(8, elementType);
        }
 
        String pos = entity.getPos();
        if (pos != null) {
            stmt.bindString(9, pos);
        }
 
        Map<String, String> eventValues = entity.getEventValues();
        if (eventValues != null) {
            stmt.bindString(10, eventValuesConverter.convertToDatabaseValue(eventValues));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the key sits at offset
        // + 0. With offset 3, the id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EventBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, and each nullable column is checked with isNull before
        // it is read.
        EventBean entity = new EventBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // eventId
            cursor.getLong(offset + 2), // refEventId
            cursor.getInt(offset + 3), // eventType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // eventTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pageTitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // elementName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // elementType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // pos
            cursor.isNull(offset + 9) ? null : eventValuesConverter.convertToEntityProperty(cursor.getString(offset + 9)) // eventValues
        );
        // A NULL EVENT_VALUES column becomes a null map, and the converter is never handed null.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventBean entity, int offset) {
        // Overwrites every field of an existing instance in place instead of allocating a new one,
        // using the same offset rule as the other overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventId(cursor.getLong(offset + 1));
        entity.setRefEventId(cursor.getLong(offset + 2));
        entity.setEventType(cursor.getInt(offset + 3));
        entity.setEventTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setElementName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setElementType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPos(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEventValues(cursor.isNull(offset + 9) ? null : eventValuesConverter.convertToEntityProperty(cursor.getString(offset + 9)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(EventBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's row id is the key, so it becomes the
        // entity's id and is also returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EventBean entity) {
        // A null entity yields a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EventBean entity) {
        // The entity must be non-null, since getId() is called on it directly. An entity counts as
        // keyed once its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this table.
        return true;
    }
    
}
