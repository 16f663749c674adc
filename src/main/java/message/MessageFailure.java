/*
 * Gives the non-null message holder that a failure concerns.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageFailure {

	@NotNull
	MessageIdHolder getMessage();

}
