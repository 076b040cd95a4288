/*
 * Analytics event stored as a row in the analytics table: event name, an optional value, a
 * timestamp and a string-to-string parameter map that is kept twice, as the in-memory params map
 * and as its JSON text in parametersString. Only the JSON text is persisted, so the builders and
 * addParam re-serialize after each change, and the reading methods parse the text back into
 * params. The JSON conversion goes through the application's shared Gson instance.
 */
package la.blend.android.models.analytics;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import la.blend.android.GeniesApplication;
import la.blend.android.utils.Util;

@Entity(tableName = "analytics")
public class AnalyticsEventModel {

    public static final String APP_START_EVENT_NAME = "app_start";
    public static final String APP_LOGIN_EVENT_NAME = "app_login";

    public static final String ADD_FRIEND_EVENT_NAME = "add_friend_to_sticker";
    public static final String ADD_FRIEND_FRIEND_ID_KEY = "friend_id";
    public static final String ADD_FRIEND_CELEBRITY_KEY = "celebrity";
    public static final String ADD_FRIEND_CELEBRITY_NAME_KEY = "celebrity_name";

    public static final String USER_GENDER_KEY = "gender";
    public static final String USER_ID_KEY = "user_id";
    public static final String TIMESTAMP_KEY = "timestamp";

    public static final String READ_POST_EVENT_NAME = "read_post";
    public static final String READ_ARTICLE_EVENT_NAME = "read_article";
    public static final String SHARE_STICKER_EVENT_NAME = "share_sticker";
    public static final String SHARE_STICKER_SHARE_PLATFORM_KEY = "share_platform";

    public static final String POST_ID_PARAM_KEY = "post_id";

    /**
     * Left at 0 for new events; the insert turns 0 into NULL so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "event")
    public String event;

    @ColumnInfo(name = "value") // can be post_id (read_articles, read_post,...), or whatever else...
    public String value;

    // params serialized as JSON
    @ColumnInfo(name = "parametersString")
    public transient String parametersString;

    /**
     * Not stored by Room; rows read back from the database leave this null until updateMap or
     * getParams parses parametersString.
     */
    @Ignore
    public Map<String, String> params;

    @ColumnInfo(name = "timestamp")
    public String timestamp;

    /**
     * Sets the four fields and, only when the JSON text is non-empty, parses it into params;
     * otherwise params keeps its previous value.
     */
    public void AnalyticsEventModel(int id, String event, String value, String parametersString) {
        this.id = id;
        this.event = event;
        this.value = value;
        this.parametersString = parametersString;

        // TypeToken keeps the generic Map<String, String> type, which a plain class literal loses
        // to erasure, so Gson builds a string map.
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        if (!TextUtils.isEmpty(parametersString))
            params = GeniesApplication.getApplication().getGson().fromJson(parametersString, type);
    }

    /**
     * Creates the map on first use, overwrites any existing key, then re-serializes so the stored
     * text matches; for example, getEvent("read_post", "42").addParam("post_id", "42") leaves
     * parametersString as {"post_id":"42"}. Returns this for chaining.
     */
    public AnalyticsEventModel addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        updateJsonString();
        return this;
    }

    /**
     * Does nothing when params is null, leaving any existing JSON text untouched.
     */
    void updateJsonString() {
        if (params != null)
            parametersString = GeniesApplication.getApplication().getGson().toJson(params);
    }

    public void updateMap() {
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        if (!TextUtils.isEmpty(parametersString))
            params = GeniesApplication.getApplication().getGson().fromJson(parametersString, type);
    }

    /**
     * Re-parses on every call when the text is non-empty, so changes made directly to a previously
     * returned map, without addParam, are replaced by the stored values.
     */
    public Map<String, String> getParams(){
        Type type = new TypeToken<Map<String, String>>(){}.getType();
        if (!TextUtils.isEmpty(parametersString))
            params = GeniesApplication.getApplication().getGson().fromJson(parametersString, type);
        return params;
    }

    /**
     * Starts with an empty map, so parametersString becomes "{}", and id stays 0 so the database
     * assigns one; the timestamp is Util.getUnixTimestamp() stored as text.
     */
    public static AnalyticsEventModel getEvent(String event, String value) {
        AnalyticsEventModel result = new AnalyticsEventModel();
        result.event = event;
        result.value = value;
        result.params = new HashMap<>();
        result.timestamp = String.valueOf(Util.getUnixTimestamp());
        result.updateJsonString();
        return result;
    }
}
