/*
 * Each test first points the output folder preference at a temporary "my music" folder. It then
 * either fills the tag fields and clicks a convert button on TagsEditorActivity, or starts
 * ProcessorActivity from an intent. TestSupport.convert runs the conversion and returns the result
 * text. jaudiotagger then reads back the MP3's length, tags and artwork, and the test checks the
 * completion notification with id 100.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The tag and convert screens, run with the machine's ffmpeg on videos made for each test. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private File output;
    private File video;

    @Before
    public void outputFolderAndVideo() throws Exception {
        // Storage is granted up front, so neither screen stops to request it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        output = tmp.newFolder("my music");
        // Writes the same preference file and key that Preferencemanager.getFileLocation reads, so
        // every MP3 goes into the temporary folder, whose name contains a space.
        app.getSharedPreferences("com.misaza.videoeditor.mp4tomp3", Context.MODE_PRIVATE).edit()
                .putString("com.misaza.videoeditor.mp4tomp3.DEFAULT_MUSIC_FOLDER", output.getPath()).commit();
        // The last argument is the length in seconds; the whole-video test expects 3 s back.
        video = TestSupport.makeVideo(new File(tmp.getRoot(), "my videos"), "clip.mp4", 3);
    }

    private ActivityController<TagsEditorActivity> tagsEditor(boolean clipped) {
        Intent intent = new Intent(app, TagsEditorActivity.class).putExtra("video_path", video.getPath());
        if (clipped) {
            // The start is 1 s and the length is 1 s, so the clipped MP3 should be 1 s long.
            intent.putExtra(VideoClipperActivity.EXTRA_VIDEO_START_POINT, "00:00:01")
                    .putExtra(VideoClipperActivity.EXTRA_VIDEO_END_POINT, "00:00:01");
        }
        return Robolectric.buildActivity(TagsEditorActivity.class, intent).setup();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent click(Activity activity, String button) {
        // The button is found by its label text.
        TestSupport.findText(activity.getWindow().getDecorView(), button).performClick();
        // This returns null when the click started nothing, as happens with an empty title.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent withTags(TagsEditorActivity tags) {
        type(tags, R.id.meta_track_title, "Morning");
        type(tags, R.id.meta_artist_name, "The Band");
        type(tags, R.id.meta_album_title, "Days");
        type(tags, R.id.meta_album_year, "2020");
        type(tags, R.id.meta_track_number, "3");
        type(tags, R.id.meta_genre, "Jazz");
        // The year and track number are typed as text and later read back as the same strings.
        return click(tags, "Convert with tags");
    }

    @Test
    public void theTitleDefaultsToTheFileNameAndAnEmptyTitleOnlyWarns() {
        TagsEditorActivity tags = tagsEditor(true).get();
        // With no title typed, the title is the file name with .mp4 replaced: "clip.mp4" becomes
        // "clip.mp3".
        assertEquals("clip.mp3", ((EditText) tags.findViewById(R.id.meta_track_title)).getText().toString());

        type(tags, R.id.meta_track_title, "");
        // An empty title starts nothing and shows only a toast.
        assertNull(click(tags, "Convert with tags"));
        assertEquals("Please enter a track title", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void convertsTheClipWithItsTagsAndPictureAndNotifies() throws Exception {
        TagsEditorActivity tags = tagsEditor(true).get();
        tags.findViewById(R.id.meta_cover_art_chooser).performClick();
        Intent pick = shadowOf(tags).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File("src/main/res/drawable/appicon.png");
        // The returned content URI with id 1 is expected to resolve to this registered image file.
        TestSupport.MediaStore.register(picture.getAbsolutePath());
        shadowOf(tags).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        assertEquals("Conversion complete", TestSupport.convert(withTags(tags)));
        // The output file is named after the typed title.
        AudioFile mp3 = AudioFileIO.read(new File(output, "Morning.mp3"));
        assertEquals(1, mp3.getAudioHeader().getTrackLength());
        Tag tag = mp3.getTag();
        assertEquals("Morning", tag.getFirst(FieldKey.TITLE));
        assertEquals("The Band", tag.getFirst(FieldKey.ARTIST));
        assertEquals("Days", tag.getFirst(FieldKey.ALBUM));
        assertEquals("2020", tag.getFirst(FieldKey.YEAR));
        assertEquals("3", tag.getFirst(FieldKey.TRACK));
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        // The embedded artwork must be the picked image, byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), tag.getFirstArtwork().getBinaryData());

        Notification done = notifications.getNotification(100);
        assertEquals("Audio generated successfully", done.extras.getString(Notification.EXTRA_TEXT));
        // The second notification action dismisses it: opening NotificationActivity with that
        // intent must remove notification 100.
        Intent dismiss = shadowOf(done.actions[1].actionIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationActivity.class, dismiss).setup();
        assertNull(notifications.getNotification(100));
    }

    @Test
    public void withoutAPictureTheGenreIsKeptAndTurnedScreensKeepTheClipAndTags() throws Exception {
        // The screen is recreated before the tags are typed; the clip points still apply because
        // they come from the intent.
        Intent convert = withTags(tagsEditor(true).recreate().get());
        assertEquals("Conversion complete",
                TestSupport.convert(Robolectric.buildActivity(ProcessorActivity.class, convert).setup().recreate()));
        AudioFile mp3 = AudioFileIO.read(new File(output, "Morning.mp3"));
        assertEquals(1, mp3.getAudioHeader().getTrackLength());
        Tag tag = mp3.getTag();
        assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
        // When no picture was chosen, the file has no artwork.
        assertNull(tag.getFirstArtwork());
    }

    @Test
    public void skippingTheClipConvertsTheWholeVideo() throws Exception {
        Intent clipper = new Intent(app, VideoClipperActivity.class).putExtra(FileChooserActivity.EXTRA_FULL_VIDEO_PATH, video.getPath());
        VideoClipperActivity clip = Robolectric.buildActivity(VideoClipperActivity.class, clipper).setup().get();
        // Skip sends no clip points, so the conversion takes the whole 3 s video.
        clip.findViewById(R.id.skip_button).performClick();
        TagsEditorActivity tags = Robolectric.buildActivity(TagsEditorActivity.class, shadowOf(clip).getNextStartedActivity()).setup().get();

        TestSupport.convert(click(tags, "Convert without tags"));
        assertEquals(3, AudioFileIO.read(new File(output, "clip.mp3")).getAudioHeader().getTrackLength());

        // A .mkv file with a space in its name, started without a title or clip points, converts
        // in full and is named after the video: "other clip.mp3".
        File other = TestSupport.makeVideo(video.getParentFile(), "other clip.mkv", 2);
        TestSupport.convert(new Intent(app, ProcessorActivity.class).putExtra("video_path", other.getPath()));
        assertEquals(2, AudioFileIO.read(new File(output, "other clip.mp3")).getAudioHeader().getTrackLength());
    }

    @Test
    public void aBrokenVideoReportsTheFailure() throws Exception {
        File broken = new File(video.getParentFile(), "broken.mp4");
        // The file holds text, not video, so conversion must fail, leave no MP3 behind and post no
        // notification.
        Files.write(broken.toPath(), "not a video".getBytes());
        assertEquals("Conversion Failed",
                TestSupport.convert(new Intent(app, ProcessorActivity.class).putExtra("video_path", broken.getPath())));
        assertFalse(new File(output, "broken.mp3").exists());
        assertEquals(0, notifications.size());
    }
}
