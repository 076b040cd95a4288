/*
 * Opens one private SharedPreferences store, named by PREFERENCE_KEY, and hands out typed
 * preference wrappers that read and write single keys in it. Each getter builds a new wrapper over
 * the same store, so wrappers made for the same key at different times share the stored value.
 * getSharedPreferences exposes the raw store for callers that need more than one key.
 */
package la.blend.android.domain.cache.localpreference;

import android.content.Context;
import android.content.SharedPreferences;

import info.metadude.android.typedpreferences.BooleanPreference;
import info.metadude.android.typedpreferences.IntPreference;
import info.metadude.android.typedpreferences.LongPreference;
import info.metadude.android.typedpreferences.StringPreference;

public class PreferenceHelper {
    /**
     * The name is read only in the constructor, so reassigning it after a helper exists leaves
     * that helper on the store it already opened.
     */
    public static String PREFERENCE_KEY = "geniesAppPreferences";
    SharedPreferences mSharedPreferences;

    public PreferenceHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    public StringPreference getStringPreference(String key) {
        return new StringPreference(mSharedPreferences, key);
    }

    /**
     * defaultValue is what the wrapper reports when the key has never been written, so every
     * caller of a key should pass the same default.
     */
    public BooleanPreference getBooleanPreference(String key, boolean defaultValue) {
        return new BooleanPreference(mSharedPreferences, key, defaultValue);
    }

    public LongPreference getLongPreference(String key) {
        return new LongPreference(mSharedPreferences, key);
    }

    public IntPreference getIntPreference(String key) {
        return new IntPreference(mSharedPreferences, key);
    }
}
