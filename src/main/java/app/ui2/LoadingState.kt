/*
 * Holds one process-wide observable flag for whether the splash ad is still pending. The nested
 * class exposes the flag read-only as a Compose State and keeps a setter, so composables that read
 * it recompose when it changes.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

/** The splash ad's load state, as ResourceStateUpdater publishes it once the load ends. */
object LoadingState {
    /**
     * true while the splash ad is not known to be loaded: from the start of each splash
     * (SplashViewModel) until ResourceStateUpdater finds the ad loaded.
     */
    val pending = PendingState()

    /** A Compose state (reads in composition subscribe) that ResourceStateUpdater sets. */
    class PendingState(private val state: MutableState<Boolean> = mutableStateOf(true)) : State<Boolean> by state {
        // The write goes through the wrapped MutableState, so readers in composition see the
        // change. Writing the value it already holds triggers no recomposition under Compose's
        // default structural equality.
        fun setValue(value: Boolean) {
            state.value = value
        }
    }
}
