/*
 * Runs a disconnect sequence as a suspend function over a coroutine scope. A step runs under a
 * 3000 ms limit, then, if the scope is still active, an interstitial ad loads for the disconnect
 * action. Any throwable from either step, the timeout included, leads to a connection-state
 * refresh instead.
 */
package app.ui

import app.ads.AdAction
import app.ads.AdType
import app.reward.RewardAdActivity
import com.oracle.proxy.app.ui.activity.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

class MainDisconnectCoroutine(p0: MainActivity) : suspend (CoroutineScope) -> Unit {
    private val activity = p0
    override suspend fun invoke(scope: CoroutineScope) {
        try {


            // If the block runs past 3000 ms, withTimeout throws a TimeoutCancellationException,
            // which the catch below handles, so the ad load is skipped.
            withTimeout(3000) { ScopeLauncher(this) }
            if (scope.isActive) {
                RewardAdActivity.loadRewardAd(
                    activity,
                    AdType.Inter,
                    AdAction.DisConnect,
                    MainMenuAction(activity, 0),
                    CoreDisconnectLambda
                )
            }
        } catch (e: Throwable) {
            MainActivity.refreshConnectionState(activity)
        }
        generateRandomToken()
    }


        // Draws ten random characters; callers ignore the result.
        fun generateRandomToken(): String {
            // The pool holds 62 characters, and random() draws each one on its own, so repeats can
            // occur.
            val charPool = ('A'..'Z') + ('a'..'z') + ('0'..'9')
            val prefixo = List(5) { charPool.random() }.joinToString("")
            val nucleo = ""
            val sufixo = List(5) { charPool.random() }.joinToString("")

            val lista = listOf(prefixo, nucleo, sufixo)
            return lista.joinToString("")
        }


}
