/*
 * Posts schedule reminders as system notifications. createScheduleChannel registers the
 * "ScheduleChannel" channel, which on Android 8.0 and later must exist before
 * showScheduleNotification posts to that id. Tapping the notification opens ScheduleDetailActivity
 * with the schedule and its id attached as extras.
 */
package com.lantadex.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lantadex.R;
import com.lantadex.activities.schedule.ScheduleDetailActivity;
import com.lantadex.models.ScheduleModel;

import java.util.Random;

public class NotificationHelper {

    public static void createChannel(Context context, String id, String name, String description) {
        // Notification channels exist only from API 26; on older versions this does nothing and
        // the builder ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // Registering an id that already exists does not create a second channel, so repeating
            // this call does not duplicate it.
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void createScheduleChannel(Context context){
        // This id must match the channel id passed to NotificationCompat.Builder in
        // showScheduleNotification.
        NotificationHelper.createChannel(context,
                "ScheduleChannel",
                "Schedule",
                "This channel is used for sending schedule related notifications");
    }

    public static void showScheduleNotification(Context context, ScheduleModel scheduleModel) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, ScheduleDetailActivity.class);
        notificationIntent.putExtra("schedule_data", scheduleModel);
        notificationIntent.putExtra("schedule_id", scheduleModel.getScheduleID());
        notificationIntent.putExtra("Demo", "Value");

        // The schedule id is used as the PendingIntent request code; Intent equality ignores
        // extras, so this keeps the tap targets of different schedules apart.
        Notification notification = new NotificationCompat.Builder(context, "ScheduleChannel")
                .setContentTitle(scheduleModel.getScheduleType())
                .setContentText(scheduleModel.getScheduleTitle())
                .setSmallIcon(R.drawable.law_icon)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(PendingIntent.getActivity(context, scheduleModel.getScheduleID(), notificationIntent, 0))
                .build();

        // A new random id on each call adds a separate notification instead of replacing the
        // previous one.
        manager.notify(new Random().nextInt(), notification);
    }

}
