/*
 * Gives the non-null message holder that an action concerns.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageAction {

	@NotNull
	MessageIdHolder getMessage();

}
