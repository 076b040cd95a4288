package la.blend.android.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import la.blend.android.R;
import okhttp3.ResponseBody;

/**
 * Static helpers shared across the app: hashing, dates, files, gallery and text measuring.
 */
public class Util {

    /**
     * Formats tried, in order, for the feed's "_created" value: RFC 1123 ("Tue, 02 Apr 2013
     * 10:29:13 GMT") and ISO 8601 in UTC ("2013-04-02T10:29:13Z", with or without the Z).
     */
    private static final String[] FEED_DATE_FORMATS = {
            "EEE, dd MMM yyyy HH:mm:ss zzz",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    /**
     * Lowercase hex SHA-1 of the UTF-8 bytes of the text.
     */
    public static String SHA1(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The hash of a phone number is the SHA-1 of the country code followed by the national number,
     * e.g. "+1" and "5551234567" hash "+15551234567".
     */
    public static String getPhoneSha1(String countryCode, String number) {
        return SHA1(countryCode + number);
    }

    /**
     * Decodes a base64 image, with or without a "data:image/...;base64," prefix.
     */
    public static Bitmap decodeBase64Avatar(String base64) {
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        byte[] bytes = Base64.decode(data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The device's current offset from UTC, e.g. "+02:00" or "-07:00".
     */
    public static String getCurrentTimezoneOffset() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * Current time in seconds since the epoch.
     */
    public static long getUnixTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Relative text for a feed date, e.g. "Just now", "5 minutes ago", "3 hours ago", "2 days ago".
     * An empty or unparsable date gives an empty string.
     */
    public static String getDescriptionFromFeedDate(String date, Resources resources) {
        Date created = parseFeedDate(date);
        if (created == null) {
            return "";
        }

        long seconds = Math.max(0, (System.currentTimeMillis() - created.getTime()) / 1000);
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        if (minutes < 1) {
            return resources.getString(R.string.util_just_now);
        } else if (hours < 1) {
            return resources.getQuantityString(R.plurals.util_minutes_ago, (int) minutes, (int) minutes);
        } else if (days < 1) {
            return resources.getQuantityString(R.plurals.util_hours_ago, (int) hours, (int) hours);
        } else {
            return resources.getQuantityString(R.plurals.util_days_ago, (int) days, (int) days);
        }
    }

    private static Date parseFeedDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String format : FEED_DATE_FORMATS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return dateFormat.parse(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a PNG to the given full path, creating its folder. Returns null on
     * failure.
     */
    public static File savebitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                return null;
            }
            outputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * Writes the body to the given full path, creating its folder. Returns null on failure.
     */
    public static File writeResponseBodyToDisk(ResponseBody body, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            body.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /**
     * True when the text holds any character outside printable ASCII (emoji, accented or
     * non-Latin letters), whitespace aside.
     */
    public static boolean containsIllegalCharacters(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > 0x7E || (c < 0x20 && !Character.isWhitespace(c))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The app's versionName, or an empty string when it can't be read.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Width and height, in pixels, of the text laid out centred in the typeface and size given,
     * wrapped at maxWidth, plus 10dp padding on each side. The width is at most maxWidth.
     */
    public static Pair<Integer, Integer> getTextSizes(Context context, String text, int size, Typeface typeface, int maxWidth) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size);
        paint.setTypeface(typeface);

        int padding = ScreenUtils.convertDpToPixel(10, context);
        String value = text != null ? text : "";
        int layoutWidth = Math.max(1, maxWidth - 2 * padding);
        StaticLayout layout = new StaticLayout(value, paint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);

        float textWidth = 0;
        for (int line = 0; line < layout.getLineCount(); line++) {
            textWidth = Math.max(textWidth, layout.getLineWidth(line));
        }

        int width = Math.min(maxWidth, (int) Math.ceil(textWidth) + 2 * padding);
        int height = layout.getHeight() + 2 * padding;
        return new Pair<>(width, height);
    }

    /**
     * Registers the photo with the media store and asks the scanner to index it. Returns the
     * content Uri, or null on failure.
     */
    public static Uri refreshGalleryWithPhotoFile(Context context, File file, String name) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, name);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, name.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // From Android 10 the media store owns _data: the row is given the photo's bytes instead.
            boolean ownsPath = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
            if (!ownsPath) {
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (ownsPath && uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    java.nio.file.Files.copy(file.toPath(), out);
                } catch (Exception e) {
                    context.getContentResolver().delete(uri, null, null);
                    throw e;
                }
            }

            scanFile(context, file);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the media scanner to index the video. The content Uri comes from getVideoContentUri.
     */
    public static void refreshGalleryWithVideoFile(Context context, File file, String name) {
        scanFile(context, file);
    }

    private static void scanFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * The media store Uri of the video file, inserting a row for it when there is none yet.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        String path = file.getAbsolutePath();
        // From Android 10 the media store picks the path itself, so a row made earlier is found
        // by the file's name.
        boolean ownsPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                (ownsPath ? MediaStore.Video.Media.DISPLAY_NAME : MediaStore.Video.Media.DATA) + "=?",
                new String[]{ownsPath ? file.getName() : path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // From Android 10 the media store picks the path itself and refuses _data: the row is
        // given the video's bytes instead, and without them there is no row and no Uri.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Video.Media.DATA, path);
        }
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                java.nio.file.Files.copy(file.toPath(), out);
            } catch (IOException e) {
                context.getContentResolver().delete(uri, null, null);
                return null;
            }
        }
        return uri;
    }
}
