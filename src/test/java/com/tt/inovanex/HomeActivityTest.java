/*
 * Robolectric tests launch HomeActivity through the launcher intent, then apply the posted
 * notification's RemoteViews to real views, click its buttons and read the notification back from
 * the shadow NotificationManager after each broadcast. Every check assumes the controls are posted
 * under id 1, so a repeated post replaces the notification instead of adding one.
 */
package com.tt.inovanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);

    /**
     * Also confirms that the launcher intent targets HomeActivity and that exactly one
     * notification exists, with id 1.
     */
    private Notification start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, launch).setup();
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Applying the RemoteViews into a fresh FrameLayout yields real views that findViewById and
     * performClick can work on.
     */
    private View show(RemoteViews views) {
        FrameLayout root = new FrameLayout(app);
        root.addView(views.apply(app, root));
        return root;
    }

    private Notification click(RemoteViews views, int id) {
        show(views).findViewById(id).performClick();
        // The click fires the button's pending intent; idling the main looper delivers that
        // broadcast to MyBroadcast before the notification is read back, which gives null once it
        // has been cancelled.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so the play and pause
     * icons can be told apart.
     */
    private int image(RemoteViews views, int id) {
        return shadowOf(((ImageView) show(views).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startPostsControls() {
        // Pre-creates a channel under the old id at high importance; the assertions below expect
        // it to be gone and the notification to use the -ok channel at low importance with no
        // sound.
        manager.createNotificationChannel(new NotificationChannel("channel-amcumbre.radio", "old", NotificationManager.IMPORTANCE_HIGH));
        Notification n = start();
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        NotificationChannel channel = manager.getNotificationChannel(n.getChannelId());
        assertEquals("channel-amcumbre.radio-ok", channel.getId());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertNull(channel.getSound());
        assertNull(manager.getNotificationChannel("channel-amcumbre.radio"));
        // The collapsed and the expanded layout must each show both text lines and the logo.
        for (RemoteViews views : new RemoteViews[] {n.contentView, n.bigContentView}) {
            View root = show(views);
            assertEquals("Radio", ((TextView) root.findViewById(R.id.notification_line_one)).getText().toString());
            assertEquals("En vivo", ((TextView) root.findViewById(R.id.notification_line_two)).getText().toString());
            assertNotNull(((ImageView) root.findViewById(R.id.notification_image)).getDrawable());
        }
        assertEquals(R.drawable.botonplay, image(n.contentView, R.id.notification_play));
        assertEquals(R.drawable.botonplay, image(n.bigContentView, R.id.notification_expanded_play));
    }

    @Test
    public void contentIntentOpensHome() throws Exception {
        start().contentIntent.send();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playPauseToggles() {
        // The flag starts false, so the first click shows the pause icon and the second turns it
        // back to play; the count stays at one because each update is posted under id 1.
        Notification n = click(start().bigContentView, R.id.notification_expanded_play);
        assertEquals(R.drawable.iconopausa, image(n.contentView, R.id.notification_play));
        n = click(n.contentView, R.id.notification_play);
        assertEquals(R.drawable.botonplay, image(n.bigContentView, R.id.notification_expanded_play));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void closeRemovesAndStops() {
        Notification n = click(start().contentView, R.id.notification_play);
        // Close cancels notification 1, so reading it back gives null; launching again shows the
        // play icon because CLOSE set the flag back to false.
        assertNull(click(n.bigContentView, R.id.notification_expanded_close));
        assertEquals(R.drawable.botonplay, image(start().contentView, R.id.notification_play));
    }
}
