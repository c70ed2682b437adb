/*
 * Stores DetailBean objects in the DETAIL_BEAN SQLite table by supplying the column mapping that
 * greenDAO's AbstractDao needs. The Properties ordinals, the column order in createTable, the
 * statement parameter positions in bindValues and the cursor offsets in readEntity all describe
 * one sixteen-column layout, so they must change in step. On writes, seven String fields may go in
 * as NULL while ints and floats are always bound. After an insert, the new row id is written back
 * into the entity's id.
 */
package com.syvitra.tingshushenqi.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvitra.tingshushenqi.bean.DetailBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DETAIL_BEAN".
*/
public class DetailBeanDao extends AbstractDao<DetailBean, Long> {

    /**
     * The same name is spelled out inside the SQL of createTable and dropTable, so a rename
     * touches all three.
     */
    public static final String TABLENAME = "DETAIL_BEAN";

    /**
     * Properties of entity DetailBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, stored in the _id column; each later ordinal is both
         * the column position and one less than the bind index.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * book_id is an int field here, bound through bindLong (widened) and read back with
         * getInt.
         */
        public final static Property BookId = new Property(1, int.class, "book_id", false, "BOOK_ID");
        public final static Property BookTitle = new Property(2, String.class, "book_title", false, "BOOK_TITLE");
        public final static Property BookIntro = new Property(3, String.class, "book_intro", false, "BOOK_INTRO");
        public final static Property BookImage = new Property(4, String.class, "book_image", false, "BOOK_IMAGE");
        public final static Property ShareImg = new Property(5, String.class, "share_img", false, "SHARE_IMG");
        public final static Property OriginalName = new Property(6, String.class, "original_name", false, "ORIGINAL_NAME");
        public final static Property Announcer = new Property(7, String.class, "announcer", false, "ANNOUNCER");
        public final static Property AnnouncerAvatar = new Property(8, String.class, "announcer_avatar", false, "ANNOUNCER_AVATAR");
        public final static Property PlayNum = new Property(9, int.class, "play_num", false, "PLAY_NUM");
        public final static Property BeforeTime = new Property(10, int.class, "before_time", false, "BEFORE_TIME");
        public final static Property AfterTime = new Property(11, int.class, "after_time", false, "AFTER_TIME");
        /**
         * The four totals are float fields kept in REAL columns; they are bound as doubles and
         * read back as floats without loss.
         */
        public final static Property TotalPrice = new Property(12, float.class, "total_price", false, "TOTAL_PRICE");
        public final static Property TotalChapter = new Property(13, float.class, "total_chapter", false, "TOTAL_CHAPTER");
        public final static Property TotalDownSize = new Property(14, float.class, "total_down_size", false, "TOTAL_DOWN_SIZE");
        public final static Property TotalDownChapter = new Property(15, float.class, "total_down_chapter", false, "TOTAL_DOWN_CHAPTER");
    }


    public DetailBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Stores the session in the base class as well; the config-only constructor does not.
     */
    public DetailBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Choosing ifNotExists lets table creation be repeated on a database that already has
        // DETAIL_BEAN without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The seven TEXT columns are the only nullable ones, one for each String field; the nine
        // INTEGER and REAL columns are NOT NULL because their fields are primitives that always
        // get a value.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAIL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: book_id
                "\"BOOK_TITLE\" TEXT," + // 2: book_title
                "\"BOOK_INTRO\" TEXT," + // 3: book_intro
                "\"BOOK_IMAGE\" TEXT," + // 4: book_image
                "\"SHARE_IMG\" TEXT," + // 5: share_img
                "\"ORIGINAL_NAME\" TEXT," + // 6: original_name
                "\"ANNOUNCER\" TEXT," + // 7: announcer
                "\"ANNOUNCER_AVATAR\" TEXT," + // 8: announcer_avatar
                "\"PLAY_NUM\" INTEGER NOT NULL ," + // 9: play_num
                "\"BEFORE_TIME\" INTEGER NOT NULL ," + // 10: before_time
                "\"AFTER_TIME\" INTEGER NOT NULL ," + // 11: after_time
                "\"TOTAL_PRICE\" REAL NOT NULL ," + // 12: total_price
                "\"TOTAL_CHAPTER\" REAL NOT NULL ," + // 13: total_chapter
                "\"TOTAL_DOWN_SIZE\" REAL NOT NULL ," + // 14: total_down_size
                "\"TOTAL_DOWN_CHAPTER\" REAL NOT NULL );"); // 15: total_down_chapter
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Passing ifExists true makes the drop a no-op when the table is already gone; with false,
        // execSQL fails in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAIL_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills a DatabaseStatement from the entity in column order. The SQLiteStatement version below
     * repeats it step for step, and any edit must go into both so the two write paths agree.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DetailBean entity) {
        // A statement keeps its old bindings until cleared, so without this a null String field
        // would be stored as the previous entity's value instead of NULL.
        stmt.clearBindings();
        // Bind index equals ordinal + 1: id (ordinal 0) goes to 1 and total_down_chapter (ordinal
        // 15) to 16. The primitive id is always bound, so the row key is whatever the entity holds
        // at write time.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBook_id());
 
        // Each String is bound only when non-null; a skipped index stays NULL because the bindings
        // were just cleared.
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(3, book_title);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(4, book_intro);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(5, book_image);
        }
 
        String share_img = entity.getShare_img();
        if (share_img != null) {
            stmt.bindString(6, share_img);
        }
 
        String original_name = entity.getOriginal_name();
        if (original_name != null) {
            stmt.bindString(7, original_name);
        }
 
        String announcer = entity.getAnnouncer();
        if (announcer != null) {
            stmt.bindString(8, announcer);
        }
 
        String announcer_avatar = entity.getAnnouncer_avatar();
        if (announcer_avatar != null) {
            stmt.bindString(9, announcer_avatar);
        }
        // The int fields play_num, before_time and after_time are widened to long for binding.
        stmt.bindLong(10, entity.getPlay_num());
        stmt.bindLong(11, entity.getBefore_time());
        stmt.bindLong(12, entity.getAfter_time());
        // Each float total is widened to double for the REAL column.
        stmt.bindDouble(13, entity.getTotal_price());
        stmt.bindDouble(14, entity.getTotal_chapter());
        stmt.bindDouble(15, entity.getTotal_down_size());
        stmt.bindDouble(16, entity.getTotal_down_chapter());
    }

    /**
     * Android SQLiteStatement counterpart of the method above, with identical indexes and null
     * checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DetailBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBook_id());
 
        String book_title = entity.getBook_title();
        if (book_title != null) {
            stmt.bindString(3, book_title);
        }
 
        String book_intro = entity.getBook_intro();
        if (book_intro != null) {
            stmt.bindString(4, book_intro);
        }
 
        String book_image = entity.getBook_image();
        if (book_image != null) {
            stmt.bindString(5, book_image);
        }
 
        String share_img = entity.getShare_img();
        if (share_img != null) {
            stmt.bindString(6, share_img);
        }
 
        String original_name = entity.getOriginal_name();
        if (original_name != null) {
            stmt.bindString(7, original_name);
        }
 
        String announcer = entity.getAnnouncer();
        if (announcer != null) {
            stmt.bindString(8, announcer);
        }
 
        String announcer_avatar = entity.getAnnouncer_avatar();
        if (announcer_avatar != null) {
            stmt.bindString(9, announcer_avatar);
        }
        stmt.bindLong(10, entity.getPlay_num());
        stmt.bindLong(11, entity.getBefore_time());
        stmt.bindLong(12, entity.getAfter_time());
        stmt.bindDouble(13, entity.getTotal_price());
        stmt.bindDouble(14, entity.getTotal_chapter());
        stmt.bindDouble(15, entity.getTotal_down_size());
        stmt.bindDouble(16, entity.getTotal_down_chapter());
    }

    /**
     * Reads the _id key from the first column of this entity's block.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DetailBean readEntity(Cursor cursor, int offset) {
        // Constructs a DetailBean from the row, reading each column at offset plus its ordinal.
        // For example, with offset 0 the announcer is column 7, and with offset 16 it would be
        // column 23. Each TEXT column passes through an isNull check so SQL NULL arrives as a Java
        // null.
        DetailBean entity = new DetailBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // book_title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // book_intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // book_image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // share_img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // original_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // announcer
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // announcer_avatar
            cursor.getInt(offset + 9), // play_num
            cursor.getInt(offset + 10), // before_time
            cursor.getInt(offset + 11), // after_time
            cursor.getFloat(offset + 12), // total_price
            cursor.getFloat(offset + 13), // total_chapter
            cursor.getFloat(offset + 14), // total_down_size
            cursor.getFloat(offset + 15) // total_down_chapter
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DetailBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets the
        // constructor-based reader uses, so changes must be mirrored between the two.
        entity.setId(cursor.getLong(offset + 0));
        entity.setBook_id(cursor.getInt(offset + 1));
        entity.setBook_title(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBook_intro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBook_image(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShare_img(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginal_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAnnouncer(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAnnouncer_avatar(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlay_num(cursor.getInt(offset + 9));
        entity.setBefore_time(cursor.getInt(offset + 10));
        entity.setAfter_time(cursor.getInt(offset + 11));
        entity.setTotal_price(cursor.getFloat(offset + 12));
        entity.setTotal_chapter(cursor.getFloat(offset + 13));
        entity.setTotal_down_size(cursor.getFloat(offset + 14));
        entity.setTotal_down_chapter(cursor.getFloat(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DetailBean entity, long rowId) {
        // Puts the SQLite row id from the insert into the entity's id field and returns it as the
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DetailBean entity) {
        // Null entity in, null key out; no exception is thrown.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * hasKey is not available on this DAO: it throws for any entity passed in.
     */
    @Override
    public boolean hasKey(DetailBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Declares that the base class may write fields back into entities, as
        // updateKeyAfterInsert and the in-place readEntity do.
        return true;
    }
    
}
