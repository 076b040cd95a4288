/*
 * Builds the Room database once per singleton scope and hands out its DAOs, so contacts and
 * analytics access go through one database.
 */
package la.blend.android.dagger.modules;

import android.app.Application;
import android.arch.persistence.room.Room;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import la.blend.android.domain.cache.roomdb.ContactsDao;
import la.blend.android.domain.cache.roomdb.GeniesRoomDB;
import la.blend.android.models.analytics.AnalyticsEventModelDao;

@Module
public class DBModule {

    /**
     * fallbackToDestructiveMigration tells Room to drop and recreate the tables when it finds no
     * migration path for a schema version change. Stored contacts and analytics events are then
     * lost instead of the database failing to open.
     */
    @Provides
    @Singleton
    public GeniesRoomDB getGeniesRoomDB(Application application) {
        return Room.databaseBuilder(application,
                GeniesRoomDB.class, "genies-room-db")
                .fallbackToDestructiveMigration()
                .build();
    }

    @Provides
    @Singleton
    public ContactsDao getContactsDao(GeniesRoomDB geniesRoomDB) {
        return geniesRoomDB.contactsDao();
    }

    @Provides
    @Singleton
    public AnalyticsEventModelDao getAnalyticsDao(GeniesRoomDB geniesRoomDB) {
        return geniesRoomDB.analyticsDao();
    }

}
