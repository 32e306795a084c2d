/*
 * Gives Google Mobile Ads format constants short aliases; each property reads the matching
 * GmsAdFormat value.
 */
package app.ads

import com.google.android.gms.ads.AdFormat as GmsAdFormat

/** The formats AdLoadCoroutine loads, under the names it uses for AdUnit.type's values. */
object AdFormat {
    val Interstitial = GmsAdFormat.INTERSTITIAL
    val Rewarded = GmsAdFormat.REWARDED
    val AppOpen = GmsAdFormat.APP_OPEN_AD
}
