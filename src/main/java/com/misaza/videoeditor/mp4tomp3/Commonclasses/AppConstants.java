/*
 * Holds shared string constants: a preferences file name, keys for a password flag, a rated flag,
 * an app-open count and a selected photo, and a folder name.
 */
package com.misaza.videoeditor.mp4tomp3.Commonclasses;

public class AppConstants {
    public static final String MyPREFERENCES = "MyPreferences";
    public static final String IS_PASSWORD_SET = "is_password_set";
    public static final String IS_RATED = "is_rated";

    public static final String APP_FOLDER = "Photo Editor Pro";

    public static final String NUM_OF_TIMES_APP_OPENED = "num_of_times_app_opened";
    public static final String SELECTED_PHOTO = "SELECTED_PHOTO";
}
