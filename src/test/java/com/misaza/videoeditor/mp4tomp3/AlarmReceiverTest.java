/*
 * Tests the daily reminder. A broadcast to AlarmReceiver in a fresh app posts one notification
 * whose tap opens Splashscreen. When HomeScreen was opened first, the alarm it schedules posts
 * nothing. Receivers run on the main looper, so each test idles the looper before counting
 * notifications.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import com.misaza.videoeditor.mp4tomp3.Commonclasses.AlarmReceiver;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void remindsWhenTheAppWasNotOpenedToday() {
        // No screen has been opened in this test, so this is the case where the app was not opened
        // today.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications.size());
        Notification reminder = notifications.getAllNotifications().get(0);
        assertEquals("Video to MP3", reminder.extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's saved intent is the one a tap on the notification would start.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Splashscreen.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void skipsTheReminderOnTheDayTheAppWasOpened() {
        // setup runs the activity through create, start and resume; the test relies on HomeScreen
        // scheduling its alarm and recording today's open by then.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AlarmManager alarmManager = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // Takes the intent saved in the scheduled alarm's PendingIntent, so the broadcast is
        // exactly what the alarm would fire.
        Intent alarm = shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent();

        app.sendBroadcast(alarm);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, notifications.size());
    }
}
