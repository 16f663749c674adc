package app.analytics.contracts;

import callbacks.ItemCallback;

public interface CallbackEvents extends ItemCallback {
   /**
    * apply takes three untyped arguments, so callers and implementers must agree on their types.
    */
   Object apply(Object first, Object second, Object third);
}
