/*
 * Registers the app's shared-preferences file with Android's backup framework, so its entries are
 * saved and restored with the device backup. onCreate attaches one SharedPreferencesBackupHelper
 * under a fixed key. onBackup and onRestore pass straight to the BackupAgentHelper base, which
 * runs each registered helper.
 */
package la.blend.android.domain.interactors;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.SharedPreferencesBackupHelper;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import la.blend.android.domain.cache.localpreference.PreferenceHelper;

public class GeniesBackupAgent extends BackupAgentHelper {
    /**
     * Name of the preferences file to back up. It must match the file the app uses through
     * PreferenceHelper, or the backup holds a different file.
     */
    final static String PREFS = PreferenceHelper.PREFERENCE_KEY;
    /**
     * Key under which this helper's data sits in the backup set. If it changes, the helper no
     * longer finds data saved under the old key on restore.
     */
    final static String PREFS_BACKUP_KEY = "prefs";
    private static final String TAG = "GeniesBackupAgent";

    @Override
    public void onCreate() {
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, PREFS);
        addHelper(PREFS_BACKUP_KEY, helper);
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
            ParcelFileDescriptor newState) throws IOException {
        super.onBackup(oldState, data, newState);
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
            throws IOException {
        super.onRestore(data, appVersionCode, newState);
    }
}
