// Stand-in for Google Mobile Ads' AdError and LoadAdError.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads") {
    override fun toString() = "AdError(code=$code, message=$message)"
}

/**
 * Unlike the library's LoadAdError, it takes no domain, cause or response info.
 */
class LoadAdError(code: Int, message: String) : AdError(code, message)
