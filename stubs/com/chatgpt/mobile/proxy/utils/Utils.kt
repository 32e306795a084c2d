// Stand-in for the VPN engine's utils (UtilsKt.stackTraceToString).
@file:JvmName("UtilsKt")

package com.chatgpt.mobile.proxy.utils

fun stackTraceToString(e: Throwable): String = e.stackTraceToString()
