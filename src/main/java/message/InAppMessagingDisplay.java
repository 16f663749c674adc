package message;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Controls in-app messages: pausing their display, triggers and listeners.
 */
public interface InAppMessagingDisplay {

	/**
	 * Pauses and resumes the display of in-app messages.
	 */
	void setPaused(boolean paused);

	/**
	 * Indicates if the display of in-app messages is paused.
	 */
	boolean getPaused();

	/**
	 * Adds the given trigger, as a key and a value, to this app's set of triggers.
	 */
	void addTrigger(@NotNull String key, @NotNull String value);

	/**
	 * Removes the given triggers from this app's set of triggers.
	 */
	void removeTriggers(@NotNull Collection<String> triggers);

	/**
	 * Removes the given trigger from this app's set of triggers.
	 */
	void removeTrigger(@NotNull String trigger);

	/**
	 * Removes all triggers from this app's set of triggers.
	 */
	void clearTriggers();

	/**
	 * Adds the given lifecycle listener.
	 *
	 * @param listener the new lifecycle listener to add
	 * @see #removeLifecycleListener(LifecycleListener)
	 */
	void addLifecycleListener(@NotNull final LifecycleListener listener);

	/**
	 * Removes the given <code>LifecycleListener</code>.
	 */
	void removeLifecycleListener(@NotNull final LifecycleListener listener);

	/**
	 * Adds the given ClickListener.
	 *
	 * @param clickListener the new ClickListener to add
	 * @see #removeClickListener(ClickListener)
	 */
	void addClickListener(@NotNull final ClickListener clickListener);

	/**
	 * Removes the given <code>ClickListener</code>.
	 */
	void removeClickListener(@NotNull final ClickListener clickListener);

	/**
	 * Adds the given triggers, keyed by name.
	 *
	 * @param triggers
	 */
	void addTriggers(@NotNull Map<String, String> triggers);
}
