/*
 * Room database over the user, push notification and traffic tables, with Converters applied to
 * entity fields that are not plain columns. Room generates the DAO implementations behind the
 * abstract methods; the get-prefixed methods are aliases for two of them.
 */
package tv.sliver.android.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import tv.sliver.android.models.TfuelTraffic;
import tv.sliver.android.models.User;
import tv.sliver.android.models.notifications.PushNotification;

/**
 * Any change to these entities' columns needs a higher version here, since Room checks the stored
 * schema against it when the database opens.
 */
@Database(entities = {User.class, PushNotification.class, TfuelTraffic.class}, version = 12)
@TypeConverters(Converters.class)
public abstract class AppDatabase extends RoomDatabase {
  public abstract UserDao userDao();

  public abstract PushNotificationDao pushNotificationDao();

  public abstract TfuelTrafficDao tfuelTrafficDao();

  public UserDao getUserDao() {
    return userDao();
  }

  public PushNotificationDao getPushNotificationDao() {
    return pushNotificationDao();
  }
}
