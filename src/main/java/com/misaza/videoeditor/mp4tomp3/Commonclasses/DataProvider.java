package com.misaza.videoeditor.mp4tomp3.Commonclasses;

/**
 * Holds the display size that HomeScreenAudio stores before laying out its buttons.
 */
public class DataProvider {
    private static DataProvider instance;

    public int width;
    public int height;

    public static DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }
}
