/*
 * Gives the non-null message holder that a display concerns.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageDisplay {

	@NotNull
	MessageIdHolder getMessage();

}
