// Stand-in for the VPN engine's service interface (AIDL IShadowsocksService), here called in-process.
package com.chatgpt.mobile.proxy.aidl

interface IShadowsocksService {
    /** Ordinal of BaseService.State. */
    val state: Int
    fun registerCallback(cb: ShadowsocksConnection.Callback)
    fun unregisterCallback(cb: ShadowsocksConnection.Callback)
    /** Reports traffic to [cb] every [timeout] ms while connected. */
    fun startListening(cb: ShadowsocksConnection.Callback, timeout: Long)
    fun stopListeningForBandwidth(cb: ShadowsocksConnection.Callback)
}
