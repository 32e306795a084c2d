// Stand-in for the VPN engine's ShadowsocksConnection: connect() hands the in-process engine service to the callback.
package com.chatgpt.mobile.proxy.aidl

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.chatgpt.mobile.proxy.bg.BaseService

class ShadowsocksConnection(var listenForDeath: Boolean = false) : ServiceConnection, IBinder.DeathRecipient {
    interface Callback {
        fun onServiceConnected(service: IShadowsocksService) {}
        fun onServiceDisconnected() {}
        fun onStateChanged(state: BaseService.State, msg: String?)
        fun onConnectionCleanup() {}
        fun onBinderDied() {}
        fun onTrafficUpdated(stats: TrafficStats) {}
    }

    var service: IShadowsocksService? = null
    var callback: Callback? = null
    var callbackRegistered = false
    var connectionActive = false
    var binder: IBinder? = null
    var listenTimeout = 0L

    /** What the service calls; it passes the calls on to the current [callback]. */
    val serviceCallback: Callback = object : Callback {
        override fun onStateChanged(state: BaseService.State, msg: String?) {
            callback?.onStateChanged(state, msg)
        }

        override fun onTrafficUpdated(stats: TrafficStats) {
            callback?.onTrafficUpdated(stats)
        }
    }

    /** Connecting again (the service was reset by Core.init) registers anew. */
    fun connect(context: Context, callback: Callback) {
        connectionActive = true
        this.callback = callback
        service = BaseService
        BaseService.registerCallback(serviceCallback)
        callbackRegistered = true
        callback.onServiceConnected(BaseService)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        this.binder = binder
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
        callback?.onServiceDisconnected()
    }

    override fun binderDied() {
        callback?.onBinderDied()
    }
}
