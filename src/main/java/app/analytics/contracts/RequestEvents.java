package app.analytics.contracts;

import callbacks.ItemCallback;

public interface RequestEvents extends ItemCallback {
   /**
    * combine takes four untyped arguments, so callers and implementers must agree on their types.
    */
   Object combine(Object first, Object second, Object third, Object fourth);
}
