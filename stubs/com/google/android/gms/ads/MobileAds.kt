// Stand-in for Google Mobile Ads' MobileAds: the stand-in ad service needs no set-up.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) = Unit
}
