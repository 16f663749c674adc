// Stands for com.google.firebase.FirebaseApp (Firebase core): only keeps the application context.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Firebase returns null here when the resources hold no options, whereas this stub always
     * makes the app.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    static synchronized FirebaseApp getInstanceOrNull() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
