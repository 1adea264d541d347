/*
 * Tracks how many activities are between onStart and onStop by adding one on each start and
 * subtracting one on each stop, so the count is zero when no activity is started. The lifecycle
 * callbacks run on the main thread.
 */
package com.torvitor.pins_assistant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities.
 */
public class ActivityCounter {
    private static int startedCount;

    public static void init(Application application) {
        // Resets the count, but every call registers another callback, so after two init calls
        // each start and stop is counted twice.
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
