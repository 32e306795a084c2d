/*
 * Keeps process-wide flags as atomic booleans, so any thread can set and read them without locks.
 * JvmField exposes each one to Java as a static field.
 */
package com.oracle.proxy.resource.base

import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide flags of the connection and the start-up data. */
object Resource {
    /** Set once a connect has gone through to Connected; cleared when it times out. */
    @JvmField val initialized = AtomicBoolean(false)

    /** Whether the engine reports Connected. */
    @JvmField val connected = AtomicBoolean(false)

    /** Set once the start-up data that connecting needs (ad config, server list) is in. */
    @JvmField val loaded = AtomicBoolean(false)

    /**
     * Starts as true for the whole process until some caller clears it.
     */
    @JvmField val rateDialogEnabled = AtomicBoolean(true)
}
