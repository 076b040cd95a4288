/*
 * Declares the contacts table queries: read every row, insert a list, and delete every row.
 * @Insert has no conflict strategy, so the default ABORT applies and a duplicate key fails the
 * insert.
 */
package la.blend.android.domain.cache.roomdb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import la.blend.android.models.application.contacts.ContactModel;

@Dao
public interface ContactsDao {
    @Query("SELECT * FROM contacts")
    List<ContactModel> getAll();

    @Insert
    void insertAll(List<ContactModel> contacts);

    @Query("DELETE FROM contacts")
    void deleteAll();
}
