package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

// Stands for androidx.concurrent.futures.CallbackToFutureAdapter.Completer.
typealias FutureCompleter = CallbackToFutureAdapter.Completer<Any?>
