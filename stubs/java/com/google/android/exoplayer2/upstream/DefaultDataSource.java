// Stand-in for ExoPlayer 2.x's DefaultDataSource (not served): reads http(s) URIs over
// HttpURLConnection with the user agent, asset:/// URIs from the app's assets, and file URIs (or
// bare paths) from the file system.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Always reads a resource from its start, whereas the library's source honours the position and
 * length a DataSpec asks for.
 */
public final class DefaultDataSource implements DataSource {

    private static final int TIMEOUT_MILLIS = 8000;
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;
    private final String userAgent;
    private HttpURLConnection connection;
    private InputStream inputStream;

    DefaultDataSource(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Uri uri = dataSpec.uri;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return openHttp(uri);
        }
        if ("asset".equals(scheme)) {
            return openAsset(uri.getPath());
        }
        if (TextUtils.isEmpty(scheme) || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path != null && path.startsWith(ASSET_PREFIX)) {
                return openAsset(path);
            }
            File file = new File(path);
            inputStream = new FileInputStream(file);
            return file.length();
        }
        throw new IOException("Unsupported URI scheme: " + uri);
    }

    private long openHttp(Uri uri) throws IOException {
        connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setInstanceFollowRedirects(true);
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode > 299) {
            close();
            throw new IOException("Response code: " + responseCode + " for " + uri);
        }
        inputStream = connection.getInputStream();
        return connection.getContentLengthLong();
    }

    private long openAsset(String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            path = path.substring(ASSET_PREFIX.length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        inputStream = context.getAssets().open(path);
        int available = inputStream.available();
        // available() cannot tell a size past Integer.MAX_VALUE.
        return available == Integer.MAX_VALUE ? -1 : available;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        return inputStream.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
