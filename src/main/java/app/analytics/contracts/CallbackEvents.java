/*
 * Event contract adding one method that takes three objects and returns an object.
 */
package app.analytics.contracts;

import callbacks.EventContract;

public interface CallbackEvents extends EventContract {
   Object apply(Object first, Object second, Object third);
}
