package app.common

/** Marker supertype of the util2 AppUtils holder (it declares nothing the callers use). */
interface Disposable
