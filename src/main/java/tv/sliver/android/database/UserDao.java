/*
 * Room DAO for the user table. Insert replaces a row with the same key, and delete empties the
 * table before another user is stored.
 */
package tv.sliver.android.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import tv.sliver.android.models.User;

/**
 * Holds the one signed-in user. getLiveUser, getCurrentUser and getAll are other names callers
 * use for getUser.
 */
@Dao
public interface UserDao {
  /**
   * The LiveData re-emits on every table change, carries only the first row when there are
   * several, and emits null when the table is empty.
   */
  @Query("SELECT * FROM user")
  LiveData<User> getUser();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(User users);

  @Query("DELETE FROM user")
  void delete();

  default LiveData<User> getLiveUser() {
    return getUser();
  }

  default LiveData<User> getCurrentUser() {
    return getUser();
  }

  default LiveData<User> getAll() {
    return getUser();
  }
}
