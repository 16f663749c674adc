/*
 * Event contract adding one method that takes four objects and returns an object.
 */
package app.analytics.contracts;

import callbacks.EventContract;

public interface RequestEvents extends EventContract {
   Object combine(Object first, Object second, Object third, Object fourth);
}
