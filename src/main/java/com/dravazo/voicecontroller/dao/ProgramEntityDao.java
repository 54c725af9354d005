/*
 * Maps ProgramEntity objects to rows of PROGRAM_ENTITY through the hooks AbstractDao calls on
 * insert, update, load and caching. The key is a nullable Long stored in "_id" INTEGER PRIMARY
 * KEY, which SQLite uses as the row id. An entity saved with a null id therefore gets a number
 * chosen by SQLite, and updateKeyAfterInsert writes that number back into the entity. The five
 * columns keep one order across Properties, createTable, the bind positions and the cursor
 * offsets, and all of these must change together.
 */
package com.dravazo.voicecontroller.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dravazo.voicecontroller.activity.live.entity.ProgramEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROGRAM_ENTITY" (live programme guide entries).
 */
public class ProgramEntityDao extends AbstractDao<ProgramEntity, Long> {

    public static final String TABLENAME = "PROGRAM_ENTITY";

    /**
     * Properties of entity ProgramEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named "_id" rather than ID; ordinal 0 and the true flag mark it as the
         * key.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive int, so its column is INTEGER NOT NULL and it never reads back as null.
         */
        public final static Property damaiId = new Property(1, int.class, "damaiId", false, "DAMAI_ID");
        public final static Property programName = new Property(2, String.class, "programName", false, "PROGRAM_NAME");
        public final static Property startTime = new Property(3, String.class, "startTime", false, "START_TIME");
        public final static Property endTime = new Property(4, String.class, "endTime", false, "END_TIME");
    }


    public ProgramEntityDao(DaoConfig config) {
        super(config);
    }

    public ProgramEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" has no NOT NULL; when it is left unbound, SQLite picks the new row id, typically
        // one more than the largest id in the table.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DAMAI_ID\" INTEGER NOT NULL ," + // 1: damaiId
                "\"PROGRAM_NAME\" TEXT ," + // 2: programName
                "\"START_TIME\" TEXT ," + // 3: startTime
                "\"END_TIME\" TEXT );"); // 4: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProgramEntity entity) {
        // Clears the previous entity's values on the reused statement so an unbound position is
        // NULL, not a stale value.
        stmt.clearBindings();

        // A null id is left unbound so that SQLite assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // damaiId is primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getDamaiId());

        String programName = entity.getProgramName();
        if (programName != null) {
            stmt.bindString(3, programName);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProgramEntity entity) {
        // Same bindings as the DatabaseStatement overload above, for the platform statement type;
        // keep both overloads identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getDamaiId());

        String programName = entity.getProgramName();
        if (programName != null) {
            stmt.bindString(3, programName);
        }

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(4, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(5, endTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, where this entity's columns begin in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProgramEntity readEntity(Cursor cursor, int offset) {
        // damaiId is read with getInt and no null check because its column is NOT NULL; the text
        // columns turn SQL NULL into Java null.
        ProgramEntity entity = new ProgramEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // damaiId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // programName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // endTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProgramEntity entity, int offset) {
        // Refills an existing entity in place using the same mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDamaiId(cursor.getInt(offset + 1));
        entity.setProgramName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProgramEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row, which is the "_id" value here. Storing it on
        // the entity lets a later update or delete of the same object find the row; for example,
        // inserting with a null id when the largest _id is 41 typically yields 42, which becomes
        // entity.getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProgramEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProgramEntity entity) {
        // Unlike getKey this has no null check; it returns false for an entity whose id is still
        // null, such as one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
