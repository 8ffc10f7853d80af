package com.misaza.videoeditor.mp4tomp3.Commonclasses;

/**
 * Values shared by the screens: the screen size, the output folders and the ad and rate-dialog
 * flags. The fields are static, so the instance from getInstance and the class reach the same
 * values.
 */
public class Appdata {
    private static Appdata instance;

    public static int screenwidth;
    public static int screenHeight;
    public static int adcounter;
    public static int RateDialogVariable;
    public static String default_file_location;
    public static String default_file_location_audio;

    public static Appdata getInstance() {
        if (instance == null) {
            instance = new Appdata();
        }
        return instance;
    }
}
