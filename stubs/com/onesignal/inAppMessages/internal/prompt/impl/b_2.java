// Stands for OneSignal's in-app message prompt type (shrunk name b_2); no in-app messages exist in this build.
package com.onesignal.inAppMessages.internal.prompt.impl;

public abstract class b_2 {
    public abstract String getPromptKey();
}
