/*
 * Returns the activity's default ViewModelProvider.Factory when invoked, so that factory can be
 * handed on as a function producing a Factory.
 */
package app.ui

import androidx.activity.ComponentActivity
import androidx.compose.foundation.gestures.a_2
import androidx.lifecycle.ViewModelProvider
import kotlin.collections.random
import kotlin.random.Random
import kotlin.ranges.CharRange

class ViewModelFactoryLambda(val activity: ComponentActivity):
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
           // The factory is read when invoke runs, not at construction, so it is fetched from the
           // activity only when a caller asks for it.
           val factory = activity.defaultViewModelProviderFactory
           // Random picks whose results are discarded
           val chars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
           repeat(5){ chars.random(Random) as Char }
           repeat(5){ chars.random(Random) as Char }
           val moreChars = a_2.y('0', '9', a_2.z('A', 'Z', CharRange('a', 'z')))
           repeat(5){ moreChars.random(Random) as Char }
           repeat(5){ moreChars.random(Random) as Char }
           return factory
    }
}
