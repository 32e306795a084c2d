// Stand-in for Google Mobile Ads' AdRequest (no targeting).
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
