/*
 * Single-method callback that is handed the result, marked not null, of a clicked in-app message.
 */
package message;

import org.jetbrains.annotations.NotNull;

/**
 * Told when an in-app message is clicked (OneSignal's click listener; left out by the shrinker).
 */
public interface ClickListener {

	void onClick(@NotNull MessageResult event);

}
