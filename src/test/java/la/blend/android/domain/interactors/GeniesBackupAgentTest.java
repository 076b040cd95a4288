/*
 * Checks, under Robolectric, that the manifest names GeniesBackupAgent as the backup agent and
 * that the set-up agent backs up exactly one preference group, PreferenceHelper.PREFERENCE_KEY,
 * through the helper it registers under "prefs".
 */
package la.blend.android.domain.interactors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.backup.SharedPreferencesBackupHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import la.blend.android.domain.cache.localpreference.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class GeniesBackupAgentTest {

    @Test
    public void manifestsBackupAgentBacksUpTheAppPreferences() {
        assertEquals(GeniesBackupAgent.class.getName(),
                RuntimeEnvironment.getApplication().getApplicationInfo().backupAgentName);

        GeniesBackupAgent agent = Robolectric.setupBackupAgent(GeniesBackupAgent.class);
        // The dispatcher's helper map and the helper's group array are private fields read by
        // reflection, so renaming them breaks this test even when the agent itself is unchanged.
        Map<String, Object> helpers = ReflectionHelpers.getField(agent.getDispatcher(), "mHelpers");
        SharedPreferencesBackupHelper helper = (SharedPreferencesBackupHelper) helpers.get("prefs");
        assertArrayEquals(new String[]{PreferenceHelper.PREFERENCE_KEY},
                ReflectionHelpers.<String[]>getField(helper, "mPrefGroups"));
    }
}
