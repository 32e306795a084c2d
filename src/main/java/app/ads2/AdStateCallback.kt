package app.ads2

typealias AdStateCallback = FullScreenShowCallback
typealias EventParams = BundleLambda
