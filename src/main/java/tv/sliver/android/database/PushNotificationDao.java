/*
 * Room DAO for the push notification table. Its queries return RxJava 2 Singles, which run only
 * when subscribed, and the default methods are named wrappers over them.
 */
package tv.sliver.android.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Single;

import tv.sliver.android.models.notifications.PushNotification;

/**
 * The table holds the notifications still shown (unread). Opening or dismissing one removes its
 * row, which is what setPushNotificationReadForId and deleteDismissedNotification do through
 * deleteById.
 */
@Dao
public interface PushNotificationDao {
  /**
   * REPLACE makes a notification that arrives again with the same primary key overwrite its stored
   * row instead of failing the insert.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(PushNotification notification);

  /**
   * The Single emits the number of rows removed, so 0 means no row matched the id.
   */
  @Query("DELETE FROM pushNotification WHERE id = :notificationId")
  Single<Integer> deleteById(String notificationId);

  /**
   * An empty table yields an empty array, not an error.
   */
  @Query("SELECT * FROM pushNotification")
  Single<PushNotification[]> getAll();

  /**
   * When no row matches, Room fails this Single with an EmptyResultSetException rather than
   * emitting null.
   */
  @Query("SELECT * FROM pushNotification where id = :notificationId")
  Single<PushNotification> findById(String notificationId);

  default Single<PushNotification[]> getPushNotifications() {
    return getAll();
  }

  default Single<Integer> setPushNotificationReadForId(String notificationId) {
    return deleteById(notificationId);
  }

  default Single<Integer> deleteDismissedNotification(String notificationId) {
    return deleteById(notificationId);
  }
}
