/*
 * Exposes a non-null string id identifying a message.
 */
package message;

import org.jetbrains.annotations.NotNull;

public interface MessageIdHolder {

	@NotNull
	String getMessageId();

}
