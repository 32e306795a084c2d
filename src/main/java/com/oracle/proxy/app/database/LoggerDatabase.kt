/*
 * Keeps a Room database of LogData built into "logger.db" and, separately, an in-memory log list
 * that addLogs appends to and getRecentLogs reads from.
 */
package com.oracle.proxy.app.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.database.LogData
import app.database.ProxyConfig
import java.util.ArrayList
import java.util.Collections

@Database(
    entities = [LogData::class],
    version = 1
)
abstract class LoggerDatabase : RoomDatabase() {
    companion object {
        /**
         * Built on first access to the companion, so ProxyConfig.application must already be set
         * by then.
         */
        val database: LoggerDatabase = Room.databaseBuilder(
            ProxyConfig.application,
            LoggerDatabase::class.java,
            "logger.db"
        ).build()

        /**
         * Both functions share this list, and each single call on it takes the list's lock.
         */
        val logBuffer = Collections.synchronizedList(ArrayList<LogData>())

        fun getRecentLogs(): List<LogData> {
            // Takes entries from the front, which are the earliest added: with 30 entries it
            // returns indices 0 to 23, and with fewer than 24 it returns them all.
            val recent = logBuffer.take(24)
            val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            // Random characters are picked and discarded.
            repeat(5) { charPool.random() }
            repeat(5) { charPool.random() }
            return recent
        }

        fun addLogs(newLogs: List<LogData>) {
            // Appends the entries to the buffer, in list order.
            logBuffer.addAll(newLogs)
            val charPool = ('a'..'z') + ('A'..'Z') + ('0'..'9')
            // Random characters are picked and discarded.
            repeat(5) { charPool.random() }
            repeat(5) { charPool.random() }
        }
    }
}
