/*
 * Helpers shared by the tests. waitFor advances the main looper in small steps and sleeps in real
 * time between them, so app background threads can post their results and those results get run.
 * convert drives ProcessorActivity by pressing Run and polls, through showsText and findText, for
 * one of two outcome texts. makeVideo creates input files with the machine's ffmpeg. MediaStore is
 * a content provider registered under the "media" authority that answers any query with rows built
 * from the paths given to register.
 */
package com.misaza.videoeditor.mp4tomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the tests share: waiting on the app's background work, the device's media store, test videos. */
class TestSupport {

    /** Runs the main looper until the condition holds, while the app's background threads work. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // A deadline of 30 seconds of real time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Advances the looper 20 ms and runs what is due, such as callbacks posted from
            // background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that holds on the last round still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Real time for background threads; idleFor advances only the looper's clock and does
            // not wait.
            Thread.sleep(20);
        }
    }

    /**
     * Opens the conversion screen with the intent, presses Run and waits for the outcome, which it
     * returns; then it closes the screen, as the user would.
     */
    static String convert(Intent intent) throws Exception {
        // The controller is always built for ProcessorActivity, so an intent naming another screen
        // is rejected here.
        assertEquals(ProcessorActivity.class.getName(), intent.getComponent().getClassName());
        return convert(Robolectric.buildActivity(ProcessorActivity.class, intent).setup());
    }

    static String convert(ActivityController<ProcessorActivity> controller) throws Exception {
        final ProcessorActivity processor = controller.get();
        processor.findViewById(R.id.run_button).performClick();
        // Both texts must match a visible TextView exactly.
        waitFor(() -> showsText(processor, "Conversion complete") || showsText(processor, "Conversion Failed"));
        // If both texts were shown, "Conversion complete" wins.
        String outcome = showsText(processor, "Conversion complete") ? "Conversion complete" : "Conversion Failed";
        // Closes the screen the way the system would. idle() then runs anything that closing
        // posted.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return outcome;
    }

    /** True when a visible view of the activity's window shows exactly this text. */
    static boolean showsText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * Depth-first search. The visibility check comes before the descent, so a view that is
     * INVISIBLE or GONE hides its whole subtree. The text must match exactly, case included.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes a video with a test picture and a 440 Hz tone with the machine's ffmpeg. */
    static File makeVideo(File dir, String name, int seconds) throws Exception {
        // The result of mkdirs is not checked; a missing folder shows up as an ffmpeg failure.
        dir.mkdirs();
        File video = new File(dir, name);
        // Two generated inputs, a 160x120 test pattern and a 440 Hz sine, both lasting the given
        // seconds. -shortest ends the file with the shorter input, -y overwrites an existing file,
        // and inheritIO sends ffmpeg's output to the test console.
        Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=160x120",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-shortest", video.getPath()).inheritIO().start();
        // A nonzero exit becomes an AssertionError. If ffmpeg is not on the PATH, start() throws
        // IOException instead.
        if (process.waitFor() != 0) {
            throw new AssertionError("ffmpeg could not make the test video");
        }
        return video;
    }

    /**
     * The device's media store: the same rows (_id, _data, _display_name) for any query, refused
     * without the storage permission.
     */
    public static class MediaStore extends ContentProvider {
        /**
         * Static, so it is read at query time by whichever provider instance Robolectric created.
         */
        static final List<String> paths = new ArrayList<>();

        /**
         * Clears the list first, so each call replaces earlier rows rather than adding to them.
         */
        static void register(String... files) {
            paths.clear();
            for (String file : files) {
                paths.add(file);
            }
            Robolectric.setupContentProvider(MediaStore.class, "media");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Checked on every query, against the permissions granted to the test application.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("storage permission required");
            }
            // The uri, projection, selection and sort order are ignored, so every query gets these
            // rows in register order. _id counts from 1. _size comes from File.length, which gives
            // 0 for a missing file. For example, "/sdcard/Music/first song.mp3" gives the row 1,
            // that path, "first song.mp3", 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size"});
            for (int i = 0; i < paths.size(); i++) {
                File file = new File(paths.get(i));
                cursor.addRow(new Object[]{i + 1, file.getPath(), file.getName(), file.length()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
