/*
 * Supplies Room with the schema of a version 1 database that holds one log_data table of
 * autoincrement ids and non-null text params. Room calls createAllTables for a fresh file and
 * onValidateSchema to compare an existing file's table with the expected one. onOpen hands the
 * opened connection to the LoggerDatabase_Impl in the field, starts its invalidation tracker and
 * then notifies its callbacks. dropAllTables and onCreate only loop over the callback list.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.oracle.proxy.app.database.LoggerDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class LogDataOpenHelperDelegate extends RoomOpenHelper.Delegate {

    public final LoggerDatabase_Impl database;

    public LogDataOpenHelperDelegate(LoggerDatabase_Impl database) {
        super(1);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `log_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `params` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps the master table at a single row, so
        // running this again overwrites the hash instead of adding a row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'efc0be329febf2a04c81a50627edd8fd')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        // Only log_data is dropped, so room_master_table and its stored hash survive.
        db.execSQL("DROP TABLE IF EXISTS `log_data`");
        int i = LoggerDatabase_Impl.version;
        List callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                // no callback work here beyond the null check
                callback.getClass();
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        int i = LoggerDatabase_Impl.version;
        List callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                // no callback work here beyond the null check
                callback.getClass();
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        RoomDatabase room = this.database;
        int i = LoggerDatabase_Impl.version;
        // The connection is registered and the tracker is initialised before any callback's onOpen
        // runs, so callbacks get a database that is already set up.
        LoggerDatabase_Impl.setOpenDatabase(room, db);
        this.database.internalInitInvalidationTracker(db);
        List callbacks = this.database.callbacks();
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) callbacks) {
                callback.onOpen(db);
            }
        }
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) { }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap columnsMap = new HashMap(2);
        // The true flags match the NOT NULL columns, and the key positions are 1 for id and 0 for
        // params, which is not part of the primary key.
        columnsMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columnsMap.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));

        // Both sets are empty, so any foreign key or index found on the real table makes the
        // comparison below fail.
        HashSet fks = new HashSet(0);
        HashSet indicesSet = new HashSet(0);
        TableInfo infoExpected = new TableInfo("log_data", columnsMap, fks, indicesSet);
        TableInfo infoFound = TableInfo.read(db, "log_data");
        // A mismatch returns false with both table descriptions in the message, while a match
        // returns true with a null message.
        if (!infoExpected.equals(infoFound)) {
            return new RoomOpenHelper.ValidationResult(false,
                "log_data(com.oracle.proxy.app.database.LogData).\n Expected:\n" + infoExpected + "\n Found:\n" + infoFound);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
