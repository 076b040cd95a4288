/*
 * Replaces the device's contacts provider with an in-memory list. Tests call register, then add,
 * which inserts through the ContentResolver; the app's later queries get every stored row back
 * with the columns it asks for. Selection, arguments and sort order are ignored, and update and
 * delete change nothing.
 */
package la.blend.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The device's contacts provider for the tests: the phone rows they add, as the app reads them. */
public class TestContacts extends ContentProvider {

    /**
     * Held by the instance that register creates, so register must run before add.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    /** Registers an empty address book under the contacts authority. */
    public static void register() {
        Robolectric.buildContentProvider(TestContacts.class).create(ContactsContract.AUTHORITY);
    }

    /** Adds a phone row to the registered address book. */
    public static void add(String id, String name, String number) {
        ContentValues row = new ContentValues();
        row.put(Phone.CONTACT_ID, id);
        row.put(Phone.DISPLAY_NAME, name);
        row.put(Phone.NUMBER, number);
        // The resolver routes the insert by authority to whichever provider register installed.
        GeniesApplication.getApplication().getContentResolver().insert(Phone.CONTENT_URI, row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The projection must be non-null. Columns come back in the order requested, and a column
        // missing from a row comes back as null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The returned URI ends in the 1-based count of rows, so the second insert yields ".../2".
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
