/*
 * Suspend-style contract for keeping a summary notification in step with its children. Its methods
 * clear on a summary click and update the summary after a child is dismissed or removed. Each
 * method takes a Kotlin Continuation and may return the suspension marker instead of finishing at
 * once.
 */
package notifications;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NotificationSummaryHandler {
    @Nullable
    Object clearNotificationOnSummaryClick(@NotNull String str, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object updatePossibleDependentSummaryOnDismiss(int notificationId, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object updateSummaryNotificationAfterChildRemoved(@NotNull String str, boolean dismissed, @NotNull Continuation<? super Unit> continuation);
}
