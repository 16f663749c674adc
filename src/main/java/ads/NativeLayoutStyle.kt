package ads

/** The native-ad template enum, under the package some screens import it from. */
typealias NativeLayoutStyle = app.ads.NativeLayoutStyle
