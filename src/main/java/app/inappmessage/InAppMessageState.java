/*
 * Mutable holder for in-app message display state: a paused flag, the current prompt, the id of
 * the message on screen and the last dismissal time. It only stores and returns values, with no
 * checks; paused starts false, and the other three start null and accept null.
 */
package app.inappmessage;

import com.onesignal.inAppMessages.internal.prompt.impl.b_2;

import org.jetbrains.annotations.Nullable;

public final class InAppMessageState {
    private boolean paused;
    @Nullable
    private b_2 currentPrompt;
    @Nullable
    private String inAppMessageIdShowing;
    @Nullable
    private Long lastTimeInAppDismissed;

    @Nullable
    public final b_2 getCurrentPrompt() {
        return this.currentPrompt;
    }

    public final void setCurrentPrompt(@Nullable b_2 currentPrompt) {
        this.currentPrompt = currentPrompt;
    }

    @Nullable
    public final String getInAppMessageIdShowing() {
        return this.inAppMessageIdShowing;
    }

    public final void setInAppMessageIdShowing(@Nullable String inAppMessageIdShowing) {
        this.inAppMessageIdShowing = inAppMessageIdShowing;
    }

    @Nullable
    public final Long getLastTimeInAppDismissed() {
        return this.lastTimeInAppDismissed;
    }

    public final void setLastTimeInAppDismissed(@Nullable Long lastTimeInAppDismissed) {
        this.lastTimeInAppDismissed = lastTimeInAppDismissed;
    }

    public final boolean getPaused() {
        return this.paused;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }
}
