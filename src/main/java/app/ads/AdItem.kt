package app.ads

typealias AdItem = AdType
