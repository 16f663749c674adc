package app.analytics.contracts;

import callbacks.EventContract;

/**
 * Adds no members to EventContract and serves only as a distinct type.
 */
public interface ErrorEvents extends EventContract {
}
