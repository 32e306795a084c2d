/*
 * Fills a Bundle with one fixed key/value pair chosen by an integer index, packaged as a reusable
 * function object. invoke hands the bundle to logEvent, which writes under the key "scene" or
 * "log". The companion's nine shared instances fix the indices 0 to 8, so callers pick an instance
 * instead of passing raw numbers.
 */
package app.ui

import android.os.Bundle
import androidx.compose.foundation.gestures.a_2
import kotlin.collections.random
import kotlin.random.Random
import kotlin.ranges.CharRange

/**
 * index is fixed at construction, so any one instance always writes the same pair each time it is
 * invoked.
 */
class EventLogLambda(val index:Int):(Bundle) -> Unit{
        override fun invoke(bundle: Bundle) {
           logEvent(bundle)
           // Random picks whose results are discarded
           val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
           repeat(5){ chars.random(Random) as Char }
           repeat(5){ chars.random(Random) as Char }
        }
        fun logEvent(event: Bundle){
            // Indices 3 and 4 write under "log" rather than "scene". Both 0 and 1 give "home", and
            // both 5 and 6 give "result". Index 8, and any unlisted value such as -1 or 9, falls
            // through to "rate us". Bundle.putString replaces any value already stored under the
            // same key.
            when(index){
                0-> event.putString("scene","home")
                1-> event.putString("scene","home")
                2-> event.putString("scene","72h")
                3-> event.putString("log","No server available")
                4-> event.putString("log","connect job canceled")
                5-> event.putString("scene","result")
                6-> event.putString("scene","result")
                7-> event.putString("scene","server")
                else-> event.putString("scene","rate us")
            }
            // Random picks whose results are discarded
            val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
            repeat(5){ chars.random(Random) as Char }
            repeat(5){ chars.random(Random) as Char }

        }

        companion object{
            @JvmField val SCENE_HOME= EventLogLambda(0)
            @JvmField val SCENE_HOME_ALT= EventLogLambda(1)
            @JvmField val SCENE_72H= EventLogLambda(2)
            @JvmField val LOG_NO_SERVER= EventLogLambda(3)
            @JvmField val LOG_CONNECT_CANCELED= EventLogLambda(4)
            @JvmField val SCENE_RESULT= EventLogLambda(5)
            @JvmField val SCENE_RESULT_ALT= EventLogLambda(6)
            @JvmField val SCENE_SERVER= EventLogLambda(7)
            @JvmField val SCENE_RATE_US= EventLogLambda(8)
        }
}
