package app.download

/** The capture-free ad callbacks (kinds 19, 27: nothing left to do after the ad), as SimpleCallback. */
typealias AdCallback = app.batchdownload.CompletionCallback
