/*
 * Launching this activity posts a playback-controls notification through NotificationUtils, with
 * the logo, two text lines, the shared playing flag and the two action strings that MyBroadcast
 * handles.
 */
package com.tt.inovanex;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tt.inovanex.utils.NotificationUtils;

public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNotification(this);
    }

    /**
     * Reads MyBroadcast.playing when called, so a caller must update that flag before re-posting.
     */
    static void showNotification(Context context) {
        NotificationUtils.showControlsNotification(context,
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_logo),
                "Radio", "En vivo", MyBroadcast.playing, MyBroadcast.PLAY_PAUSE, MyBroadcast.CLOSE);
    }
}
