/*
 * Room queries for the analytics table: read all rows, read rows from an id onward, batch insert
 * and delete by id list.
 */
package la.blend.android.models.analytics;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface AnalyticsEventModelDao {
    @Query("SELECT * FROM analytics")
    List<AnalyticsEventModel> getAll();

    /**
     * Inclusive bound: an id of 5 also returns the row with id 5.
     */
    @Query("SELECT * FROM analytics WHERE id >= :id")
    List<AnalyticsEventModel> getDataAfterId(int id);

    @Insert
    void insertAll(AnalyticsEventModel... analyticsEventModels);

    @Query("DELETE FROM analytics WHERE id IN (:analyticsEventIds)")
    void deleteAnalytics(int[] analyticsEventIds);
}
