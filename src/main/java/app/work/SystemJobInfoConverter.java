/*
 * Holds a clock, an enabled flag and a ComponentName for WorkManager's SystemJobService, built
 * from the application context.
 */
package app.work;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.impl.background.systemjob.SystemJobService;

import androidx.work.Clock;
import androidx.work.Logger;

public final class SystemJobInfoConverter {
    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");
    public final boolean enabled;
    public final ComponentName componentName;
    public final Clock clock;

    public SystemJobInfoConverter(Context context, Clock clock, boolean enabled) {
        this.clock = clock;
        // Using the application context ties the component to the app, not to whatever Activity or
        // Service was passed in.
        Context appContext = context.getApplicationContext();
        this.componentName = new ComponentName(appContext, SystemJobService.class);
        this.enabled = enabled;
    }
}
