/*
 * Room database implementation for the single log_data table. It builds an invalidation tracker
 * for that table and wraps the schema delegate in a RoomOpenHelper. The SQLite helper itself comes
 * from the factory in the configuration. No auto-migrations are declared, and one entry is listed
 * as needing type converters.
 */
package com.oracle.proxy.app.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.LogDataOpenHelperDelegate;
import app.database.ProxyConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LoggerDatabase_Impl extends LoggerDatabase {
    public static final int version;

    static {
        version = 0;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow or view tables, so both maps stay empty and only log_data is watched
        // for changes.
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "log_data");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The two hash strings are Room's identity and legacy schema hashes; they must change
        // along with the log_data schema, or opening an existing file fails Room's integrity
        // check.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new LogDataOpenHelperDelegate(this), "efc0be329febf2a04c81a50627edd8fd", "9546eabf86d13513497e90211c97bc54");
        Context context = configuration.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        // A null name in the configuration gives an in-memory database under
        // SupportSQLiteOpenHelper's rules.
        builder.name(configuration.name);
        // The RoomOpenHelper acts as the callback, so the create, upgrade and open events of the
        // file reach the delegate.
        builder.callback(openHelper);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are generated, so a version change relies on migrations supplied
        // through the configuration.
        return new ArrayList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        // ProxyConfig is listed with an empty converter list, so Room expects no converter classes
        // for it.
        converters.put(ProxyConfig.class, Collections.emptyList());
        return converters;
    }

    @Override
    public void clearAllTables() {
        // Removes every row of log_data while the table and its schema stay in place.
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `log_data`");
    }

    /** Widened for the schema delegate, which opens the database from another package. */
    @Override
    public void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        super.internalInitInvalidationTracker(db);
    }

    /**
     * Records db as room's open database (Room's protected mDatabase, which isOpen and the
     * invalidation tracker read), for the schema delegate in another package.
     */
    public static void setOpenDatabase(RoomDatabase room, SupportSQLiteDatabase db) {
        ((LoggerDatabase_Impl) room).mDatabase = db;
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees the callbacks that Room
     * registered.
     */
    public List<? extends RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }
}
