/*
 * Gives the non-null message holder that a click concerns.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageClick {

	@NotNull
	MessageIdHolder getMessage();

}
