/*
 * Room DAO for the traffic table. Insert replaces a row with the same key, delete clears the
 * table, and getTfuelTraffic aliases getTraffic.
 */
package tv.sliver.android.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import tv.sliver.android.models.TfuelTraffic;

@Dao
public interface TfuelTrafficDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(TfuelTraffic fuelTraffic);

  @Query("DELETE FROM TfuelTraffic")
  void delete();

  /**
   * Only the first row feeds this single-object LiveData, and it emits null while the table is
   * empty.
   */
  @Query("SELECT * FROM tfuelTraffic")
  LiveData<TfuelTraffic> getTraffic();

  default LiveData<TfuelTraffic> getTfuelTraffic() {
    return getTraffic();
  }
}
