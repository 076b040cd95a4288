package la.blend.android.domain.cache.roomdb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import la.blend.android.models.analytics.AnalyticsEventModel;
import la.blend.android.models.analytics.AnalyticsEventModelDao;
import la.blend.android.models.application.contacts.ContactModel;

/**
 * The app's Room database: device contacts and queued analytics events. Room instantiates
 * GeniesRoomDB_Impl by reflection.
 */
@Database(entities = {ContactModel.class, AnalyticsEventModel.class}, version = 1)
public abstract class GeniesRoomDB extends RoomDatabase {
    public abstract ContactsDao contactsDao();

    public abstract AnalyticsEventModelDao analyticsDao();
}
