package app.ads2

import app.ads.AdType

/** A loaded ad as the load callbacks hand it on: an [AdSlot]. */
class LoadedAd(adItem: AdUnit, adPosition: AdType, data: Any?) : AdSlot(adItem, adPosition, data)
