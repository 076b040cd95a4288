// Stand-in for com.google.firebase:firebase-database DatabaseReference (not served): a path in
// the database. Reading it fetches <database url>/<path>.json over HTTP on a background thread
// and reports the parsed value on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private static final int TIMEOUT_MS = 15000;

    /** Listeners added and not yet removed; a removed listener gets no pending result. */
    private static final Set<ValueEventListener> listening = Collections.synchronizedSet(new HashSet<ValueEventListener>());

    private final String databaseUrl;
    /** Slash-separated, without leading or trailing slash; empty for the root. */
    private final String path;

    DatabaseReference(String databaseUrl, String path) {
        this.databaseUrl = databaseUrl;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Unlike Firebase, which throws a DatabaseException for a path holding '.', '#', '$', '['
        // or ']', this stub takes the path as given, apart from dropping leading and trailing
        // slashes.
        String trimmed = pathString;
        while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);
        if (trimmed.isEmpty()) {
            return this;
        }
        return new DatabaseReference(databaseUrl, path.isEmpty() ? trimmed : path + "/" + trimmed);
    }

    public DatabaseReference getRef() {
        return this;
    }

    /**
     * Reads the value at this path once and hands it to the listener on the main thread, or the
     * failure to onCancelled.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String url = databaseUrl + "/" + path + ".json";
        listening.add(listener);
        // Unlike Firebase, which keeps the listener registered and calls onDataChange again after
        // every later change at the path, this stub reads over HTTP once and then never calls it
        // again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object value = fetch(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listening.contains(listener))
                                listener.onDataChange(new DataSnapshot(value));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listening.contains(listener))
                                listener.onCancelled(new DatabaseError(e.getMessage()));
                        }
                    });
                }
            }
        }, "FirebaseDatabase-read").start();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listening.remove(listener);
    }

    private static Object fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " reading " + url);
            }
            String body = readAll(connection.getInputStream());
            JsonElement json = new JsonParser().parse(body);
            return DataSnapshot.toValue(json);
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
