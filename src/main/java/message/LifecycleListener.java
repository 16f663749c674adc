/*
 * Callbacks for a message's impression, dismissal, click and error.
 */
package message;

public interface LifecycleListener {

	void onImpression();

	void onDismiss();

	void onClick();

	void onError();

}
