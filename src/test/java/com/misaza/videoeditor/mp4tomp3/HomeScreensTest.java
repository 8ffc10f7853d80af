/*
 * Robolectric tests of the two home screens. Each screen is built through its full lifecycle, and
 * its buttons are clicked one at a time. The intent each click starts is checked by its target
 * class, or, for a share chooser, by the wrapped action and text. Both screens must schedule a
 * repeating daily alarm at 21:00 that fires AlarmReceiver. The setup shifts the default time zone
 * so that local time is already past 21:00, which means today's slot has gone and the alarm must
 * fall tomorrow. The audio test then follows the tapped file from the song list to the clipper.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;


import com.misaza.videoeditor.mp4tomp3.AudioCutter.RingdroidSelectActivity;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.AlarmReceiver;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Appdata;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.HomeScreen;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Setting;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * Saved so restoreZone can put it back; TimeZone.setDefault changes the whole JVM and would
     * otherwise leak into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** A zone where it is now past 21:00 (22 o'clock), so today's reminder time has gone by. */
    @Before
    public void lateEvening() {
        // Picks the offset that makes local time 22:xx. At 03:00 UTC, (22 - 3) mod 24 = 19, which
        // is over 11, so the offset becomes -5 hours and local time is 22:00. At 15:00 UTC it is
        // 7, so +7 hours, again 22:00. The offset always stays within -12 to +11 hours.
        int hours = Math.floorMod(22 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
        // A SimpleTimeZone built this way has no daylight saving, so the offset is fixed.
        TimeZone.setDefault(new SimpleTimeZone((hours > 11 ? hours - 24 : hours) * 3600000, "late"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The home screen's daily reminder: next at 21:00, within a day, to AlarmReceiver. */
    private static void remindsDailyAtNine(Activity home) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Local time is about 22:00, so the next 21:00 is about 23 hours ahead. A trigger left at
        // today's 21:00 would give a negative value and fail here.
        long inFuture = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(inFuture > 0 && inFuture <= AlarmManager.INTERVAL_DAY);
        // Calendar.getInstance uses the shifted default zone, so the hour is read in the zone set
        // by lateEvening.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private static String started(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return shared.getAction() + " " + shared.getStringExtra(Intent.EXTRA_TEXT);
        }
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeScreenOpensItsScreensSchedulesTheReminderAndCountsTheLaunch() {
        // setup() runs create, start and resume, so the alarm, the preference count and Appdata
        // are in place before the checks.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();

        assertEquals(FileChooserActivity.class.getName(), started(home, R.id.frmOpenCamera));
        assertEquals(MyWork.class.getName(), started(home, R.id.frmmywork));
        assertTrue(started(home, R.id.frmRateUs).startsWith(Intent.ACTION_SEND + " Hey,I'm using this Video to MP3 app"));
        assertEquals(Setting.class.getName(), started(home, R.id.frmsetting));

        assertEquals(FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER, Appdata.default_file_location);
        // One setup counts as one launch under "num_of_times_app_opened".
        assertEquals(1, home.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getLong("num_of_times_app_opened", 0));
        remindsDailyAtNine(home);
    }

    @Test
    public void audioHomeScreenOpensItsScreensAndTheAudioListCutsTheTappedFile() {
        HomeScreenAudio home = Robolectric.buildActivity(HomeScreenAudio.class).setup().get();

        // On the audio screen the frmRateUs view opens MyWork rather than a share.
        assertEquals(MyWork.class.getName(), started(home, R.id.frmRateUs));
        assertTrue(started(home, R.id.frmShareWithFriends).startsWith(Intent.ACTION_SEND + " Make ringtone"));
        assertTrue(started(home, R.id.frmmoreapp).startsWith(Intent.ACTION_SEND + " Make ringtone"));
        assertEquals(Setting.class.getName(), started(home, R.id.frmsetting));
        // Clicked directly rather than through started, so the intent can be reused below as the
        // launching intent of the song list.
        home.findViewById(R.id.frmOpenCamera).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(RingdroidSelectActivity.class.getName(), select.getComponent().getClassName());
        remindsDailyAtNine(home);

        // Granted before the list is built, because TestSupport.MediaStore throws
        // SecurityException on any query without this permission.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These files need not exist; their rows then carry size 0.
        TestSupport.MediaStore.register("/sdcard/Music/first song.mp3", "/sdcard/Music/second.wav");
        RingdroidSelectActivity list = Robolectric.buildActivity(RingdroidSelectActivity.class, select).setup().get();
        assertTrue(TestSupport.showsText(list, "first song.mp3"));
        assertTrue(TestSupport.showsText(list, "second.wav"));
        // Position 1 is the second registered row; the assertion shows the tap passes that row's
        // path.
        shadowOf((ListView) list.findViewById(R.id.videolistview)).performItemClick(1);
        Intent clip = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoClipperActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals("/sdcard/Music/second.wav", clip.getStringExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH));
    }
}
