/*
 * Pairs a message holder with the non-null action result for it.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageResult {

	@NotNull
	MessageIdHolder getMessage();

	@NotNull
	ActionResult getResult();

}
