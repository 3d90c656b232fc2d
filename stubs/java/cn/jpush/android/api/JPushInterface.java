// Stand-in for the JPush SDK's JPushInterface (the push service can't be reached here). It keeps
// what the app hands it on this device, in the shared preferences file "jpush": the registration id
// (made once per install), the alias, the tags and the badge number; local notifications are posted
// to the system's notification manager.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            // The real SDK gets this id from the JPush server; here it is made on the device from
            // a random UUID and kept.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // The real SDK sends the alias to the JPush server and reports the outcome for this
        // sequence to the app's JPushMessageReceiver; here it is only stored, and no callback
        // follows.
        prefs(context).edit().putString("alias", alias).putInt("sequence", sequence).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").putInt("sequence", sequence).apply();
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        all.addAll(tags);
        prefs(context).edit().putStringSet("tags", all).putInt("sequence", sequence).apply();
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = new HashSet<>(prefs(context).getStringSet("tags", new HashSet<String>()));
        all.removeAll(tags);
        prefs(context).edit().putStringSet("tags", all).putInt("sequence", sequence).apply();
    }

    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt("badge", number).apply();
    }

    public static void addLocalNotification(Context context, JPushLocalNotification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "jpush");
        } else {
            builder = new Notification.Builder(context);
        }
        Notification shown = builder.setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setSmallIcon(context.getApplicationInfo().icon)
                .build();
        shown.extras.putString("cn.jpush.android.EXTRA", notification.getExtras());
        manager.notify((int) notification.getNotificationId(), shown);
    }
}
