/*
 * Outcome of an action: optional id, URL and target, plus closing flag.
 */
package message;

import org.jetbrains.annotations.Nullable;

public interface ActionResult {

	@Nullable
	String getActionId();

	boolean getClosingMessage();

	@Nullable
	String getUrl();

	@Nullable
	UrlTarget getUrlTarget();

}
