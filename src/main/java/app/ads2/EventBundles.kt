/*
 * BundleLambda lets an event's parameters be written as a block. invoke points target at the
 * Bundle it is given and then runs the block, so putProxyServer calls inside the block write into
 * that Bundle.
 */
package app.ads2

import admin.ProxyServer
import android.os.Bundle

object EventBundles {
    /** An event's parameters written by [bundle], which puts them through this object's members. */
    class BundleLambda(val bundle: BundleLambda.() -> Unit) : (Bundle) -> Unit {
        /**
         * Replaced on each invoke; calls made outside any invoke write into this placeholder
         * Bundle.
         */
        private var target = Bundle()

        fun putProxyServer(server: ProxyServer) = app.ads2.BundleLambda(2, server).invoke(target)

        override fun invoke(p1: Bundle) {
            target = p1
            bundle()
        }
    }
}
