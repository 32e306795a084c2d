package com.oracle.proxy.app.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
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
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    @Override
    public final InvalidationTracker d() {
        // There are no shadow or view tables, so only log_data is tracked for invalidation.
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "log_data");
    }

    @Override
    public final SupportSQLiteOpenHelper e(DatabaseConfiguration configuration) {
        // Room compares the schema identity stored in the database with these two hashes when
        // opening. They go together with the schema that the delegate creates.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new LogDataOpenHelperDelegate(this), "efc0be329febf2a04c81a50627edd8fd", "9546eabf86d13513497e90211c97bc54");
        SupportSQLiteOpenHelper.Configuration.Companion companion = SupportSQLiteOpenHelper.Configuration.f;
        Context context = configuration.a;
        companion.getClass();
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.Companion.a(context);
        // This carries the database name from the configuration into the helper configuration.
        builder.b = configuration.b;
        builder.b(openHelper);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = builder.a();
        return configuration.c.b(helperConfiguration);
    }

    @Override
    public final List g(LinkedHashMap map) {
        // This is always empty, whatever map is passed.
        return new ArrayList();
    }

    @Override
    public final Set i() {
        return new HashSet();
    }

    @Override
    public final Map j() {
        HashMap converters = new HashMap();
        // ProxyConfig is registered with an empty converter list.
        converters.put(ProxyConfig.class, Collections.emptyList());
        return converters;
    }
}
