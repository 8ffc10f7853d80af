package com.misaza.videoeditor.mp4tomp3;

import android.app.Application;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.Preferencemanager;

/**
 * Hands Preferencemanager the app's Context when the process starts.
 */
public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Preferencemanager.init(this);
    }
}
