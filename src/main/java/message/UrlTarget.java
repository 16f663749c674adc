/*
 * The three places where an in-app message action can open its URL.
 */
package message;

/**
 * Where an in-app message action opens its URL (OneSignal's action URL type; left out by the shrinker).
 */
public enum UrlTarget {
	IN_APP_WEBVIEW,
	BROWSER,
	REPLACE_CONTENT
}
