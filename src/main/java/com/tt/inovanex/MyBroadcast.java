/*
 * Handles the broadcasts sent by the notification's buttons: PLAY_PAUSE flips the static playing
 * flag and re-posts the notification so its icon matches the new state, while CLOSE resets the
 * flag and removes the notification.
 */
package com.tt.inovanex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tt.inovanex.utils.NotificationUtils;

public class MyBroadcast extends BroadcastReceiver {

    public static final String PLAY_PAUSE = "com.tt.inovanex.PLAY_PAUSE";
    public static final String CLOSE = "com.tt.inovanex.CLOSE";
    /**
     * Process-wide state read by HomeActivity.showNotification; it starts false and lives only as
     * long as the class is loaded.
     */
    static boolean playing;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PLAY_PAUSE.equals(intent.getAction())) {
            playing = !playing;
            HomeActivity.showNotification(context);
        } else if (CLOSE.equals(intent.getAction())) {
            // Resetting before cancelling makes the next posted notification start in the play
            // state, as closeRemovesAndStops checks.
            playing = false;
            NotificationUtils.cancelControlNotification(context);
        }
    }
}
