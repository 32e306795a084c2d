// Stand-in for the VPN engine's DataStore: one key-value store of the app, kept in its SharedPreferences.
package com.chatgpt.mobile.proxy.preference

import android.content.Context
import android.content.SharedPreferences
import com.chatgpt.mobile.proxy.Core

object DataStore {
    class Store internal constructor() {
        private val prefs: SharedPreferences
            get() = Core.app.getSharedPreferences("engine_store", Context.MODE_PRIVATE)

        fun getString(key: String, default: String? = null): String? = prefs.getString(key, default)
        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
        fun getBoolean(key: String, default: Boolean = false): Boolean = prefs.getBoolean(key, default)
        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        fun getInt(key: String, default: Int = 0): Int = prefs.getInt(key, default)
        fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        fun getLong(key: String, default: Long = 0L): Long = prefs.getLong(key, default)
        fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    }

    val publicStore = Store()

    fun preferences() = publicStore
    fun getPreferences() = publicStore
    fun getStore() = publicStore
    fun kv() = publicStore
    fun getDefault() = publicStore

    /** The profile the service starts with. */
    val profileId: Long get() = publicStore.getLong("profileId")
}
