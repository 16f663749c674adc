package ads

/** The native-ad template enum, under the name the download-dialog listeners use. */
typealias NativeAdType = app.ads.NativeLayoutStyle
