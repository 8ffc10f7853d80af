/*
 * Covers the path from the video list to the tags screen. FileChooserActivity lists videos
 * registered through TestSupport.MediaStore. It picks up new ones on refresh, opens the clipper
 * for a tapped row and opens Setting from its menu. Listing waits for the storage grant, and a
 * refusal shows a toast. Clipper tests give the video a duration through
 * ShadowMediaMetadataRetriever, drag RangeBar pins with synthetic touches, and check the preview
 * and the start and length extras sent to TagsEditorActivity.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.Setting;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChooseAndClipTest {
    /**
     * The space in the name checks that the path is passed on unchanged.
     */
    private static final String VIDEO = "/sdcard/DCIM/holiday clip.mp4";

    private static ActivityController<VideoClipperActivity> clipper(long durationMs) {
        // Duration metadata is stored under this file URI, so the clipper gets it only if it opens
        // the video through a URI for the same path.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(VIDEO)));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoClipperActivity.class)
                .putExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH, VIDEO);
        return Robolectric.buildActivity(VideoClipperActivity.class, intent).setup();
    }

    /** Drags the pin nearest to one tick over to another, on a bar of the given number of ticks. */
    private static void drag(View bar, int ticks, int from, int to) {
        // Assumes the bar draws its ticks between 16 dp margins on each side. For example, a bar
        // 1000 px wide at density 1 has a 968 px track, so with 10 ticks, tick 3 is at x = 16 +
        // 968 × 3 / 10 = 306.4.
        float margin = 16 * bar.getResources().getDisplayMetrics().density;
        float width = bar.getWidth() - 2 * margin;
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        // Down at the start tick, then move and up at the target tick, so the pin ends where the
        // finger lifts.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, margin + width * from / ticks, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, margin + width * to / ticks, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, margin + width * to / ticks, y, 0));
    }

    private static Intent next(VideoClipperActivity clipper, int buttonId) {
        clipper.findViewById(buttonId).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // started by this click.
        Intent intent = shadowOf(clipper).getNextStartedActivity();
        assertEquals(TagsEditorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(VIDEO, intent.getStringExtra("video_path"));
        return intent;
    }

    @Test
    public void fileChooserListsTheDevicesVideosAndOpensTheTappedOne() throws Exception {
        // Storage is granted before the screen opens, so the list loads without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSupport.MediaStore.register(VIDEO, "/sdcard/Movies/other.mp4");
        final FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        final ListView list = (ListView) chooser.findViewById(R.id.video_list);
        // Videos load asynchronously, so the test waits for both rows.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertTrue(TestSupport.showsText(chooser, "holiday clip.mp4"));

        // This path is added after the first load, so only the refresh menu item can bring it into
        // the list.
        TestSupport.MediaStore.paths.add("/sdcard/Movies/new.mp4");
        shadowOf(chooser).clickMenuItem(R.id.action_refresh);
        TestSupport.waitFor(() -> list.getChildCount() == 3);
        assertTrue(TestSupport.showsText(chooser, "new.mp4"));

        // The test expects VIDEO in the first row.
        shadowOf(list).performItemClick(0);
        Intent clip = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VideoClipperActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(VIDEO, clip.getStringExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH));

        shadowOf(chooser).clickMenuItem(R.id.action_settings);
        assertEquals(Setting.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosAreListedOnceStorageIsAllowedAndARefusalTellsTheUser() throws Exception {
        TestSupport.MediaStore.register(VIDEO);
        final FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class).setup().get();
        // Storage was not granted, so setup ends with a permission request.
        ShadowActivity.PermissionsRequest request = shadowOf(chooser).getLastRequestedPermission();
        String[] asked = request.requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Without the grant, the empty message shows even though a video is registered.
        TestSupport.waitFor(() -> TestSupport.showsText(chooser, "No videos found"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The callback is called directly with the activity's own request code, as the system
        // would call it.
        chooser.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        final ListView list = (ListView) chooser.findViewById(R.id.video_list);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // A later denial with the same request code shows the refusal toast.
        chooser.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Storage permission refused"));
    }

    @Test
    public void movingThePinsPreviewsAndSendsTheClipStartAndLength() {
        // With a duration of 10900 ms, the drags below treat the bar as 10 ticks.
        VideoClipperActivity clipper = clipper(10900).get();
        View bar = clipper.findViewById(R.id.rangebar);
        View play = clipper.findViewById(R.id.video_preview_button);
        VideoView video = (VideoView) clipper.findViewById(R.id.selectedVideoThumbNail);
        // The start pin moves to tick 3, then the end pin moves from tick 10 to tick 8.
        drag(bar, 10, 0, 3);
        play.performClick();
        drag(bar, 10, 10, 8);
        play.performClick();
        // One second of looper time lets the posted preview work run; the test then expects
        // position 6000 ms and playback running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6000, video.getCurrentPosition());
        assertTrue(video.isPlaying());

        Intent tags = next(clipper, R.id.next_button);
        // The start is tick 3, and the end extra carries the length: 8 − 3 = 5 ticks, so
        // "00:00:05".
        assertEquals("00:00:03", tags.getStringExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT));
        assertEquals("00:00:05", tags.getStringExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT));

        // Skipping sends neither extra, so the whole video is used.
        Intent whole = next(clipper, R.id.skip_button);
        assertFalse(whole.hasExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT));
        assertFalse(whole.hasExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT));
    }

    @Test
    public void withoutMovingThePinsTheLengthIsTheWholeVideoInHoursMinutesAndSecondsAlsoAfterTurning() {
        // recreate destroys the activity and builds it again from the same intent, as turning the
        // device does.
        VideoClipperActivity clipper = clipper(3725000).recreate().get();
        // The duration is set on the VideoView of the recreated screen.
        shadowOf((VideoView) clipper.findViewById(R.id.selectedVideoThumbNail)).setDuration(3725000);

        Intent tags = next(clipper, R.id.next_button);
        assertEquals("00:00:00", tags.getStringExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT));
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, so "01:02:05".
        assertEquals("01:02:05", tags.getStringExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT));
    }
}
