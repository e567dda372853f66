package tv.sliver.android.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tv.sliver.android.R;
import tv.sliver.android.features.mainnavigation.MainNavigationActivity;

/**
 * Turns every incoming FCM message into a local notification. onMessageReceived does nothing else.
 */
public class PushNotificationListenerService extends FirebaseMessagingService {
    /**
     * The notification count.
     * The ID will be used to differentiate notifications.
     */
    private static int notificationCount = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        showNotification(remoteMessage);
    }

    /**
     * Shows the notifications and sends the click intent to MainNavigationActivity
     */
    private void showNotification(RemoteMessage message) {
        // The message's data map is copied into string extras, so MainNavigationActivity receives
        // the same keys it was sent.
        Intent intent = new Intent(this, MainNavigationActivity.class);
        Bundle bundle = new Bundle();
        Map<String,String> data = message.getData();

        for (String key : data.keySet()) {
            bundle.putString(key,data.get(key));
        }

        intent.putExtras(bundle);

        // Post-increment gives each notification a new id (0, 1, 2, ...) so earlier ones are not
        // replaced; its pending intent takes the id as request code, so each opens its own message.
        // The count restarts with the process.
        int id = notificationCount++;
        // FLAG_ONE_SHOT lets this pending intent be used only once.
        PendingIntent pending = PendingIntent.getActivity(this,id,intent,PendingIntent.FLAG_ONE_SHOT);

        // data.get("text") is null when the message carries no "text" key. The message names its
        // channel, as PushNotificationService reads it.
        NotificationCompat.Builder not = new NotificationCompat.Builder(this, data.get("android_channel_id"))
                .setSmallIcon(R.drawable.ic_push)
                .setContentTitle((CharSequence) getString(R.string.sliver_name))
                .setColor(getResources().getColor(R.color.blue))
                .setContentText(data.get("text"))
                .setAutoCancel(true)
                .setGroup("group_key_sliver")
                .setContentIntent(pending);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.notify(id,not.build());
    }
}
