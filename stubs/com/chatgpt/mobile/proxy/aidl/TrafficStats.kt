// Stand-in for the VPN engine's TrafficStats: rates in bytes per second, totals in bytes since the connect.
package com.chatgpt.mobile.proxy.aidl

data class TrafficStats(val txRate: Long, val rxRate: Long, val txTotal: Long, val rxTotal: Long)
