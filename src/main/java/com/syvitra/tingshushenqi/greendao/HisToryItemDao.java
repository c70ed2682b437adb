/*
 * Maps HisToryItem objects to rows of the HIS_TORY_ITEM table for greenDAO, keyed by a nullable
 * Long stored in the _id column. DaoMaster calls createTable and dropTable, and Properties gives
 * each column's position and name. bindValues writes an entity into a prepared statement, and the
 * readEntity methods read it back from a cursor at a given column offset. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity.
 */
package com.syvitra.tingshushenqi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvitra.tingshushenqi.bean.HisToryItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HIS_TORY_ITEM".
 * 收听历史（书和电台）。HisToryItem.getId() 返回 book_id，所以每本书（每个电台）只有一行。
*/
public class HisToryItemDao extends AbstractDao<HisToryItem, Long> {

    public static final String TABLENAME = "HIS_TORY_ITEM";

    /**
     * Properties of entity HisToryItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. bindValues uses it plus one, since statement
         * parameters count from 1, and the readers add it to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, int.class, "book_id", false, "BOOK_ID");
        public final static Property ChapterId = new Property(2, int.class, "chapter_id", false, "CHAPTER_ID");
        public final static Property ChannelType = new Property(3, String.class, "channel_type", false, "CHANNEL_TYPE");
        public final static Property Time = new Property(4, long.class, "time", false, "TIME");
        public final static Property Duration = new Property(5, int.class, "duration", false, "DURATION");
        public final static Property BookName = new Property(6, String.class, "book_name", false, "BOOK_NAME");
        public final static Property BookImage = new Property(7, String.class, "book_image", false, "BOOK_IMAGE");
        public final static Property ChapterName = new Property(8, String.class, "chapter_name", false, "CHAPTER_NAME");
        public final static Property IsUpLoad = new Property(9, boolean.class, "isUpLoad", false, "IS_UP_LOAD");
    }


    public HisToryItemDao(DaoConfig config) {
        super(config);
    }
    
    public HisToryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if the table exists. DaoMaster's
        // onCreate passes false, so there a pre-existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id declared as INTEGER PRIMARY KEY is an alias for SQLite's row id, so a row inserted
        // without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"HIS_TORY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: book_id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapter_id
                "\"CHANNEL_TYPE\" TEXT," + // 3: channel_type
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"BOOK_NAME\" TEXT," + // 6: book_name
                "\"BOOK_IMAGE\" TEXT," + // 7: book_image
                "\"CHAPTER_NAME\" TEXT," + // 8: chapter_name
                "\"IS_UP_LOAD\" INTEGER NOT NULL );"); // 9: isUpLoad
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HIS_TORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HisToryItem entity) {
        // The statement is reused between entities. Clearing first makes a null field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBook_id());
        stmt.bindLong(3, entity.getChapter_id());
 
        // Each nullable text field is bound only when present; otherwise the parameter stays NULL.
        String channel_type = entity.getChannel_type();
        if (channel_type != null) {
            stmt.bindString(4, channel_type);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(7, book_name);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(8, book_image);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(9, chapter_name);
        }
        // The boolean is stored as 1 or 0 to fit the NOT NULL integer column.
        stmt.bindLong(10, entity.getIsUpLoad() ? 1L: 0L);
    }

    /**
     * This overload does the same binding for the raw Android statement type. Both overloads must
     * keep the column order of Properties.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HisToryItem entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBook_id());
        stmt.bindLong(3, entity.getChapter_id());
 
        String channel_type = entity.getChannel_type();
        if (channel_type != null) {
            stmt.bindString(4, channel_type);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getDuration());
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(7, book_name);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(8, book_image);
        }
 
        String chapter_name = entity.getChapter_name();
        if (chapter_name != null) {
            stmt.bindString(9, chapter_name);
        }
        stmt.bindLong(10, entity.getIsUpLoad() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the block starting at offset, which lets the DAO read its
        // columns from a wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HisToryItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order exactly. Any nonzero stored value reads
        // back as true for isUpLoad.
        HisToryItem entity = new HisToryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // book_id
            cursor.getInt(offset + 2), // chapter_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // channel_type
            cursor.getLong(offset + 4), // time
            cursor.getInt(offset + 5), // duration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // book_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // book_image
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapter_name
            cursor.getShort(offset + 9) != 0 // isUpLoad
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HisToryItem entity, int offset) {
        // Fills an existing object in place instead of creating a new one, reading the same
        // columns in the same order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.getInt(offset + 1));
        entity.setChapter_id(cursor.getInt(offset + 2));
        entity.setChannel_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setDuration(cursor.getInt(offset + 5));
        entity.setBook_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBook_image(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChapter_name(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsUpLoad(cursor.getShort(offset + 9) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HisToryItem entity, long rowId) {
        // Writes the SQLite row id back into the entity so that later updates or deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HisToryItem entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HisToryItem entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
