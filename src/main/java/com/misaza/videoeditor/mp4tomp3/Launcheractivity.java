/*
 * Shows the launcher layout for two seconds, then opens Splashscreen and finishes itself.
 */
package com.misaza.videoeditor.mp4tomp3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;

public class Launcheractivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcheractivity);

        // The Handler binds to the main looper, so the delayed runnable runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This method will be executed once the timer is over
                Intent myIntent = new Intent(Launcheractivity.this, Splashscreen.class);
                Launcheractivity.this.startActivity(myIntent);
                // Finishing removes this screen from the back stack, so pressing Back in
                // Splashscreen does not return to it.
                finish();
            }
        }, 2000); // 2000 is the delayed time in milliseconds
    }
}
