// Stand-in for the VPN engine's Core (com.chatgpt.mobile.proxy): starts and stops the in-process engine service.
package com.chatgpt.mobile.proxy

import android.app.Application
import com.chatgpt.mobile.proxy.bg.BaseService
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application

    /** [configureClass] is the activity the engine would open from its notification; the stand-in shows none. */
    fun init(app: Application, configureClass: KClass<*>) {
        this.app = app
        BaseService.reset()
    }

    /** Starts the service with the current profile (DataStore.profileId). */
    fun startService() = BaseService.start()

    /** Restarts the service with the current profile. */
    fun reloadService() = BaseService.start()

    fun stop() = BaseService.stop()

    fun disconnect() = BaseService.stop()
}
