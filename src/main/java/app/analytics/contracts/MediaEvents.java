package app.analytics.contracts;

import callbacks.ItemCallback;

/**
 * Adds no members to ItemCallback and serves only as a distinct type.
 */
public interface MediaEvents extends ItemCallback {
}
