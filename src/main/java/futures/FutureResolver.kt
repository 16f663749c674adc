package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

// Stands for androidx.concurrent.futures.CallbackToFutureAdapter.Resolver.
typealias FutureResolver = CallbackToFutureAdapter.Resolver<Any?>
