/*
 * Posts and removes one media-control notification. Its play/pause and close buttons send
 * broadcasts to MyBroadcast with action strings the caller supplies, and tapping its body opens
 * HomeActivity. showControlsNotification builds the collapsed and expanded custom layouts through
 * the two private builders, registering a low-importance channel first on Android 8.0 and later.
 * cancelControlNotification removes the notification by the shared ID. Calling
 * showControlsNotification again with new text or a new playing flag updates the same notification
 * in place.
 */
package com.tt.inovanex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tt.inovanex.HomeActivity;
import com.tt.inovanex.MyBroadcast;
import com.tt.inovanex.R;

public class NotificationUtils {

    /**
     * Every call shares this ID, so a later notify replaces the earlier notification.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Builds the three pending intents, makes sure the channel exists, then posts both layouts
     * under NOTIFICATION_ID.
     */
    public static void showControlsNotification(Context context, Bitmap image, String line1, String line2,
                                                boolean playing, String playPauseKey, String closeKey) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent playPauseIntent = new Intent(context, MyBroadcast.class).setAction(playPauseKey);
        Intent closeIntent = new Intent(context, MyBroadcast.class).setAction(closeKey);
        // Request codes 100 and 200 differ, so the two broadcasts get separate PendingIntents even
        // if both action keys were equal.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 100, playPauseIntent, 0);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 200, closeIntent, 0);
        Intent i = new Intent(context, HomeActivity.class);
        PendingIntent intentFront = PendingIntent.getActivity(context, 0, i, 0);
        String CHANNEL_ID = "channel-amcumbre.radio-ok";
        String CHANNEL_NAME = "Notificaciones Barra";
        // Notification channels only exist from API 26, and NotificationCompat ignores the channel
        // ID on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setShowBadge(false);
            channel.setImportance(NotificationManager.IMPORTANCE_LOW);
            // A null sound keeps every repost of the notification silent.
            channel.setSound(null, null);
            // Calling this again for an existing channel is harmless, and the system keeps any
            // settings the user changed on it.
            manager.createNotificationChannel(channel);
            // Remove obsolete channels
            try {
                manager.deleteNotificationChannel("channel-amcumbre.radio");
            } catch (Exception e) {
                Log.e("lucas", "error borrando canal", e);
            }
            // Each delete has its own try block, so a failure on one channel still lets the next
            // deletes run.
            try {
                manager.deleteNotificationChannel("channel-amcumbre.radio-new");
            } catch (Exception e) {
                Log.e("lucas", "error borrando canal 2", e);
            }
            try {
                manager.deleteNotificationChannel("channel-amcumbre.radio-final");
            } catch (Exception e) {
                Log.e("lucas", "error borrando canal 3", e);
            }
        }
        // setContent supplies the collapsed view and setCustomBigContentView the expanded one, and
        // setOngoing stops the user from swiping the notification away.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentIntent(intentFront)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContent(buildRemoteView(context, image, line1, line2, playing, playPausePendingIntent, closePendingIntent))
                .setCustomBigContentView(buildExpandedRemoteView(context, image, line1, line2, playing, playPausePendingIntent, closePendingIntent))
                .setOngoing(true)
                .build();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Because the ID is fixed, this replaces any earlier controls notification instead of
        // stacking a new one.
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Fills the expanded layout with both text lines and the artwork bitmap, toggles the play
     * icon, and attaches the play and close click intents.
     */
    private static RemoteViews buildExpandedRemoteView(Context context, Bitmap image, String line1, String line2, boolean playing, PendingIntent playPendingIntent, PendingIntent closePendingIntent) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_expanded);
        remoteViews.setTextViewText(R.id.notification_line_one, line1);
        remoteViews.setTextViewText(R.id.notification_line_two, line2);
        // For example, playing=true shows iconopausa and false shows botonplay.
        remoteViews.setImageViewResource(R.id.notification_expanded_play, playing ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteViews.setImageViewBitmap(R.id.notification_image, image);
        remoteViews.setOnClickPendingIntent(R.id.notification_expanded_play, playPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_expanded_close, closePendingIntent);
        return remoteViews;
    }

    /**
     * Collapsed counterpart of buildExpandedRemoteView, using the notification layout and the
     * notification_play button ID.
     */
    private static RemoteViews buildRemoteView(Context context, Bitmap image, String line1, String line2, boolean playing, PendingIntent playPendingIntent, PendingIntent closePendingIntent) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.notification_line_one, line1);
        remoteViews.setTextViewText(R.id.notification_line_two, line2);
        remoteViews.setImageViewResource(R.id.notification_play, playing ? R.drawable.iconopausa : R.drawable.botonplay);
        remoteViews.setImageViewBitmap(R.id.notification_image, image);
        remoteViews.setOnClickPendingIntent(R.id.notification_play, playPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.notification_expanded_close, closePendingIntent);
        return remoteViews;
    }

    public static void cancelControlNotification(Context c) {
        NotificationManager m = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling this ID when nothing is posted has no effect.
        m.cancel(NOTIFICATION_ID);
    }
}
