// Stand-in for the VPN engine's PrivateDatabase: the profiles in an SQLite table of the app.
package com.chatgpt.mobile.proxy.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.chatgpt.mobile.proxy.Core

object PrivateDatabase {
    private class Helper(val context: Context) : SQLiteOpenHelper(context, "profile.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) = db.execSQL(
            "CREATE TABLE profile (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT NOT NULL, " +
                "remotePort INTEGER NOT NULL, password TEXT NOT NULL, method TEXT NOT NULL, ipv6 INTEGER NOT NULL)"
        )

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    private var helper: Helper? = null

    private val db: SQLiteDatabase
        @Synchronized get() {
            val app = Core.app
            val h = helper?.takeIf { it.context === app } ?: Helper(app).also { helper?.close(); helper = it }
            return h.writableDatabase
        }

    class ProfileDao internal constructor() {
        fun list(): List<Profile> = db.query("profile", null, null, null, null, null, "id").use { c ->
            List(c.count) { c.moveToPosition(it); read(c) }
        }

        internal fun get(id: Long): Profile? =
            db.query("profile", null, "id = ?", arrayOf(id.toString()), null, null, null).use { c ->
                if (c.moveToFirst()) read(c) else null
            }

        internal fun create(p: Profile): Long = db.insertOrThrow("profile", null, ContentValues().apply {
            put("name", p.name)
            put("host", p.host)
            put("remotePort", p.remotePort)
            put("password", p.password)
            put("method", p.method)
            put("ipv6", p.ipv6)
        })

        private fun read(c: Cursor) = Profile(
            c.getString(c.getColumnIndexOrThrow("name")),
            c.getString(c.getColumnIndexOrThrow("host")),
            c.getInt(c.getColumnIndexOrThrow("remotePort")),
            c.getString(c.getColumnIndexOrThrow("password")),
            c.getString(c.getColumnIndexOrThrow("method")),
            c.getInt(c.getColumnIndexOrThrow("ipv6")) != 0,
        ).apply { id = c.getLong(c.getColumnIndexOrThrow("id")) }
    }

    val profileDao = ProfileDao()
}
