package com.misaza.videoeditor.mp4tomp3.Commonclasses;

import android.content.Context;
import android.content.SharedPreferences;

import com.misaza.videoeditor.mp4tomp3.FileChooserActivity;

/**
 * Stored values read without a Context: the day of month on which the app was last opened, and the
 * output folder that Setting saves. MainApplication hands it the app's Context at start, so it
 * works in any process, the alarm's too.
 */
public class Preferencemanager {
    private static final String DATE = "date";
    static final String OUTPUT_PREFERENCES = "com.misaza.videoeditor.mp4tomp3";
    static final String OUTPUT_FOLDER = OUTPUT_PREFERENCES + ".DEFAULT_MUSIC_FOLDER";

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static int getDate() {
        return context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).getInt(DATE, 0);
    }

    public static void setdate(int date) {
        context.getSharedPreferences(AppConstants.MyPREFERENCES, Context.MODE_PRIVATE).edit().putInt(DATE, date).commit();
    }

    public static String getFileLocation() {
        SharedPreferences prefs = context.getSharedPreferences(OUTPUT_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(OUTPUT_FOLDER, FileChooserActivity.APP_DEFAULT_OUTPUT_FOLDER);
    }

    /**
     * Audio cuts go through the same conversion screen, so they are saved to the same folder.
     */
    public static String getFileLocationAudio() {
        return getFileLocation();
    }
}
