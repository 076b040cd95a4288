// Stand-in for com.google.firebase:firebase-database FirebaseDatabase (not served): the entry
// point to a Realtime Database reached through its REST form, at the URL given by the app's
// string resource firebase_database_url.
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String databaseUrl;

    private FirebaseDatabase(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    /**
     * Reads the database URL from the string resource named firebase_database_url, looked up by
     * name in the app's package.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            Context context = FirebaseApp.getInstance().getApplicationContext();
            int id = context.getResources().getIdentifier("firebase_database_url", "string",
                    context.getPackageName());
            if (id == 0) {
                throw new IllegalStateException("No firebase_database_url string resource");
            }
            String url = context.getString(id);
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            instance = new FirebaseDatabase(url);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(databaseUrl, "");
    }
}
