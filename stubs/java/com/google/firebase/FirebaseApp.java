// Stand-in for com.google.firebase:firebase-common FirebaseApp (not served): holds the
// application context that the database and instance-id stand-ins read their settings with.
// FirebaseInitProvider sets it up when the app process starts.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new FirebaseApp(appContext != null ? appContext : context);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
