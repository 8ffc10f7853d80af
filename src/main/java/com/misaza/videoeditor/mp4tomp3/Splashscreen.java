/*
 * The app's start menu: one button opens the video to MP3 home screen, the other the audio cutter.
 * Back opens the exit screen, whose "yes" sends message 111 to the static handler, which closes
 * this screen and with it the app.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.misaza.videoeditor.mp4tomp3.Commonclasses.AdScreen;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.HomeScreen;
import com.misaza.videoeditor.mp4tomp3.Commonclasses.Logger;

public class Splashscreen extends Activity implements View.OnClickListener {
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    Logger.print("CLOSE....splash screen");
                    finish();
                }
            }
        };

        findViewById(R.id.btnVideoToMp3).setOnClickListener(this);
        findViewById(R.id.btnAudioCutter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnVideoToMp3) {
            startActivity(new Intent(this, HomeScreen.class));
        } else {
            startActivity(new Intent(this, HomeScreenAudio.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AdScreen.class));
    }
}
