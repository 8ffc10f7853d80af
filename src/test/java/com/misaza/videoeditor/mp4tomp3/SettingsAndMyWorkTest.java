/*
 * Tests that the folder and notification switch saved on the settings screen reach the conversion
 * and the MyWork list. Also tests that MyWork lists only .mp3 and .3gp files and opens a tapped
 * one as audio. Real files live in a per-test TemporaryFolder, and the conversion runs the
 * machine's ffmpeg through TestSupport.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.About;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Setting;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndMyWorkTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSaveTheFolderAndSwitchThatTheConversionAndMyWorkUse() throws Exception {
        // Granted before Setting is built, since the screen is created with the permission already
        // in place.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        EditText folder = (EditText) setting.findViewById(R.id.etOutputFolder);
        CheckBox notify = (CheckBox) setting.findViewById(R.id.cbShowNotification);
        // Before any save, the field shows the default folder and the switch is on.
        assertEquals(FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER, folder.getText().toString());
        assertTrue(notify.isChecked());

        File saved = new File(tmp.getRoot(), "saved music");
        folder.setText(saved.getPath());
        notify.setChecked(false);
        setting.findViewById(R.id.btnSave).performClick();
        assertEquals("Settings saved", ShadowToast.getTextOfLatestToast());

        // A one-second video, which needs ffmpeg on the PATH.
        File video = TestSupport.makeVideo(tmp.getRoot(), "clip.mp4", 1);
        assertEquals("Conversion complete",
                TestSupport.convert(new Intent(app, ProcessorActivity.class).putExtra("video_path", video.getPath())));
        // The output keeps the input's name with .mp3 and goes to the saved folder, not the
        // default one.
        assertTrue(new File(saved, "clip.mp3").exists());
        // With the switch cleared, no notification is posted.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        assertTrue(TestSupport.showsText(myWork, "clip.mp3"));
        assertTrue(TestSupport.showsText(myWork, "(Audio Saved at: " + saved.getPath() + ")"));

        setting.findViewById(R.id.btnAbout).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        assertTrue(TestSupport.showsText(Robolectric.buildActivity(About.class, about).setup().get(), "1.0"));
    }

    @Test
    public void myWorkListsOnlyMp3And3gpFilesAndOpensTheTappedOneAsAudio() throws Exception {
        File folder = tmp.getRoot();
        // Six files, of which only "a song.mp3" and "voice note.3gp" may be listed. "song.mp3.bak"
        // shows that the extension must end the name, and "LOUD.MP3" being left out (count 2)
        // shows that the match is case-sensitive.
        for (String name : Arrays.asList("a song.mp3", "voice note.3gp", "notes.txt", "README", "song.mp3.bak", "LOUD.MP3")) {
            new File(folder, name).createNewFile();
        }
        // Writes the folder under the key MyWork reads, bypassing the settings screen. commit() is
        // synchronous, so the value is stored before MyWork is built.
        app.getSharedPreferences("com.misaza.videoeditor.mp4tomp3", Context.MODE_PRIVATE).edit()
                .putString("com.misaza.videoeditor.mp4tomp3.DEFAULT_MUSIC_FOLDER", folder.getPath()).commit();

        MyWork myWork = Robolectric.buildActivity(MyWork.class).setup().get();
        ListView list = (ListView) myWork.findViewById(R.id.videolistview);
        assertEquals(2, list.getCount());
        // The test does not fix the order of the two rows, so it finds which position holds the
        // voice note.
        int voiceNote = list.getItemAtPosition(0).equals("voice note.3gp") ? 0 : 1;
        assertEquals("a song.mp3", list.getItemAtPosition(1 - voiceNote));

        shadowOf(list).performItemClick(voiceNote);
        Intent open = shadowOf(myWork).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("audio/*", open.getType());
        assertEquals(Uri.fromFile(new File(folder, "voice note.3gp")), open.getData());
    }
}
