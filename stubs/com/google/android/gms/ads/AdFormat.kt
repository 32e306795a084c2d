// Stand-in for Google Mobile Ads' AdFormat (the formats the ad config names).
package com.google.android.gms.ads

/**
 * Lacks the library's other formats, such as BANNER and NATIVE.
 */
enum class AdFormat { INTERSTITIAL, REWARDED, APP_OPEN_AD }
