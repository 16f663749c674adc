/*
 * Event contract adding one reporting method with thirteen positional flag, value and string
 * arguments, returning Kotlin's Unit.
 */
package app.analytics.contracts;

import callbacks.EventContract;

import kotlin.Unit;

public interface ShareEvents extends EventContract {
   Unit report(Boolean flag1, Object value1, String text1, String text2, String text3, String text4, String text5, String text6, String text7, Object value2, Boolean flag2, String text8, String text9);
}
